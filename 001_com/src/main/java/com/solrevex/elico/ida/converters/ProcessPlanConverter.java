/*
 * Turns a process back into a planner Plan. It first asserts each root input that has both a data
 * requirement and a repository location as main-goal data, storing that input's description under
 * its inner source port. It then walks the root subprocess, where the objects map is the shared
 * state: each connected output port gets a new object_N description. An input port finds its
 * object through its source port, so a producer must come before its consumers in getOperators()
 * order. Task operators pass their input objects on to their subprocess's inner sources and
 * recurse; other operators are matched by key or name in the planner's operator tree.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.PlanFactory;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.Tree;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;

import com.solrevex.Process;
import com.solrevex.elico.ida.IDAController;
import com.solrevex.elico.ida.operator.AbstractTaskOperator;
import com.solrevex.elico.ida.operator.TaskOperatorDescription;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.Operator;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.ProgressListener;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds a plan from an open process, for the planner to refine: task operators become tasks
 * holding the steps of their subprocess, the other operators the planner's operators of the
 * same name. The data at the process's input locations that are assigned a data requirement are
 * asserted as the main goal's data.
 */
public class ProcessPlanConverter {

	private PlanFactory planFactory;

	private GoalFactory goalFactory;

	/** The object each output port delivers. */
	private Map<OutputPort, IOObjectDescription> objects = new HashMap<OutputPort, IOObjectDescription>();

	/**
	 * Counts the object_N ids and is never reset, so a second convert call on the same instance
	 * continues the numbering and keeps the earlier map entries.
	 */
	private int objectCount = 0;

	public ProcessPlanConverter(PlanFactory planFactory, GoalFactory goalFactory) {
		this.planFactory = planFactory;
		this.goalFactory = goalFactory;
	}

	/**
	 * dataRequirementsByInputPort is keyed by inner source index. A source without a requirement
	 * or without a non-empty location gets no description, so the operators reading it get no
	 * input object.
	 */
	public Plan convert(Process process, Map<Integer, DataRequirement> dataRequirementsByInputPort, String mainGoalID,
			ProgressListener progressListener, int fromProgress, int toProgress) throws ConversionException {
		ExecutionUnit root = process.getRootOperator().getSubprocess(0);
		List<String> inputLocations = process.getContext().getInputRepositoryLocations();
		List<OutputPort> sources = root.getInnerSources().getAllPorts();
		for (int i = 0; i < sources.size(); i++) {
			DataRequirement requirement = dataRequirementsByInputPort.get(i);
			// There may be fewer input locations than sources; a missing one counts as null.
			String location = i < inputLocations.size() ? inputLocations.get(i) : null;
			if (requirement != null && location != null && !location.isEmpty()) {
				try {
					URI uri = IOObjectIDAConverterRegistry.getInstance().assertInputMetaDataWithDataRequirement(goalFactory,
							new RepositoryLocation(location), "input_" + requirement.getRoleID() + "_" + i, requirement, mainGoalID);
					objects.put(sources.get(i), planFactory.createIOObjectDescription(uri.toString(), requirement.getClassID(), location));
				} catch (RepositoryException e) {
					throw new ConversionException("Illegal input location " + location + ": " + e, e);
				} catch (IDAException e) {
					throw new ConversionException("Failed to describe input " + location + ": " + e, e);
				}
			}
			if (progressListener != null) {
				// The loop splits the range into sources.size()+1 slices and leaves the last one
				// for plan creation; e.g. from 10 to 50 with 3 sources it gives 20, 30 and 40,
				// then 50.
				progressListener.setCompleted(fromProgress + ((i + 1) * (toProgress - fromProgress)) / (sources.size() + 1));
			}
		}
		try {
			Plan plan = planFactory.createPlan(convert(root), 0);
			if (progressListener != null) {
				progressListener.setCompleted(toProgress);
			}
			return plan;
		} catch (IDAException e) {
			throw new ConversionException("Failed to convert process: " + e, e);
		}
	}

