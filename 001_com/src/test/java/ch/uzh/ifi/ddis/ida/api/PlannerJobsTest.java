/*
 * Runs the planner's jobs end to end in local mode. A class-wide layout copies the Flora-2 start
 * script and the knowledge base files from test resources into temporary folders. Each test starts
 * the planner from the shared preferences, and the class shuts it down once at the end. golf
 * builds the goal specification that most tests plan for, with the count of missing humidity
 * values and the optional evaluation goal as switches. outline and outlines turn plans into
 * bracketed text, so that whole plan shapes are compared as strings.
 */
package ch.uzh.ifi.ddis.ida.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.local.FloraOutputListener;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.plan.PlanObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The planner's jobs in local mode through IDAFactory.getIDA(), on the Flora-2 engine stand-in: a
 * flora directory with flora2/runflora and a temp directory with the knowledge base (load.flr) and
 * its entities (onto/ida), laid out from the files the stand-in ships.
 */
public class PlannerJobsTest {

  /**
   * As a class rule, the folder is created before layOut and deleted only after the AfterClass
   * shut-down, so the planner's files outlive every test.
   */
  @ClassRule
  public static TemporaryFolder dirs = new TemporaryFolder();

  /**
   * Namespace for every URI that golf writes: the table, its class, its columns and its
   * properties.
   */
  private static final String DATA = "http://example.org/data#";

  /**
   * layOut sets these for local mode; a subclass's BeforeClass runs after this one and may replace
   * them, and start uses whatever was set last.
   */
  static IDAPreferences prefs;
  /**
   * Holds load.flr and the entity files, and is where checkPlan writes abox-add.flr.
   */
  static File temp;

  final IDAInterface ida = IDAFactory.getIDA();

  @BeforeClass
  public static void layOut() throws IOException {
    File flora = dirs.newFolder("flora");
    temp = dirs.newFolder("temp");
    // Resources are read from the classpath root, and their relative paths are kept, so
    // flora2/runflora and onto/ida/... end up under the folders handed to IDAPreferences.
    copy("flora-install/flora2/runflora", new File(flora, "flora2/runflora"));
    for (String file : new String[] { "load.flr", "onto/ida/entities.txt", "onto/ida/annotations.txt" }) {
      copy("planner-files/" + file, new File(temp, file));
    }
    prefs = new IDAPreferences(flora.getPath(), temp.getPath());
  }

