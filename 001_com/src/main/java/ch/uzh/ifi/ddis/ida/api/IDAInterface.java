package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import java.nio.Buffer;
import java.util.List;

/**
 * The IDAInterface establishes the communication between IDA
 * (IDA-Domain-Knowledge-Base and Planning) and the applications interfacing with IDA. The
 * interface defines methods to setup IDA (e.g. starting and stopping services) and methods that
 * enable the invocation and usage of planning for data-analysis-tasks
 */
public interface IDAInterface {
  /**
   * Starts a planning service using the given configuration data.
   * 
   * @param preferences 
   * 			The {@link IDAPreferences} to be used for the planning process.
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public void startPlanner(IDAPreferences preferences) throws IDAException;

  /**
   * Shuts down a planning service
   * 
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public void shutDownPlanner() throws IDAException;

  /**
   * Cancels all pending tasks.
   * 
   * @throws IDAException
   */
  public void cancelPlanner() throws IDAException;

  /**
   * Retrieves all available main goals.
   * 
   * @return The main goals.
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public Tree<MainGoal> getMainGoals() throws IDAException;

  /**
   * Retrieves the meta task.
   * 
   * @return The meta task.
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public Task getMainTask() throws IDAException;

  /**
   * Retrieves all optional sub goals, grouped by their respective main goals.
   * 
   * @return All available main goals
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public Tree<OptionalGoal> getOptionalGoals() throws IDAException;

  /**
   * Retrieves all available tasks.
   * 
   * @return A hierarchical list of all available tasks.
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public Tree<Task> getTasks() throws IDAException;

  /**
   * Retrieves all available operators.
   * 
   * @return A hierarchical list of all available operators.
   * @throws IDAException 
   * 			Thrown if there is an application exception
   */
  public Tree<Operator> getOperators() throws IDAException;

  /**
   * Retrieves a list of {@link Plan}s that solve the given {@link Task} within the provided
   * facts.
   * <p>
   * For each element in the list an ep tree representation can be derived.
   * <p>
   * This methods does not track progress.
   * 
   * @param task 
   * 			The {@link Task} to be solved
   * @param facts 
   * 			The facts in which the task is to be solved
   * @param number  
   * 			The number of plans to be returned
   * @return The list of possible plans.
   */
  public List<Plan> getPlans(Task task, List<Fact> facts, int number) throws IDAException;

  /**
   * Retrieves a list of {@link Plan}s that solve the given {@link Task} within the provided
   * facts.
   * <p>
   * For each element in the list an ep tree representation can be derived.
   * <p>
   * This methods does track progress.
   * 
   * @param task 
   * 			The {@link Task} to be solved
   * @param facts 
   * 			The facts in which the task is to be solved
   * @param number
   * 			The number of plans to be returned
   * @param listener 			
   * 			Enables the execution of the plans to be monitored
   * @return
   *     	The list of plans.
   */
  public List<Plan> getPlans(Task task, List<Fact> facts, int number, IDAProgressListener listener)
      throws IDAException;

  /**
   * Returns the ordered list of cases.
   * 
   * @param task
   * @param facts
   * @return The list of cases.
   */
  public List<WeightedFeatureValue> getCaseIndex(Task task, List<Fact> facts)  throws IDAException;

  /**
   * Checks the coverage of the given plan within the given facts.
   * 
   * @param plan
   * @param facts
   */
  public void checkPlan(Plan plan, List<Fact> facts)  throws IDAException;

  /**
   * Refines a plan. It keeps the applied methods intact but fills open gaps. This is similar to
   * getPlans except that the initially applied methods are specified.
   * 
   * @param plan The plan indicating the initial methods that are to be applied
   * @param facts The facts describing the goal to be fulfilled
   * @param number 
   * 			The number of plans to be returned
   * @return The list of plans with complete coverage
   * @throws IDAException
   * 			Thrown if there is a technical or application exception.
   */
  public List<Plan> refinePlan(Plan plan, List<Fact> facts, int number) throws IDAException;

  /**
   * Adds a new case to the case base for use in the DAP domain's RBPS.
   * 
   * @param facts
   */
  public void loadCase(List<Fact> facts);

  /**
   * Creates an empty {@link Goal} object. Clients should use this method to obtain an instance of {@link Goal}. The
   * returned object has to be populated using the provided {@link GoalFactory} object.
   * 
   * @return
   *       An empty {@link Goal} instance
   * @throws IDAException
   *       An {@link IDAException} is thrown if a technical problem occurs while obtaining the instance
   */
  public GoalFactory createEmptyGoalSpecification() throws IDAException;

  /**
   * Creates an instance of a plan factory.
   * 
   * @return An plan factory to create a KB-level application.
   * @throws IDAException
   *           An {@link IDAException} is thrown if a technical problem occurs while creating the
   *           factory.
   */
  public PlanFactory createPlanFactory()
    throws IDAException;

  /**
   * Retrieve all operators that were applied at least once within the performed plans. This method
   * only returns the operators that were actually applied and not the ones that are available for
   * application (which are contained in the KB).<br>
   * 
   * @return The list of applicable operators
   */
  public List<OperatorApplication> getApplicableOperators();

  /**
   * Dumps a plan representation into a byte buffer. The returned buffer can be transferred over the
   * network using a plan factory implementation from another IDA implementation.
   * 
   * @param plan The plan to be serialized
   * @return The byte buffer representation of the plan
   */
  public Buffer writePlan(Plan plan);

  /**
   * Reads a plan from a byte buffer. This method is meant to be used in conjunction with
   * {@link #writePlan(Plan)}.
   * 
   * @param buffer The byte buffer representation of a plan
   * @return The plan object loaded from the byte buffer
   */
  public Plan readPlan(Buffer buffer);
}
