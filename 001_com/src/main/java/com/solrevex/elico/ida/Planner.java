/*
 * Builds a goal specification from the planning context's main goal and data assignments, then
 * asks the IDA interface for a case index and for plans, storing both back into the context.
 * plan() drives the steps in order. createGoalFactory sets the main goal, and
 * assertDataRequirements uses the returned goal ID to assert input metadata for each assignment.
 * Progress is reported on a 0 to 100 scale through an optional listener, and every IDA failure is
 * rethrown as ConversionException.
 */
package com.solrevex.elico.ida;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.IOObjectIDAConverterRegistry;
import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;
import com.solrevex.tools.ProgressListener;

import java.lang.management.ManagementFactory;
import java.util.List;

/** Responsible for generating the plans.
 */
public class Planner {

	/**
	 * Optional: every use is null-checked, so passing null simply turns off progress reporting.
	 */
	private ProgressListener progressListener;

	private PlanningContext context;
	
	private IDAInterface idaInterface;

	/**
	 * Count passed to getPlans; set once in the constructor and not changed afterwards.
	 */
	private int numberOfPlans;

	

	/** Constructs a new instance of the Planner. */
	public Planner(ProgressListener progressListener, PlanningContext context) {
		this.progressListener = progressListener;
		this.context = context;
		// The interface is fetched once here and reused. Only the main-task fallback in plan()
		// asks the controller again.
		this.idaInterface = IDAController.getInstance().getIDAInterface();
		// A missing parameter gives 10. A value Integer.parseInt rejects, such as "five" or " 5",
		// gives 3 and logs a warning. Any parsable int, including 0 or a negative number, is used
		// as it is.
		String numPlansStr = ParameterService.getParameterValue(IDAPreferencesFactory.PROPERTY_IDA_NUMBER_OF_PLANS);
		if (numPlansStr != null) {
			try {
				this.numberOfPlans = Integer.parseInt(numPlansStr);
			} catch (NumberFormatException e) {
				LogService.getRoot().warning("Number of plans is not a number: " + numPlansStr);
				this.numberOfPlans = 3;
			}
		} else
			numberOfPlans = 10;
	}

	/** Asks IDA for the plans and stores them in the planning context. */
	public void plan() throws ConversionException {
		// The total is set before any completion value, so the steps read as percentages: 10 here,
		// 15 after the main goal, up to 20 during the data assertions, then complete in the
		// finally block.
		if (progressListener != null) {
			progressListener.setTotal(100);
			progressListener.setCompleted(10);
		}
		// Start times for the log line in the finally block: wall-clock milliseconds and
		// current-thread CPU time in nanoseconds.
		long planningStart = System.currentTimeMillis();
		long planningCPUStart = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
		try {
			// create goal
			GoalFactory goalFactory = createGoalFactory();

			// create task
			Task task = context.getTask();
			// With no task in the context, the IDA main task is used for this call only; it is not
			// written back to the context.
			if (task == null) {
				try {
					Task mainTask = IDAController.getInstance().getIDAInterface().getMainTask();
					task = mainTask;
					LogService.getRoot().warning("No task selected. Using main task: " + mainTask.getTaskName());
				} catch (ch.uzh.ifi.ddis.ida.api.exception.IDAException e) {
					throw new ConversionException("IDA failed to return main task.", e);
				}
			}
			try {
				// Facts are read once for getPlans, while getCaseIndex gets its own getFacts()
				// call. Feature values are stored before plans are fetched, so if getPlans fails
				// the feature values are already set but the context's plans stay as they were.
				List<Fact> facts = goalFactory.getFacts();
				if (progressListener != null)
					progressListener.setMessage("Getting plans");

				// pass feature values
				context.setFeatureValues(idaInterface.getCaseIndex(task, goalFactory.getFacts()));

				List<Plan> plans = idaInterface.getPlans(task, facts, numberOfPlans);
				context.setPlans(plans);
			} catch (ch.uzh.ifi.ddis.ida.api.exception.IDAException e) {
				throw new ConversionException("Failed to fetch plans: " + e, e);
			}
		} finally {
			// Runs on success and on failure, so the listener is always completed and the timing
			// is always logged. For example, a CPU delta of 2,500,000 ns is logged as 2ms.
			if (progressListener != null)
				progressListener.complete();
			long planningEnd = System.currentTimeMillis();
			long planningCPUEnd = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
			// CPU time is measured in nanoseconds
			LogService.getRoot().info("Planning took " + (planningEnd - planningStart) + "ms (" + ((planningCPUEnd - planningCPUStart) / 1000000L) + "ms CPU time).");
		}
	}

	/** Creates a new Goal Factory for the given IDA controller.
	 * 
	 * @throws ConversionException If main goal or data requirement creation fail.
	 */
	private GoalFactory createGoalFactory() throws ConversionException {
		GoalFactory goalFactory;
		try {
			// Each IDA step is wrapped in ConversionException with the cause attached. The ID
			// returned by setMainGoal is what ties every data assertion to the main goal.
			goalFactory = idaInterface.createEmptyGoalSpecification();
		} catch (ch.uzh.ifi.ddis.ida.api.exception.IDAException e) {
			throw new ConversionException("Failed to create goal specification: " + e, e);
		}

		String mainGoalID;
		try {
			mainGoalID = goalFactory.setMainGoal(context.getMainGoal());
		} catch (ch.uzh.ifi.ddis.ida.api.exception.IDAException e) {
			throw new ConversionException("Failed to set main goal: " + e, e);
		}
		if (progressListener != null)
			progressListener.setCompleted(15);
		if (progressListener != null)
			progressListener.setMessage("Making data requirement assertions");
		assertDataRequirements(mainGoalID, goalFactory, progressListener);
		if (progressListener != null)
			progressListener.setCompleted(20);
		return goalFactory;
	}

	/** Goes through the data assignments, finds the matching data requirement for each one of them and asserts its input meta data. */
	private void assertDataRequirements(String mainGoalID, GoalFactory goalFactory, ProgressListener progressListener) throws ConversionException {
		// Progress for this step runs from 10 to 20 using integer division: with 4 assignments it
		// reports 12, 15, 17 and 20. An empty list skips the loop, so num is never used as a zero
		// divisor.
		int fromProgress = 10;
		int toProgress = 20;
		int diffProgress = toProgress - fromProgress;
		List<DataAssignment> dataAssignments = context.getDataAssignments();
		int num = dataAssignments.size();
		int i = 0;
		for (DataAssignment data : dataAssignments) {
			// search for data requirement ID
			DataRequirement dataRequirement = null;
			// Linear search with no break, so if several requirements share a role ID the last one
			// wins. No match throws NullPointerException with the data type in the message.
			for (DataRequirement req : context.getMainGoal().getDataRequirement()) {
				if (data.getType().getRoleID().equals(req.getRoleID()))
					dataRequirement = req;
			}
			if (dataRequirement == null)
				throw new NullPointerException("Data requirement " + data.getType() + " is unknown");
			RepositoryLocation assignedLocation = data.getLocation();
			// i counts across all assignments, not per role, so two assignments of role R at
			// positions 0 and 3 become input_R_0 and input_R_3.
			String objectIndividualId = "input_" + dataRequirement.getRoleID() + "_" + i;
			IOObjectIDAConverterRegistry.getInstance().assertInputMetaDataWithDataRequirement(goalFactory, assignedLocation, objectIndividualId, dataRequirement, mainGoalID);
			i++;
			if (progressListener != null)
				progressListener.setCompleted(fromProgress + ((i * diffProgress) / num));
		}
	}
}