  private static void copy(String resource, File to) throws IOException {
    to.getParentFile().mkdirs();
    InputStream in = PlannerJobsTest.class.getResourceAsStream("/" + resource);
    try {
      // Files.copy rejects an existing target, so each layout needs fresh folders; a missing
      // resource gives a null stream, which Files.copy rejects, and that fails the layout.
      Files.copy(in, to.toPath());
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  @Before
  public void start() throws IDAException {
    // Runs before every test, so each test gets a started planner even if the test before it shut
    // the planner down.
    ida.startPlanner(prefs);
  }

  @AfterClass
  public static void shutDown() throws IDAException {
    IDAFactory.getIDA().shutDownPlanner();
  }

  /** Predictive modelling on golf (columns humidity, outlook), evaluated if asked. */
  GoalFactory golf(int missingHumidityValues, boolean evaluation) throws IDAException {
    // The first main goal is Predictive Modelling, as goalsComeFromTheKnowledgeBase checks; the
    // returned goalID ties the optional goal and the data requirement to it.
    MainGoal goal = ida.getMainGoals().getChildAt(0).getData();
    GoalFactory spec = ida.createEmptyGoalSpecification();
    String goalID = spec.setMainGoal(goal);
    if (evaluation) {
      spec.addOptionalGoal(goalID, ida.getOptionalGoals().getChildAt(0).getData());
    }
    URI golf = URI.create(DATA + "golf");
    spec.addClassFact(golf, URI.create(DATA + "DataTable"));
    // Binds the goal's first data requirement (inputData, at least one DataTable) to the golf
    // table.
    spec.addDataRequirement(goalID, goal.getDataRequirement().get(0), golf);
    spec.addDataPropertyFact(golf, URI.create(DATA + "dataSourceLocation"), "//Local/golf");
    spec.addObjectPropertyFact(golf, URI.create(DATA + "hasColumn"), URI.create(DATA + "humidity"));
    spec.addObjectPropertyFact(golf, URI.create(DATA + "hasColumn"), URI.create(DATA + "outlook"));
    // Only humidity gets a missing-value count: rankedPlansForAGoal passes 3 and gets Replace
    // Missing Values, while plansFollowTheLoadedFacts passes 0 and gets an empty Data Preparation.
    spec.addDataPropertyFact(URI.create(DATA + "humidity"), URI.create(DATA + "amountOfMissingValues"),
        missingHumidityValues);
    return spec;
  }

  /** A plan step as task or operator name with its steps. */
  private static String outline(OperatorApplication op) {
    List<String> steps = new ArrayList<String>();
    for (OperatorApplication step : op.getSteps()) {
      steps.add(outline(step));
    }
    // A task always shows its bracketed steps, even an empty list, as in Data Preparation[]; an
    // operator shows them only when it has some, so a leaf prints as just Decision Tree.
    return op.getOpType() == OpType.TASK ? op.getOperatorTypeName() + steps
        : op.getAnnOperatorName() + (steps.isEmpty() ? "" : steps);
  }

  private static String outlines(List<Plan> plans) {
    List<String> all = new ArrayList<String>();
    for (Plan plan : plans) {
      // Only each plan's first top-level application is outlined, and plans are joined one per
      // line.
      all.add(outline(plan.getOperatorApplications().get(0)));
    }
    return String.join("\n", all);
  }

  @Test
  public void goalsComeFromTheKnowledgeBase() throws IDAException {
    Tree<MainGoal> mainGoals = ida.getMainGoals();
    MainGoal goal = mainGoals.getChildAt(0).getData();
    Requirement data = goal.getDataRequirement().get(0);
    OptionalGoalRequirement optional = goal.getOptionalGoalRequirements().get(0);

    assertEquals("MainGoal", mainGoals.getData().getGoalID());
    assertEquals("Predictive Modelling", goal.getGoalName());
    assertEquals("inputData exist 1..-1 DataTable", data.getRoleID() + " " + data.getRestrictionType() + " "
        + data.getMinAmount() + ".." + data.getMaxAmount() + " " + data.getClassID());
    assertEquals("targetAttribute", goal.getParameterRequirement().get(0).getRoleID());
    assertEquals("optionalSubGoal Evaluation", optional.getRoleID() + " " + optional.getClassID());
    assertEquals("Evaluation", ida.getOptionalGoals().getChildAt(0).getData().getGoalName());
  }

  @Test
  public void tasksAndTheMainTask() throws IDAException {
    Tree<Task> tasks = ida.getTasks();
    Task modelling = tasks.getChildAt(1).getData();

    assertEquals("Data Mining", ida.getMainTask().getTaskName());
    assertEquals(3, tasks.getNumberOfChildren());
    assertEquals("Modelling taskInput taskOutput", modelling.getTaskName() + " "
        + modelling.getInputPorts().get(0).getRoleID() + " " + modelling.getOutputPorts().get(0).getRoleID());
  }

  @Test
  public void operatorsWithTheirNamesServicesAndPorts() throws IDAException {
    Operator tree = null;
    for (Tree<Operator> learner : ida.getOperators().getChildAt(1).getChildren()) {
      if (learner.getData().getOperatorID().equals("DecisionTree")) {
        tree = learner.getData();
      }
    }

    assertEquals("Decision Tree", tree.getOperatorName());
    assertEquals(URI.create("operator:decision_tree"), tree.getExecutioServiceURI());
    assertEquals("uses produces maximalDepth confidence", tree.getUsedPorts().get(0).getRoleID() + " "
        + tree.getProducedPorts().get(0).getRoleID() + " " + tree.getSimpleParameterPorts().get(0).getRoleID() + " "
        + tree.getSimpleParameterPorts().get(1).getRoleID());
  }

  /** The README's example: the ranked plans for a goal specification. */
  @Test
  public void rankedPlansForAGoal() throws IDAException {
    // Up to 5 plans are asked for, but the assertion below expects exactly 3.
    List<Plan> plans = ida.getPlans(null, golf(3, false).getFacts(), 5);
    for (Plan plan : plans) {
      System.out.println(plan.getRank() + "  " + outline(plan.getOperatorApplications().get(0)));
    }

    assertEquals("Data Mining[Data Preparation[Replace Missing Values], Modelling[Decision Tree]]\n"
        + "Data Mining[Data Preparation[Replace Missing Values], Modelling[k-NN]]\n"
        + "Data Mining[Data Preparation[Replace Missing Values], Modelling[Naive Bayes]]", outlines(plans));
    double[] ranks = new double[plans.size()];
    for (int i = 0; i < ranks.length; i++) {
      ranks[i] = plans.get(i).getRank();
    }
    // The ranks rise with the plan order, lowest first: 0.145 for Decision Tree, then 0.24 and
    // 0.2875.
    assertEquals("[0.145, 0.24, 0.2875]", Arrays.toString(ranks));
    // Path from the root Data Mining: step 0 is Data Preparation and its step 0 is Replace Missing
    // Values; step 1 is Modelling, holding Decision Tree.
    OperatorApplication replace = plans.get(0).getOperatorApplications().get(0).getSteps().get(0).getSteps().get(0);
    OperatorApplication tree = plans.get(0).getOperatorApplications().get(0).getSteps().get(1).getSteps().get(0);
    IOObjectDescription golf = replace.getUsedObject().get(0);
    assertEquals("golf Data Table //Local/golf example set input",
        golf.getIOObjectID() + " " + golf.getIOObjectType() + " " + golf.getIOOLocation() + " " + golf.getRMRoleName());
    // the tree model's port is named for its superclass Model
    assertEquals("training set -> model", tree.getUsedObject().get(0).getRMRoleName() + " -> "
        + tree.getProducedObject().get(0).getRMRoleName());
    assertEquals("maximalDepth=20:int operator:decision_tree", tree.getSimpleParameters().get(0).getDataPropertyID()
        + "=" + tree.getSimpleParameters().get(0).getValue() + ":" + tree.getSimpleParameters().get(0).getDataType()
        + " " + tree.getExecutionServiceURI());
  }

  @Test
  public void plansFollowTheLoadedFacts() throws IDAException {
    // With no missing values and Evaluation asked for, the best plan leaves Data Preparation empty
    // and wraps the modelling in X-Validation.
    List<Plan> evaluated = ida.getPlans(null, golf(0, true).getFacts(), 1);

    assertEquals("Data Mining[Data Preparation[], Model Evaluation[X-Validation[Modelling[Decision Tree], "
        + "Apply Model, Performance]]]", outlines(evaluated));
    // Checks that the first step of Model Evaluation, X-Validation, is a DOMINATING application.
    assertEquals(OpType.DOMINATING, evaluated.get(0).getOperatorApplications().get(0).getSteps().get(1).getSteps()
        .get(0).getOpType());
  }

  @Test
  public void progressReachesTheEndOfPlanning() throws Exception {
    AtomicInteger progress = new AtomicInteger();
    // Progress may arrive after getPlans returns, so the loop polls at most 50 times at 100 ms,
    // about 5 seconds, and stops early once the value reaches 100.
    assertEquals(3, ida.getPlans(null, golf(3, false).getFacts(), 3, progressInto(progress)).size());
    for (int i = 0; i < 50 && progress.get() < 100; i++) {
      Thread.sleep(100);
    }
    assertEquals(100, progress.get());
  }

  /** A progress listener that keeps the last progress value. */
  private static IDAProgressListener progressInto(final AtomicInteger progress) {
    // Only the progress value is kept; messages and the finish signal are ignored.
    return new IDAProgressListener() {
      @Override
      public void setProgress(int value) {
        progress.set(value);
      }

      @Override
      public void setMessage(String current) {
      }

      @Override
      public void setFinished() {
      }
    };
  }

  /** A method whose name holds the letters y-e-s is followed like any other. */
  @Test
  public void progressFollowsAMethodWithYesInItsName() throws Exception {
    final AtomicInteger progress = new AtomicInteger();
    FloraOutputListener output = new FloraOutputListener();
    // The listener knows one method, BuildNaiveBayes, whose name ends in y-e-s, with the single
    // step NaiveBayes; the trace printed below walks through it up to Finished plan 1.
    output.setData(Arrays.asList("BuildNaiveBayes"),
        Collections.singletonMap("BuildNaiveBayes", Arrays.asList("NaiveBayes")), 1);
    output.setObserver(new PlanObserver(progressInto(progress)));
    output.setListen(true);

    output.print("Planning Task Modelling\nSatisfied condition for Method BuildNaiveBayes\n"
        + "Trying Method BuildNaiveBayes\n Expanding Body[NaiveBayes]\n Testing Step NaiveBayes\nFinished plan 1\n");
    for (int i = 0; i < 50 && progress.get() < 100; i++) {
      Thread.sleep(100);
    }
    assertEquals(100, progress.get());
  }

  /** Facts of a kind that cannot be written fail their job only: the planner answers the next. */
  @Test
  public void unwritableFactFailsItsJobOnly() throws IDAException {
    List<Fact> facts = golf(0, false).getFacts();
    // An anonymous Fact subclass is of no kind the fact writer handles.
    facts.add(new Fact() {
    });
    try {
      ida.getPlans(null, facts, 3);
      fail("a fact of no known kind was written");
    } catch (IDAException expected) {
    }

    // The same planner still answers a plain request afterwards with 3 plans.
    assertEquals(3, ida.getPlans(null, golf(0, false).getFacts(), 3).size());
  }

  @Test
  public void caseIndexDescribesTheData() throws IDAException {
    GoalFactory spec = golf(3, false);
    // Even with this negative fact on outlook, the expected index still reports
    // attributesWithMissingValues=2.
    spec.addNegativeDataPropertyFact(URI.create(DATA + "outlook"), URI.create(DATA + "amountOfMissingValues"), 0);

    List<String> features = new ArrayList<String>();
    for (WeightedFeatureValue f : ida.getCaseIndex(null, spec.getFacts())) {
      // A feature carries either an integer or a string value, and the integer is taken when
      // present.
      Object value = f.getFeatureValueAsInt() != null ? f.getFeatureValueAsInt() : f.getFeatureValueAsString();
      features.add(f.getFeatureName() + "=" + value + " (" + f.getFeatureWeight() + ")");
    }
    // The three weights, 0.3, 0.5 and 0.2, sum to 1.0.
    assertEquals("[numberOfAttributes=2 (0.3), attributesWithMissingValues=2 (0.5), dataType=Data Table (0.2)]",
        features.toString());
  }

  @Test
  public void checkPlanWritesThePlanWithTheFacts() throws Exception {
    List<Fact> facts = golf(0, false).getFacts();
    Plan plan = ida.getPlans(null, facts, 1).get(0);
    // The count is taken before checkPlan, and the assertion below shows that checkPlan adds to
    // this same list.
    int goalFacts = facts.size();

    ida.checkPlan(plan, facts);
    // The file starts with the goal instance and holds a plan term whose task uses golf as input
    // and yields a tree model.
    String abox = new String(Files.readAllBytes(new File(temp, "abox-add.flr").toPath()), StandardCharsets.UTF_8);
    assertTrue(facts.size() > goalFacts);
    assertTrue(abox, abox.startsWith("Predictive_Modelling_"));
    assertTrue(abox, abox.contains("\nplan([task(Task,[taskInput-golf,taskOutput-TreeModel_"));
    assertTrue(abox, abox.contains(",[op(DecisionTree_"));
  }

  @Test
  public void checkPlanFailsWhenThePlanCannotBeWritten() throws Exception {
    assumeTrue("the plan is written into the local planner's temp directory", prefs.getLocal());
    PlanFactory plans = ida.createPlanFactory();
    List<IOObjectDescription> none = Collections.emptyList();
    Plan plan = plans.createPlan(Arrays.asList(plans.createBasicOperatorApplication("Naive Bayes", "NaiveBayes",
        none, none, Collections.<Parameter> emptyList(), Collections.<SimpleParameter> emptyList())), 0);
    File abox = new File(temp, "abox-add.flr");
    // A directory in place of abox-add.flr makes the write fail; the finally removes it again, so
    // later checkPlan calls can write the file.
    abox.delete();
    abox.mkdir();
    try {
      ida.checkPlan(plan, golf(0, false).getFacts());
      fail("the plan was written into a folder");
    } catch (IDAException expected) {
    } finally {
      abox.delete();
    }
  }

  @Test
  public void refinePlanKeepsTheGivenMethodsAndFillsTheOpenTasks() throws IDAException {
    PlanFactory plans = ida.createPlanFactory();
    List<IOObjectDescription> none = Collections.emptyList();
    List<Parameter> noParameters = Collections.emptyList();
    List<SimpleParameter> noSimpleParameters = Collections.emptyList();
    OperatorApplication bayes =
        plans.createBasicOperatorApplication("Naive Bayes", "NaiveBayes", none, none, noParameters, noSimpleParameters);
    OperatorApplication preparation = plans.createTaskOperatorApplication("Data Preparation", "DataPreparation", none,
        none, noParameters, noSimpleParameters, Collections.<OperatorApplication> emptyList());
    OperatorApplication modelling = plans.createTaskOperatorApplication("Modelling", "Modelling", none, none,
        noParameters, noSimpleParameters, Arrays.asList(bayes));
    Plan given = plans.createPlan(Arrays.asList(plans.createTaskOperatorApplication("Data Mining", "Task", none, none,
        noParameters, noSimpleParameters, Arrays.asList(preparation, modelling))), 0);

    // Naive Bayes stays under Modelling, although plain planning ranks Decision Tree first, and
    // the empty Data Preparation is filled because humidity has 3 missing values.
    assertEquals("Data Mining[Data Preparation[Replace Missing Values], Modelling[Naive Bayes]]",
        outlines(ida.refinePlan(given, golf(3, false).getFacts(), 5)));
  }

  @Test
  public void cancelAndShutDown() throws IDAException {
    // nothing is planning: the planner goes on
    ida.cancelPlanner();
    assertEquals(3, ida.getPlans(null, golf(0, false).getFacts(), 3).size());

    // shut down, it answers no more
    ida.shutDownPlanner();
    // In local mode a shut-down planner returns an empty list; the server subclass expects an
    // exception instead.
    assertEquals(0, ida.getPlans(null, golf(0, false).getFacts(), 3).size());
  }

  @Test
  public void startWithoutFloraStartScriptFails() throws Exception {
    try {
      // A freshly made empty folder contains no flora2/runflora.
      ida.startPlanner(new IDAPreferences(dirs.newFolder().getPath(), temp.getPath()));
      fail("no flora2/runflora");
    } catch (IDAException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("No Flora-2 start script flora2/runflora in "));
    }
  }

  @Test
  public void startWithoutPrologInTheFloraStartScriptFails() throws Exception {
    assumeTrue("a local start", prefs.getLocal());
    File flora = dirs.newFolder();
    new File(flora, "flora2").mkdir();
    // The script exists but sets only FLORADIR and has no PROLOG line, and the start fails with
    // the same message as when the script is missing.
    Files.write(new File(flora, "flora2/runflora").toPath(), "FLORADIR=flora2\n".getBytes(StandardCharsets.UTF_8));
    try {
      ida.startPlanner(new IDAPreferences(flora.getPath(), temp.getPath()));
      fail("no PROLOG in flora2/runflora");
    } catch (IDAException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("No Flora-2 start script flora2/runflora in "));
    }
  }
}
