/*
 * Exposes the planner to a host application through one lazily created instance that builds a
 * reasoner command channel, a data factory that reads entities through that channel, and a manager
 * given both. Starting the planner copies the host's preferences into the shared preferences
 * manager and only then starts the manager. Every later query is passed on to the manager.
 * getPlans keeps its result, and getApplicableOperators flattens the operator applications of
 * those kept plans. Each call that creates a goal specification or a plan factory builds a new one
 * over the shared data factory.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.IDAPreferences;
import ch.uzh.ifi.ddis.ida.api.IDAProgressListener;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Operator;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.OptionalGoal;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.PlanFactory;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.Flora2Command;
import ch.uzh.ifi.ddis.ida.core.DataFactory;
import ch.uzh.ifi.ddis.ida.core.DataFactoryImpl;
import ch.uzh.ifi.ddis.ida.core.IDAManager;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The one IDA interface of this JVM: the reasoner commands, the data factory over the KB entities
 * and the manager that joins them.
 */
public class IDAInterfaceImpl implements IDAInterface {
  /**
   * Created on the first getInstance call and kept for the life of the JVM.
   */
  private static IDAInterfaceImpl instance;

  private Flora2Command comm;
  private DataFactory factory;
  private IDAManager manager;
  /** The plans of the last getPlans call. */
  private List<Plan> plans = new ArrayList<Plan>();

  /**
   * The order of construction matters: the factory needs the command channel and the manager needs
   * both, so all three share one channel.
   */
  private IDAInterfaceImpl() {
    comm = new Flora2Command();
    factory = new DataFactoryImpl(comm);
    manager = new IDAManager(factory, comm);
  }

  /**
   * Synchronized so that two threads making the first call at once cannot build two instances,
   * each with its own channel.
   */
  public static synchronized IDAInterfaceImpl getInstance() {
    if (instance == null) {
      instance = new IDAInterfaceImpl();
    }
    return instance;
  }

  @Override
  public void startPlanner(IDAPreferences preferences) throws IDAException {
    IDAPreferencesManager prefs = IDAPreferencesManager.getInstance();
    // The local flag chooses between the local reasoner and the server reasoner; the settings
    // below are copied whatever the choice.
    prefs.setReasonerType(preferences.getLocal() ? Flora2Command.LOCAL : Flora2Command.SERVER);
    prefs.setFlora2Directory(preferences.getFlora2Path());
    // a server's preferences name no temp directory: the library writes its files to the system's
    prefs.setTempDirectory(preferences.getTempPath() != null ? preferences.getTempPath()
        : System.getProperty("java.io.tmpdir"));
    // Host name and port are copied even for a local reasoner; nothing here checks which settings
    // the chosen type needs.
    prefs.setHostName(preferences.getHostName());
    prefs.setPort(preferences.getPort());
    // Runs last, after all settings are stored in the preferences manager.
    manager.startPlanner();
  }

  @Override
  public void shutDownPlanner() throws IDAException {
    manager.shutDownPlanner();
  }

  @Override
  public void cancelPlanner() throws IDAException {
    manager.cancelPlanner();
  }

  @Override
  public Tree<MainGoal> getMainGoals() throws IDAException {
    return manager.getMainGoals();
  }

  @Override
  public Task getMainTask() throws IDAException {
    return manager.getMainTask();
  }

  @Override
  public Tree<OptionalGoal> getOptionalGoals() throws IDAException {
    return manager.getOptionalGoals();
  }

  @Override
  public Tree<Task> getTasks() throws IDAException {
    return manager.getTasks();
  }

  @Override
  public Tree<Operator> getOperators() throws IDAException {
    return manager.getOperators();
  }

  @Override
  public List<Plan> getPlans(Task task, List<Fact> facts, int number) throws IDAException {
    // Passes a null listener, so no progress is reported.
    return getPlans(task, facts, number, null);
  }

  /**
   * Without a task, plans are made for the main task.
   */
  @Override
  public List<Plan> getPlans(Task task, List<Fact> facts, int number, IDAProgressListener listener)
      throws IDAException {
    // Replaces the kept plans even when the new list is empty; if the manager throws, the
    // assignment never happens and the previous plans stay.
    plans = manager.getPlans(taskID(task), facts, number, listener);
    return plans;
  }

  @Override
  public List<WeightedFeatureValue> getCaseIndex(Task task, List<Fact> facts) throws IDAException {
    return manager.getFeatureWeights(taskID(task), facts);
  }

  /**
   * A null task falls back to the main task, which costs an extra call to the manager; for
   * example, getPlans(null, facts, 3) plans for the main task's id.
   */
  private String taskID(Task task) throws IDAException {
    return (task != null ? task : getMainTask()).getId();
  }

  @Override
  public void checkPlan(Plan plan, List<Fact> facts) throws IDAException {
    manager.checkPlan(plan, facts);
  }

  @Override
  public List<Plan> refinePlan(Plan plan, List<Fact> facts, int number) throws IDAException {
    return manager.refinePlan(plan, facts, number);
  }

  @Override
  public void loadCase(List<Fact> facts) {
    manager.loadCase(facts);
  }

  @Override
  public GoalFactory createEmptyGoalSpecification() throws IDAException {
    // A new factory per call; each one holds only the shared data factory.
    return new GoalFactoryImpl(factory);
  }

  @Override
  public PlanFactory createPlanFactory() throws IDAException {
    return new PlanFactoryImpl(factory);
  }

  /**
   * The operator applications, nested steps included, of the plans the last getPlans call gave.
   */
  @Override
  public List<OperatorApplication> getApplicableOperators() {
    // Gives an empty list before the first getPlans call, since plans starts as an empty list.
    List<OperatorApplication> applied = new ArrayList<OperatorApplication>();
    for (Plan plan : plans) {
      collect(plan.getOperatorApplications(), applied);
    }
    return applied;
  }

  /**
   * Depth-first preorder: each application is added before its nested steps, so a dominating
   * application comes before its sub-applications. It relies on getSteps returning a list, which
   * OperatorApplicationImpl guarantees for its own instances.
   */
  private void collect(List<OperatorApplication> ops, List<OperatorApplication> applied) {
    for (OperatorApplication op : ops) {
      applied.add(op);
      collect(op.getSteps(), applied);
    }
  }

  /**
   * Not supported: nothing here reads plans from other IDA implementations.
   */
  @Override
  public Buffer writePlan(Plan plan) {
    throw new UnsupportedOperationException("Plans are not written to buffers");
  }

  @Override
  public Plan readPlan(Buffer buffer) {
    throw new UnsupportedOperationException("Plans are not read from buffers");
  }
}
