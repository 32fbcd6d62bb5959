package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import java.net.URI;
import java.util.List;

/**
 * Builds a goal specification from a main goal, its optional goals, tasks,
 * requirements and facts.
 */
public interface GoalFactory {

	
	/**
	 * Sets the main goal of this specification. The returned ID is what addOptionalGoal,
	 * addUseTask and the requirement methods take as the holding goal. Those methods document an
	 * IDAException when the goal ID does not exist, so the main goal is set before anything is
	 * added under it.
	 */
	public String setMainGoal(MainGoal mainGoal);
	
	/**
	 * Adds an optional goal to the subgoals of the current main goal.
	 * @param holderGoalID The ID of the containing goal - can be MainGoal or OptionalGoal 
	 * @param optionalGoal The OptionalGoal to add
	 * @return The ID of the added goal
	 * @throws IDAException thrown if the holderGoal Id does not exist or if the goal cannot be added.
	 */
	public String addOptionalGoal(String holderGoalID, OptionalGoal optionalGoal) throws IDAException;
	
	/**
	 * Adds a task to the holding goal. 
	 * @param goalID The ID of the holding goal, can be MainGoal or OptionalGoal
	 * @param useTask The task to add
	 * @return The ID of the added task
	 * @throws IDAException thrown if the goalID is not valid or useTask cannot be added.
	 */
	public String addUseTask(String goalID, Task useTask) throws IDAException;
	
	/**
	 * Adds a data requirement to the holding goal.
	 * 
	 * @param goalID the goal to which the requirement should be added
	 * @param dataRequirement the dataRequirement to add
	 * @param dataRequirementClassURI the class URI of the data requirement
	 * @throws IDAException 
	 */
	public void addDataRequirement(String goalID, DataRequirement dataRequirement, URI dataRequirementClassURI) throws IDAException;

	/**
	 * Adds a Parameter to the holding Goal.
	 * 
	 * @param goalID the ID of the goal which should hold the parameter.
	 * @param parameter The {@link ParameterRequirement} describing the parameter.
	 * @param parameterInstances the instances of the parameter.
	 */
	public void addParamRequirement(String goalID, ParameterRequirement parameter, Object parameterInstances);
	
	/**
	 * The facts built up by the add...Fact methods. IDAInterface methods such as getPlans,
	 * checkPlan, refinePlan and loadCase take facts in this list form as clientFacts.
	 */
	public List<Fact> getFacts();
	
	/**
	 * Add a fact stating that a certain individual is of the type described in classURI
	 * @param individualURI
	 * @param classURI
	 */
	public void addClassFact(URI individualURI, URI classURI);
	
	/**
	 * Add an objectpropertyfact.
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectURI
	 */
	public void addObjectPropertyFact(URI subjectURI, URI objectPropertyURI, URI objectURI);
	
	/**
	 * Add a DataPropertyFact
	 * @param subjectURI
	 * @param dataPropertyURI
	 * @param value
	 */
	public void addDataPropertyFact(URI subjectURI, URI dataPropertyURI, int value);
	
	/**
	 * Add a DataPropertyFact
	 * @param subjectURI
	 * @param dataPropertyURI
	 * @param value
	 */
	public void addDataPropertyFact(URI subjectURI, URI dataPropertyURI, double value);
	
	/**
	 * Add a DataPropertyFact
	 * @param subjectURI
	 * @param dataPropertyURI
	 * @param value
	 */
	public void addDataPropertyFact(URI subjectURI, URI dataPropertyURI, boolean value);
	
	/**
	 * Add a DataPropertyFact
	 * @param subjectURI
	 * @param dataPropertyURI
	 * @param value
	 */
	public void addDataPropertyFact(URI subjectURI, URI dataPropertyURI, String value);
	
	/**
	 * Add a negative object property
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectURI
	 */
	public void addNegativeObjectPropertyFact(URI subjectURI, URI objectPropertyURI, URI objectURI);
	
	/**
	 * Add a negative data property
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectValue
	 */
	public void addNegativeDataPropertyFact(URI subjectURI, URI objectPropertyURI, String objectValue);
	
	/**
	 * Add a negative data property
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectValue
	 */
	public void addNegativeDataPropertyFact(URI subjectURI, URI objectPropertyURI, int objectValue);
	
	/**
	 * Add a negative data property
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectValue
	 */
	public void addNegativeDataPropertyFact(URI subjectURI, URI objectPropertyURI, double objectValue);
	
	/**
	 * Add a negative data property
	 * @param subjectURI
	 * @param objectPropertyURI
	 * @param objectValue
	 */
	public void addNegativeDataPropertyFact(URI subjectURI, URI objectPropertyURI, boolean objectValue);
	
	/**
	 * Add an annotation fact.
	 * @param subjectURI
	 * @param annotationPropertyName
	 * @param objectValue
	 */
	public void addAnnotationFact(URI subjectURI, String annotationPropertyName, String objectValue);
	
	/**
	 * Creates a unique individual name from the given object name.
	 * @param objectName the object name without unique part
	 * @return The unique name for objectName
	 */
	public String createIndividualID(String objectName);


}
