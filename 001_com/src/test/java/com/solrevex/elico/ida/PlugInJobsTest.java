/*
 * Exercises the plug-in's planning jobs without a window. The controller starts the planner from
 * preferences set as system properties; plans are made for the golf data through a
 * PlanningContext, converted to a host process and run, turned back into a plan and refined, and
 * evaluated with and without cancelling. start lays out the files and starts the controller once
 * for the class, and plan() repeats the planning each test needs. The two outline methods print
 * operator trees as Name[child, child], so whole trees compare as strings.
 */
package com.solrevex.elico.ida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Plan;

import com.solrevex.Process;
import com.solrevex.SolreVex;
import com.solrevex.elico.ida.converters.PlanProcessConverter2;
import com.solrevex.elico.ida.gui.Windows;
import com.solrevex.elico.ida.gui.dockable.DataImportStep;
import com.solrevex.elico.ida.gui.dockable.GoalSelectionStep;
import com.solrevex.elico.ida.gui.dockable.PlanCollectionEvaulationThread;
import com.solrevex.elico.ida.gui.wizard.model.DataRequirementTreeModel;
import com.solrevex.elico.ida.gui.wizard.model.IDATreeModel;
import com.solrevex.elico.ida.converters.ProcessPlanConverter;
import com.solrevex.elico.ida.operator.IDAOperatorFactory;
import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.learner.bayes.NaiveBayes;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.OperatorService;
import com.solrevex.tools.plugin.Plugin;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.TransferHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's planning jobs on the planner (Flora-2 engine stand-in) and the host stand-in: the
 * controller starting the planner from the preferences, the task operators, plans for the data
 * of a planning context, a plan as a process that runs, and an open process refined to plans.
 */
public class PlugInJobsTest {

	@ClassRule
	public static TemporaryFolder dirs = new TemporaryFolder();

	/**
	 * A synchronized list, so notifications from any thread can be recorded and then read by the
	 * tests.
	 */
	private static final List<IDAController.State> states = Collections.synchronizedList(new ArrayList<IDAController.State>());

	/** Lays out the flora and temp folders and a repository with golf (humidity missing twice), sets the preferences, starts. */
	@BeforeClass
	public static void start() throws IOException {
		// layOut sets the properties the preferences are read from, so it runs before the host is
		// initialised and the controller started.
		layOut(dirs.getRoot());
		// The controller is a shared instance, so it is stopped first in case another class left
		// it running.
		IDAController.getInstance().stopIDA();
		SolreVex.setExecutionMode(SolreVex.ExecutionMode.EMBEDDED_WITHOUT_UI);
		SolreVex.init();
		// The listener is added before startIDA so that the STARTED notification is recorded.
		IDAController.getInstance().addIDAListener(new IDAListener() {
			@Override
			public void idaStateChanged(IDAController.State state) {
				states.add(state);
			}
		});
		IDAController.getInstance().startIDA();
		// Registers the plug-in's operators once the planner is up; the first test finds Modelling
		// among them.
		new IDAOperatorFactory().registerOperators(Plugin.getMajorClassLoader(), null);
	}

	@AfterClass
	public static void stop() {
		IDAController.getInstance().stopIDA();
	}

	/** The planner's folders and the repository under root, named by the settings. */
	static void layOut(File root) throws IOException {
		File flora = new File(root, "flora");
		File temp = new File(root, "temp");
		File repository = new File(root, "repository");
		// Files.copy without options refuses an existing target, so root must be a fresh folder,
		// as each class's TemporaryFolder root is.
		copy("flora-install/flora2/runflora", new File(flora, "flora2/runflora"));
		for (String file : new String[] { "load.flr", "onto/ida/entities.txt", "onto/ida/annotations.txt" }) {
			copy("planner-files/" + file, new File(temp, file));
		}
		repository.mkdirs();
		// Six rows, with humidity missing in the second and fourth; the known humidities 85, 86,
		// 80 and 65 average 316 / 4 = 79.
		Files.write(new File(repository, "golf.csv").toPath(), ("outlook,humidity,play:label\n"
				+ "sunny,85,no\nsunny,?,no\novercast,86,yes\nrain,?,yes\nrain,80,yes\novercast,65,yes\n").getBytes(StandardCharsets.UTF_8));
		// The host settings, the local repository, the flora path and the temp path are all named
		// by system properties, which stay set for the rest of the run.
		System.setProperty("solrevex.settings", new File(root, "settings.properties").getPath());
		System.setProperty("solrevex.repository.local", repository.getPath());
		System.setProperty(IDAPreferencesFactory.PROPERTY_IDA_FLORA_PATH, flora.getPath());
		System.setProperty(IDAPreferencesFactory.PROPERTY_IDA_TEMP_PATH, temp.getPath());
	}

