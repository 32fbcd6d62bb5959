package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;
import java.util.List;

/**
 * A java-native representation of a plan as produced by the AI-planner.
 * The basic member is a List of operator applications.
 */
public interface Plan extends Serializable {
	
	/**
	 * The rank of the plan.
	 */
	public double getRank();
	/**
	 * The operator applications of this plan; dominating or task applications hold further steps.
	 */
	public List<OperatorApplication> getOperatorApplications();

}
