package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import java.nio.Buffer;
import java.util.List;

/**
 * The {@link IDAInterface} is the point of entry for clients. This interface
 * allows clients to construct/request optional goals and goals plus to trigger a planning
 * from the clients requirements specification. It is also possible to retrieve plans from 
 * a plan factory.
 *
 *  <br><br>
 *  Technical Constraints:
 *  <ul> 
 *  <li>In order to get it up and running start the planner using {@link #startPlanner(IDAPreferences)}.
 *  <li>Facts can be added to the planning domain by calling {@link #loadCase(List)}.
 *  </ul>
 *
 */
public interface IDAInterface {

	/**
	 * Starts the planner, locally or via a remote connection, according to the given preferences.
	 * @param settings	the IDA settings
	 * @throws IDAException if any trouble occurres during start up phase.
	 */
	public void startPlanner(IDAPreferences settings) throws IDAException;
	
	/**
	 * Counterpart of startPlanner(IDAPreferences), and declared apart from cancelPlanner. Failures
	 * while shutting down surface as IDAException.
	 */
	public void shutDownPlanner() throws IDAException;
	
	/**
	 * Cancels the planner. 
	 * @throws IDAException
	 */
	public void cancelPlanner() throws IDAException;
	
	/**
	 * Get the main goal tree that is defined in the ontology.
	 * 
	 * @return The tree of main goals
	 * @throws IDAException 
	 */
	public Tree<MainGoal> getMainGoals() throws IDAException;

	/**
	 * Get the optional goals. These goals are not necessary in order to achieve
	 * main goals but can add functionality to a plan. 
	 *  
	 * @return The tree of optional goals
	 * @throws IDAException 
	 */	
	public Tree<OptionalGoal> getOptionalGoals() throws IDAException;
	
	/**
	 * Get the tasks that are defined in the ontology. 
	 *
	 * @return The tasks
	 * @throws IDAException 
	 */
	public Tree<Task> getTasks() throws IDAException;


	/**
	 * Get the operators that are defined in the ontology.
	 *  
	 * @return The tree of operators
	 * @throws IDAException 
	 */
	public Tree<Operator> getOperators() throws IDAException;
	
	
	/**
	 * Trigger a planning process for the given client requirements.
	 *
	 * @param task The task for which should be planned.
	 * @param clientFacts	the client requirements, as facts. 
	 * @param numberOfResults	how many plans should be returned
	 * @return The list of {@link Plan}s
	 * @throws IDAException 
	 */
	public List<Plan> getPlans(Task task, List<Fact> clientFacts, int numberOfResults) throws IDAException;	

	
	/**
	 * Returns the case index of the client requirements.
	 *
	 * @param task	the task for which the case index should be computed.
	 * @param clientFacts	the client requirements, as facts.
	 * @return The list of {@link WeightedFeatureValue}s of the case index.
	 * @throws IDAException 
	 */
	public List<WeightedFeatureValue> getCaseIndex(Task task, List<Fact> clientFacts) throws IDAException;
	
	/**
	 * This method checks a plan against the given client facts. 
	 * 
	 * @param plan The plan to be checked.
	 * @param clientFacts the client facts
	 * @throws IDAException IDAException are thrown which indicate a weak link in the plan.
	 */
	public void checkPlan(Plan plan, List<Fact> clientFacts) throws IDAException;
	
	/**
	 * This method may refine a plan by adding further operators.
	 *
	 * @param plan The plan to be refined.
	 * @param clientFacts the client facts
	 * @param maxPlans the maximum number of plans
	 * @return The {@link List} of refined {@link Plan}s
	 * @throws IDAException 
	 */
	public List<Plan> refinePlan(Plan plan, List<Fact> clientFacts, int maxPlans) throws IDAException;

	/**
	 * This methods add the facts to the planning domain. 
	 * @param clientFacts
	 */
	public void loadCase(List<Fact> clientFacts);
	
	/**
	 * Creates a new {@link GoalFactory} instance.
	 * 
	 * @return The {@link GoalFactory}
	 * @throws IDAException 
	 */
	public GoalFactory createEmptyGoalSpecification() throws IDAException;
	
	
	/**
	 * Creates a {@link PlanFactory} to create plans from {@link OperatorApplication}s.
	 *  
	 * @return The PlanFactory to create plans on an instance basis.
	 * @throws IDAException 
	 *
	 */
	public PlanFactory createPlanFactory() throws IDAException;
	
	/**
	 * Returns all applicable {@link OperatorApplication}s.
	 * 
	 * @return A list of applicable {@link OperatorApplication}s.
	 */
	public List<OperatorApplication> getApplicableOperators();
	
	/**
	 * Writes a {@link Plan} to a {@link Buffer} for serialization.
	 * It can be read back with {@link #readPlan(Buffer)}.
	 * 
	 * @param plan The plan to be written
	 * @return The buffer written.
	 */
	public Buffer writePlan(final Plan plan);
	
	/**
	 * Reads a {@link Plan} from a buffer written by {@link #writePlan(Plan)}.
	 * 
	 * @param buffer The buffer to read from.
	 * @return The {@link Plan}.
	 */
	public Plan readPlan(final Buffer buffer);
	
}