	private static void copy(String resource, File to) throws IOException {
		to.getParentFile().mkdirs();
		// Resources are looked up from the classpath root; the null check guards only close.
		InputStream in = PlugInJobsTest.class.getResourceAsStream("/" + resource);
		try {
			Files.copy(in, to.toPath());
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	private static String outline(OperatorApplication op) {
		List<String> steps = new ArrayList<String>();
		for (OperatorApplication step : op.getSteps()) {
			steps.add(outline(step));
		}
		// Task applications show their operator type name and others their annotated name. A leaf
		// prints as its name alone and a parent as Name[a, b] through List.toString.
		return (op.getOpType() == OpType.TASK ? op.getOperatorTypeName() : op.getAnnOperatorName()) + (steps.isEmpty() ? "" : steps);
	}

	/**
	 * Package-visible for PlugInGuiTest. Only an OperatorChain has children, so every other
	 * operator prints as its bare name.
	 */
	static String outline(Operator operator) {
		List<String> children = new ArrayList<String>();
		if (operator instanceof OperatorChain) {
			for (Operator child : ((OperatorChain) operator).getImmediateChildren()) {
				children.add(outline(child));
			}
		}
		return operator.getName() + (children.isEmpty() ? "" : children);
	}

	/** Plans for golf as the welcome view asks for them: the data added to the context, then the goal. */
	private static PlanningContext plan() throws Exception {
		PlanningContext context = new PlanningContext();
		context.addData(new RepositoryLocation("//Local/golf"));
		context.setMainGoal(IDAController.getInstance().getMainGoals().getChildAt(0).getData());
		// Planner runs with null as its first argument; plan fills the context with the data
		// assignments, plans and feature values the tests read.
		new Planner(null, context).plan();
		return context;
	}

	@Test
	public void controllerStartsThePlannerAndTheTaskOperatorsAreRegistered() throws Exception {
		// The listener added in start saw the start as its first state.
		assertEquals(IDAController.State.STARTED, states.get(0));
		assertEquals("Predictive Modelling", IDAController.getInstance().getMainGoals().getChildAt(0).getData().getGoalName());
		assertTrue(OperatorService.getOperatorKeys().contains("Modelling"));
		assertEquals("ida.Data Mining", OperatorService.getOperatorDescription("Modelling").getGroup());
		// started once
		IDAController.getInstance().startIDA();
		// A second start while the planner runs adds no notification.
		assertEquals(1, states.size());
	}

	@Test
	public void plansForTheDataOfAPlanningContext() throws Exception {
		PlanningContext context = plan();

		// The added golf data is bound to the inputData role of the main goal.
		assertEquals("inputData", context.getDataAssignments().get(0).getType().getRoleID());
		assertEquals("Data Mining[Data Preparation[Replace Missing Values], Modelling[Decision Tree]]", outline(context.getPlans().get(0).getOperatorApplications().get(0)));
		assertEquals(3, context.getPlans().size());
		assertEquals("numberOfAttributes", context.getFeatureValues().get(0).getFeatureName());
	}

	@Test
	public void planBecomesAProcessThatRuns() throws Exception {
		PlanningContext context = plan();
		// Index 2 is the naive Bayes plan, the one the host can run.
		Plan bayes = context.getPlans().get(2);

		// Feature values go into the process as macros: numberOfAttributes is 3 for outlook,
		// humidity and play, stored as int:3.
		Process process = new PlanProcessConverter2(bayes, context.getFeatureValues()).convert();
		ExecutionUnit root = process.getRootOperator().getSubprocess(0);
		assertEquals("Task[DataPreparation[Replace Missing Values], Modelling[Naive Bayes]]", outline(root.getOperators().get(0)));
		assertEquals("[//Local/golf]", process.getContext().getInputRepositoryLocations().toString());
		assertEquals("int:3", process.getContext().getMacro("numberOfAttributes"));

		IOContainer result = process.run();
		// The class counts are 2 rows with no and 4 with yes. The no rows have humidity 85 and one
		// missing value replaced by 79, so their mean is (85 + 79) / 2 = 82.
		String model = result.get(NaiveBayes.NaiveBayesModel.class).toString();
		assertTrue(model, model.contains("classes {no=2, yes=4}"));
		// the missing humidities were replaced by the average 79 before learning
		assertTrue(model, model.contains("no={outlook=sunny=2.0, humidity=82.0}"));
	}

	@Test
	public void openProcessIsRefinedToPlans() throws Exception {
		PlanningContext context = plan();
		// No feature values are passed this time, so the process is built without them.
		Process process = new PlanProcessConverter2(context.getPlans().get(2), null).convert();

		IDAInterface ida = IDAController.getInstance().getIDAInterface();
		MainGoal goal = IDAController.getInstance().getMainGoals().getChildAt(0).getData();
		GoalFactory goalFactory = ida.createEmptyGoalSpecification();
		String goalID = goalFactory.setMainGoal(goal);
		// Input port 0 of the process is mapped to the goal's first data requirement.
		java.util.Map<Integer, DataRequirement> requirements = new java.util.HashMap<Integer, DataRequirement>();
		requirements.put(0, goal.getDataRequirement().get(0));
		// The converted plan has the same tree as the plan the process came from.
		Plan plan = new ProcessPlanConverter(ida.createPlanFactory(), goalFactory).convert(process, requirements, goalID, null, 20, 50);
		assertEquals("Data Mining[Data Preparation[Replace Missing Values], Modelling[Naive Bayes]]", outline(plan.getOperatorApplications().get(0)));

		List<String> refined = new ArrayList<String>();
		// Refining against the goal facts returns a single plan, the one with the process's tree.
		for (Plan p : ida.refinePlan(plan, goalFactory.getFacts(), 5)) {
			refined.add(outline(p.getOperatorApplications().get(0)));
		}
		// the decompositions of the process are kept
		assertEquals("[Data Mining[Data Preparation[Replace Missing Values], Modelling[Naive Bayes]]]", refined.toString());
	}

	@Test
	public void plansAreEvaluatedByRunningThem() throws Exception {
		PlanningContext context = plan();

		// startAndWait returns once the evaluations are recorded in the context.
		new PlanCollectionEvaulationThread(context, context.getPlans()).startAndWait();
		// the host stand-in cannot run a decision tree; the naive Bayes plan runs but measures no performance
		assertTrue(context.getEvaluation(context.getPlans().get(0)).getException().getMessage().contains("does not run in this host"));
		assertEquals(null, context.getEvaluation(context.getPlans().get(2)).getException());
		assertEquals(null, context.getEvaluation(context.getPlans().get(2)).getPerformance());
	}

	/** Cancelled while the first two plans run: the third, still queued, is not run. */
	@Test
	public void cancelledEvaluationRunsNoQueuedPlan() throws Exception {
		PlanningContext planned = plan();
		// running reaches zero only when two evaluations are inside setEvaluation at the same
		// time, since each call blocks on cancelled; that proves two plans run side by side.
		final CountDownLatch running = new CountDownLatch(2);
		final CountDownLatch cancelled = new CountDownLatch(1);
		// A separate context whose setEvaluation holds each finished evaluation until cancel has
		// been called.
		PlanningContext context = new PlanningContext() {
			@Override
			public void setEvaluation(Plan plan, PlanEvaluation evaluation) {
				running.countDown();
				try {
					cancelled.await();
				} catch (InterruptedException e) {
					// cancelling may interrupt the pool's threads
				}
				super.setEvaluation(plan, evaluation);
			}
		};
		// The plans come from the planned context but their results go to this one, so it gets the
		// same feature values.
		context.setFeatureValues(planned.getFeatureValues());
		// A local subclass makes the protected executionCancelled callable from the test.
		class Evaluation extends PlanCollectionEvaulationThread {
			Evaluation(PlanningContext context, List<Plan> plans) {
				super(context, plans);
			}

			void cancel() {
				executionCancelled();
			}
		}
		Evaluation evaluation = new Evaluation(context, planned.getPlans());
		Thread thread = evaluation.start();
		// Gives both evaluations ten seconds to reach setEvaluation; cancel is called only then,
		// while both are held.
		assertTrue(running.await(10, TimeUnit.SECONDS));
		evaluation.cancel();
		cancelled.countDown();
		thread.join();
		// The third plan never started, so no evaluation was recorded for it.
		assertEquals(null, context.getEvaluation(planned.getPlans().get(2)));
	}

	@Test
	public void droppedFileIsImportedAndAddedToTheContext() throws Exception {
		File csv = dirs.newFile("weather.csv");
		Files.write(csv.toPath(), "outlook,play:label\nsunny,no\n".getBytes(StandardCharsets.UTF_8));
		PlanningContext context = new PlanningContext();
		DataImportStep step = new DataImportStep(context);
		// Offers one file as a Java file list, the form a desktop drop delivers.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Collections.singletonList(csv);
			}
		};

		assertTrue(step.getTransferHandler().importData(new TransferHandler.TransferSupport(step, files)));
		// The file is imported into the local repository under its name without the extension, and
		// that location is assigned in the context.
		assertEquals("//Local/weather", context.getDataAssignments().get(0).getLocation().toString());
	}

