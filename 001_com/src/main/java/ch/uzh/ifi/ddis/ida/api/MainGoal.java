package ch.uzh.ifi.ddis.ida.api;

import java.util.List;

/**
 * A support type for main goals. This class has been separated from {@link Goal} since
 * the main goal allows to define optional goal requirements for a main goal.
 *
 */
public interface MainGoal extends Goal {

	/**
	 * Gets the optional goal requirements of this main goal, if any. Optional goal requirements
	 * can be seen as references to optional goals that should additionally be fulfilled.
	 * @return The list of {@link OptionalGoalRequirement}s
	 */
	public List<OptionalGoalRequirement> getOptionalGoalRequirements();
	
}
