package ch.uzh.ifi.ddis.ida.api;

import java.util.List;

/**
 * The interface to retrieve data for a goal (and subtypes of goal) from the API. 
 *
 */
public interface Goal {

	/**
	 * Display name of the goal, as distinct from the ontology ID below.
	 */
	public String getGoalName();
	
	/**
	 * The ID of the goal as taken from the ontology.
	 * @return The goal ID
	 */
	public String getGoalID();

	public List<DataRequirement> getDataRequirement();

	public List<ParameterRequirement> getParameterRequirement();

	public String getLongHelp();
	
}