	private List<OperatorApplication> convert(ExecutionUnit unit) throws IDAException, ConversionException {
		List<OperatorApplication> applications = new LinkedList<OperatorApplication>();
		for (Operator operator : unit.getOperators()) {
			List<IOObjectDescription> inputs = new LinkedList<IOObjectDescription>();
			for (InputPort in : operator.getInputPorts().getAllPorts()) {
				// An input whose source has no stored object, such as an unasserted root input or
				// a producer listed later, is left out of inputs.
				IOObjectDescription object = in.isConnected() ? objects.get(in.getSource()) : null;
				if (object != null) {
					inputs.add(object);
				}
			}
			List<IOObjectDescription> outputs = new LinkedList<IOObjectDescription>();
			for (OutputPort out : operator.getOutputPorts().getAllPorts()) {
				if (out.isConnected()) {
					// Unconnected outputs are skipped, so they never become produced objects.
					IOObjectDescription object = planFactory.createIOObjectDescription("object_" + (++objectCount), "IOObject", null);
					objects.put(out, object);
					outputs.add(object);
				}
			}
			// No parameter values are carried over; both lists stay empty.
			List<Parameter> parameters = Collections.emptyList();
			List<SimpleParameter> simpleParameters = Collections.emptyList();
			if (operator instanceof AbstractTaskOperator) {
				ExecutionUnit subprocess = ((AbstractTaskOperator) operator).getSubprocess(0);
				// the inner sources deliver what the task's input ports get
				for (int i = 0; i < subprocess.getInnerSources().getNumberOfPorts(); i++) {
					// Expects the task to have at least as many input ports as its subprocess has
					// inner sources.
					InputPort in = operator.getInputPorts().getPortByIndex(i);
					if (in.isConnected() && objects.get(in.getSource()) != null) {
						objects.put(subprocess.getInnerSources().getPortByIndex(i), objects.get(in.getSource()));
					}
				}
				// The steps are converted before the task application is added, and they keep the
				// order of the subprocess's operators.
				List<OperatorApplication> steps = convert(subprocess);
				// The cast requires the operator's description to be a TaskOperatorDescription.
				ch.uzh.ifi.ddis.ida.api.Task task = ((TaskOperatorDescription) operator.getOperatorDescription()).getTask();
				applications.add(planFactory.createTaskOperatorApplication(task.getTaskName(), task.getTaskID(), inputs, outputs, parameters, simpleParameters, steps));
			} else {
				applications.add(planFactory.createBasicOperatorApplication(operator.getName(), findOperatorID(operator), inputs, outputs, parameters, simpleParameters));
			}
		}
		return applications;
	}

	/** The planner's operator whose name is the operator's key or name. */
	private String findOperatorID(Operator operator) throws IDAException, ConversionException {
		String id = findOperatorID(IDAController.getInstance().getIDAInterface().getOperators(), operator);
		// A single unmatched operator aborts the whole conversion.
		if (id == null) {
			throw new ConversionException("The planner knows no operator " + operator.getOperatorDescription().getName());
		}
		return id;
	}

	/**
	 * Depth-first: a node's own data is checked before its children and the first match wins, so a
	 * name that occurs twice yields the ID found first.
	 */
	private String findOperatorID(Tree<ch.uzh.ifi.ddis.ida.api.Operator> operators, Operator operator) {
		ch.uzh.ifi.ddis.ida.api.Operator data = operators.getData();
		if (data != null && (operator.getOperatorDescription().getKey().equals(data.getOperatorName())
				|| operator.getOperatorDescription().getName().equals(data.getOperatorName()))) {
			return data.getOperatorID();
		}
		for (Tree<ch.uzh.ifi.ddis.ida.api.Operator> child : operators.getChildren()) {
			String id = findOperatorID(child, operator);
			if (id != null) {
				return id;
			}
		}
		return null;
	}
}
