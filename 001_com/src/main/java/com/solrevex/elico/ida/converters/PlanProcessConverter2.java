package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import com.solrevex.Process;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.tools.LogService;
import com.solrevex.tools.OperatorService;
import com.solrevex.tools.container.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a process from a plan. Each step becomes the operator whose key or name is the step's
 * operator name, a task becomes its task operator (see IDAOperatorFactory) holding the task's
 * steps. Objects are wired from the port that produces them to the ports that use them; data
 * the plan starts from is read from the process's input locations, and what the plan produces
 * but does not use goes to the process's result ports. The feature values become macros.
 */
public class PlanProcessConverter2 {

	private Plan plan;

	private List<WeightedFeatureValue> featureValues;

	private IOObjectIndividualRegistry registry = new IOObjectIndividualRegistry();

	private Process process;

	public PlanProcessConverter2(Plan plan, List<WeightedFeatureValue> featureValues) {
		this.plan = plan;
		this.featureValues = featureValues;
	}

	public Process convert() throws ConversionException, OperatorCreationException {
		process = new Process();
		ExecutionUnit root = process.getRootOperator().getSubprocess(0);
		if (featureValues != null) {
			for (WeightedFeatureValue value : featureValues) {
				process.getContext().addMacro(new Pair<String, String>(value.getFeatureName(), PlanConversionUtils.getFeatureValueAsString(value, true)));
			}
		}
		convert(plan.getOperatorApplications(), root, 0);
		for (OperatorApplication op : plan.getOperatorApplications()) {
			for (IOObjectDescription produced : op.getProducedObject()) {
				IOObjectIndividual object = registry.lookup(produced);
				if (object != null && !object.isUsed()) {
					object.connect(root.getInnerSinks().createPort("result " + (root.getInnerSinks().getNumberOfPorts() + 1)), 0);
				}
			}
		}
		return process;
	}

	private void convert(List<OperatorApplication> ops, ExecutionUnit unit, int indent) throws ConversionException, OperatorCreationException {
		for (OperatorApplication op : ops) {
			Operator operator = createOperator(op);
			unit.addOperator(operator);
			log(operator, indent, "Created for " + op.getOperatorName());

			for (IOObjectDescription used : op.getUsedObject()) {
				IOObjectIndividual object = registry.lookup(used);
				if (object == null) {
					// data the plan starts from
					ExecutionUnit root = process.getRootOperator().getSubprocess(0);
					OutputPort source = root.getInnerSources().createPort("input " + (root.getInnerSources().getNumberOfPorts() + 1));
					process.getContext().getInputRepositoryLocations().add(used.getIOOLocation());
					object = new IOObjectIndividual(this, used, source, root);
					registry.register(object);
				}
				object.connect(PlanConversionUtils.getPortForRoleName(operator.getInputPorts(), used), indent);
			}

			if (op.getOpType() == OpType.TASK || !op.getSteps().isEmpty()) {
				if (!(operator instanceof OperatorChain)) {
					throw new ConversionException("Operator " + operator.getName() + " cannot hold the steps of " + op.getOperatorName());
				}
				convertSteps(op, (OperatorChain) operator, indent + 1);
			}

			for (IOObjectDescription produced : op.getProducedObject()) {
				registry.register(new IOObjectIndividual(this, operator, produced));
			}
		}
	}

	/**
	 * The steps go into the first subprocess: the objects the operator uses are taken from the inner
	 * source in the place of their input port, those it produces are handed to the inner sink in
	 * the place of their output port.
	 */
	private void convertSteps(OperatorApplication op, OperatorChain chain, int indent) throws ConversionException, OperatorCreationException {
		ExecutionUnit subprocess = chain.getSubprocess(0);
		Map<IOObjectDescription, IOObjectIndividual> outer = new LinkedHashMap<IOObjectDescription, IOObjectIndividual>();
		for (IOObjectDescription used : op.getUsedObject()) {
			int index = chain.getInputPorts().getAllPorts().indexOf(PlanConversionUtils.getPortForRoleName(chain.getInputPorts(), used));
			if (index < subprocess.getInnerSources().getNumberOfPorts()) {
				outer.put(used, registry.lookup(used));
				registry.register(new IOObjectIndividual(this, used, subprocess.getInnerSources().getPortByIndex(index), subprocess));
			}
		}
		convert(op.getSteps(), subprocess, indent);
		for (IOObjectDescription produced : op.getProducedObject()) {
			int index = chain.getOutputPorts().getAllPorts().indexOf(PlanConversionUtils.getPortForRoleName(chain.getOutputPorts(), produced));
			IOObjectIndividual object = registry.lookup(produced);
			if (object != null && index < subprocess.getInnerSinks().getNumberOfPorts()) {
				object.connect(subprocess.getInnerSinks().getPortByIndex(index), indent);
			}
		}
		for (Map.Entry<IOObjectDescription, IOObjectIndividual> entry : outer.entrySet()) {
			registry.register(entry.getValue());
		}
	}

	/** The task operator of a task, else the operator whose key or name is the step's operator name, with its simple parameters set. */
	private Operator createOperator(OperatorApplication op) throws ConversionException, OperatorCreationException {
		OperatorDescription description = null;
		if (op.getOpType() == OpType.TASK) {
			description = OperatorService.getOperatorDescription(op.getOperatorTypeID());
		} else {
			for (String key : OperatorService.getOperatorKeys()) {
				OperatorDescription candidate = OperatorService.getOperatorDescription(key);
				if (key.equals(op.getAnnOperatorName()) || candidate.getName().equals(op.getAnnOperatorName())) {
					description = candidate;
					break;
				}
			}
		}
		if (description == null) {
			throw new ConversionException("No operator for " + (op.getOpType() == OpType.TASK ? "task " + op.getOperatorTypeID() : op.getAnnOperatorName()));
		}
		Operator operator = OperatorService.createOperator(description);
		for (SimpleParameter parameter : op.getSimpleParameters()) {
			String key = parameter.getDataPropertyID().replaceFirst("^simpleParameter_", "");
			boolean known = false;
			for (ParameterType type : operator.getParameters().getParameterTypes()) {
				known |= type.getKey().equals(key);
			}
			if (known) {
				operator.setParameter(key, parameter.getValue());
			} else {
				log(operator, 0, "No parameter " + key + ". Ignoring value " + parameter.getValue());
			}
		}
		return operator;
	}

	void log(Operator operator, int indent, String message) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < indent; i++) {
			b.append("  ");
		}
		LogService.getRoot().fine(b + operator.getName() + ": " + message);
	}
}
