/*
 * Builds a four-step wizard over an IDA planner interface: goal selection, task selection, data
 * selection and plan fetching. It also provides the planner calls that the later steps use.
 * openWizard starts the IDA component and fetches the main-goal and task trees on a progress
 * thread, then constructs and shows the wizard on the Swing event thread. fetchPlans and
 * fetchCaseIndex both build a goal specification from the current choices in the goal and data
 * steps through createGoalFactory, then query the planner with the selected task and the resulting
 * facts. The step fields hold those choices, so they must be filled before either fetch method is
 * called.
 */
package com.solrevex.elico.ida.gui.wizard;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import com.solrevex.SolreVex;
import com.solrevex.elico.ida.IDAController;
import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.gui.wizard.steps.DataSelectionStep;
import com.solrevex.elico.ida.gui.wizard.steps.FetchPlansStep;
import com.solrevex.elico.ida.gui.wizard.steps.SelectGoalStep;
import com.solrevex.elico.ida.gui.wizard.steps.TaskSelectionStep;
import com.solrevex.gui.ApplicationFrame;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;
import com.solrevex.tools.ProgressListener;

import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Creates the wizard
 * 
 */
public class IDAWizard extends AbstractWizard {

	private static final long serialVersionUID = 1L;

	private SelectGoalStep selectGoalStep;

	private TaskSelectionStep taskSelectionStep;

	private IDAInterface idaInterface;

	private DataSelectionStep dataSelectionStep;

	/**
	 * Private, so a wizard is only created by openWizard after both trees have been loaded
	 * successfully.
	 */
	private IDAWizard(final IDAInterface idaInterface, final Tree<MainGoal> mainGoals, final Tree<Task> tasks) {
		super(ApplicationFrame.getApplicationFrame(), "elico.ida.wizard", false);
		this.idaInterface = idaInterface;
		this.selectGoalStep = new SelectGoalStep(mainGoals);
		this.taskSelectionStep = new TaskSelectionStep(tasks);
		this.dataSelectionStep = new DataSelectionStep(this, selectGoalStep);

		addStep(this.selectGoalStep);
		addStep(this.taskSelectionStep);
		addStep(this.dataSelectionStep);
		addStep(new FetchPlansStep(this));

		layoutDefault(3);
	}