	/** Reset clears the welcome view's chosen goal, so choosing the same goal again sets it again. */
	@Test
	public void welcomeGoalIsChosenAgainAfterReset() throws Exception {
		PlanningContext context = new PlanningContext();
		JTree goals = Windows.find(new GoalSelectionStep(context), JTree.class).get(0);
		// The tree gets the controller's goals, so row 1 is the first main goal.
		goals.setModel(new IDATreeModel<MainGoal>(IDAController.getInstance().getMainGoals()));
		goals.setSelectionRow(1);
		context.reset();
		assertEquals(null, context.getMainGoal());
		goals.setSelectionRow(1);
		assertEquals("Predictive Modelling", context.getMainGoal().getGoalName());
	}

	@Test
	public void wizardDataSelectionIsCheckedAndAssertedPerLocation() throws Exception {
		MainGoal goal = IDAController.getInstance().getMainGoals().getChildAt(0).getData();
		DataRequirement input = goal.getDataRequirement().get(0);
		DataRequirementTreeModel model = new DataRequirementTreeModel(goal);
		// With nothing assigned, the check names the role and the required count.
		assertEquals("Please select at least 1 objects for role inputData.", model.checkRequirements());

		model.addRepositoryLocation(input, "//Local/golf");
		assertEquals(null, model.checkRequirements());
		GoalFactory goalFactory = IDAController.getInstance().getIDAInterface().createEmptyGoalSpecification();
		// The ProgressThread is built only to supply a progress listener; its run does nothing.
		Map<URI, RepositoryLocation> asserted = model.assertDataRequirements(goalFactory.setMainGoal(goal), goalFactory, new ProgressThread("elico.ida.planning") {
			public void run() {
			}
		}.getProgressListener(), 10, 20);
		// Each asserted instance gets a URI in the generated namespace, made from the role and a
		// counter, and is mapped to its repository location.
		assertEquals("{" + OWLConstants.RAPID_I_GENERATED_URI + "#input_inputData_1=//Local/golf}", asserted.toString());
	}

	@Test
	public void preferencesNameTheSettingThatIsMissingOrWrong() {
		try {
			System.setProperty(IDAPreferencesFactory.PROPERTY_IDA_USE_SERVER, "true");
			System.setProperty(IDAPreferencesFactory.PROPERTY_IDA_HOST, "localhost");
			System.setProperty(IDAPreferencesFactory.PROPERTY_IDA_PORT, "port");
			// isConfigured passes while the settings are present; the wrong port is found only
			// when createPreferences parses it.
			assertTrue(new IDAPreferencesFactory().isConfigured());
			new IDAPreferencesFactory().createPreferences();
			fail("port is no number");
		} catch (IDAException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Parameter solrevex.elico.ida.flora.port must be an integer, but is port."));
		} finally {
			// The properties are cleared in finally so that later tests do not see server
			// settings.
			System.clearProperty(IDAPreferencesFactory.PROPERTY_IDA_USE_SERVER);
			System.clearProperty(IDAPreferencesFactory.PROPERTY_IDA_HOST);
			System.clearProperty(IDAPreferencesFactory.PROPERTY_IDA_PORT);
		}
	}
}