	/**
	 * Establishes connections, fetches goals and tasks, and opens the IDA wizard
	 */
	public static void openWizard() {
		// first start the IDA component so that it is initialized before the wizard is started
		IDAController.getInstance().startIDA();

		// start the thread
		ProgressThread pt = new ProgressThread("elico.ida.starting_wizard", true) {

			@Override
			public void run() {
				// Progress uses a 0 to 100 scale: 10 before obtaining the interface, 20 after, 60
				// after the main goals and 80 after the tasks. The finally block always drives it
				// to 100 and completes the listener, including on the early return after an error.
				try {
					getProgressListener().setTotal(100);
					getProgressListener().setCompleted(10);

					getProgressListener().setMessage("Getting IDA");

					final IDAInterface idaInterface = IDAController.getInstance().getIDAInterface();

					getProgressListener().setCompleted(20);

					// fetch the necessary data
					final Tree<MainGoal> mainGoals;
					final Tree<Task> tasks;
					try {
						getProgressListener().setMessage("Fetching main goals");
						mainGoals = IDAController.getInstance().getMainGoals();
						getProgressListener().setCompleted(60);
						getProgressListener().setMessage("Fetching tasks");
						tasks = IDAController.getInstance().getTasks();
						getProgressListener().setCompleted(80);
					} catch (Exception e) {
						// A failure fetching either tree shows an error dialog and returns without
						// opening the wizard; progress is still completed by the finally block.
						SwingTools.showSimpleErrorMessage("elico.ida.error_starting_planner", e, e.toString());
						return;
					}
					// The wizard is a Swing component, so it is built and shown on the event
					// dispatch thread rather than on this progress thread. The final locals let
					// the Runnable capture the fetched trees.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							new IDAWizard(idaInterface, mainGoals, tasks).setVisible(true);
						}
					});
				} finally {
					getProgressListener().setCompleted(100);
					getProgressListener().complete();
				}
			}
		};
		pt.start();
	}

	@Override
	protected void finish() {
		super.finish();
	}

	@Override
	protected void cancel() {
		super.cancel();
	}

	private void stopPlanner() {
		new ProgressThread("elico.ida.shutdown_planner") {

			@Override
			public void run() {
				stopPlannerNow();
			}
		}.start();
	}

	private void stopPlannerNow() {
		try {
			idaInterface.shutDownPlanner();
			LogService.getRoot().info("Planner shut down.");
		} catch (Exception e) {
			LogService.getRoot().log(Level.WARNING, "Failed to shutdown planner: " + e, e);
		}
	}

	/**
	 * Builds the goal specification (progress 10 to 20), turns it into facts and asks the planner
	 * for numberOfPlans plans for the selected task. It then fetches the case index for the same
	 * task and facts and returns both together. The listener may be null; when present it is
	 * completed in every case, including when a ConversionException propagates. The listener's
	 * total is left as the caller set it. IDA errors are wrapped in ConversionException.
	 */
	public PlanningResult fetchPlans(ProgressListener progressListener, int numberOfPlans) throws ConversionException {
		if (progressListener != null) {
			progressListener.setCompleted(10);
		}
		try {

			GoalFactory goalFactory = createGoalFactory(progressListener);

			final Task task = taskSelectionStep.getSelectedTask();

			try {
				List<Fact> facts = goalFactory.getFacts();

				if (progressListener != null) {
					progressListener.setMessage("Getting plans");
				}

				List<Plan> plans = idaInterface.getPlans(task, facts, numberOfPlans);

				if (progressListener != null) {
					progressListener.setMessage("Getting case index");
				}

				List<WeightedFeatureValue> caseIndex = idaInterface.getCaseIndex(task, facts);
				return new PlanningResult(plans, caseIndex);

			} catch (IDAException e) {
				throw new ConversionException("Failed to fetch plans: " + e, e);
			}
		} finally {
			if (progressListener != null) {
				progressListener.complete();
			}
		}
	}

	/**
	 * Takes the same goal-specification path as fetchPlans but queries only the case index. It
	 * sets the listener total to 100 first, so the 10, 15 and 20 marks set here and in
	 * createGoalFactory read as percentages.
	 */
	public List<WeightedFeatureValue> fetchCaseIndex(ProgressListener progressListener) throws ConversionException {
		if (progressListener != null) {
			progressListener.setTotal(100);
			progressListener.setCompleted(10);
		}
		try {

			GoalFactory goalFactory = createGoalFactory(progressListener);

			final Task task = taskSelectionStep.getSelectedTask();

			try {
				List<Fact> facts = goalFactory.getFacts();
				return idaInterface.getCaseIndex(task, facts);

			} catch (IDAException e) {
				throw new ConversionException("Failed to fetch plans: " + e, e);
			}
		} finally {
			if (progressListener != null) {
				progressListener.complete();
			}
		}
	}

	/**
	 * Creates an empty goal specification, sets the main goal taken from the goal step, then has
	 * the data step assert its selected data against the returned main goal ID. The ID must be
	 * obtained before the assertions, which are linked to it. Every IDA failure becomes a
	 * ConversionException, and the listener is null-checked before each direct use here.
	 */
	private GoalFactory createGoalFactory(ProgressListener progressListener) throws ConversionException {
		// create a new goal factory
		GoalFactory goalFactory;
		try {
			goalFactory = idaInterface.createEmptyGoalSpecification();
		} catch (IDAException e) {
			throw new ConversionException("Failed to create goal specification: " + e, e);
		}

		// listener : 10-->15
		// set main goal
		final MainGoal mainGoal = selectGoalStep.getMainGoal();
		String mainGoalID;
		try {
			mainGoalID = goalFactory.setMainGoal(mainGoal);
		} catch (IDAException e) {
			throw new ConversionException("Failed to set main goal: " + e, e);
		}
		if (progressListener != null) {
			progressListener.setCompleted(15);
		}

		// assert the selected data
		if (progressListener != null) {
			progressListener.setMessage("Making data requirement assertions");
		}
		// Passes the range 10 to 20 so the data step can report its own progress within it; the
		// setCompleted(20) that follows fixes the end mark regardless.
		dataSelectionStep.makeAssertions(mainGoalID, goalFactory, progressListener, 10, 20);
		if (progressListener != null) {
			progressListener.setCompleted(20);
		}
		return goalFactory;
	}

	/**
	 * Stand-alone entry point: sets UI execution mode and initializes parameters before opening
	 * the wizard.
	 */
	public static void main(String[] args) throws com.solrevex.elico.ida.IDAException, IDAException {
		SolreVex.setExecutionMode(SolreVex.ExecutionMode.UI);
		ParameterService.init();
		openWizard();
	}

}
