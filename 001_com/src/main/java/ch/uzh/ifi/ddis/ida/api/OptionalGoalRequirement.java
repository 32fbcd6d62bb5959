package ch.uzh.ifi.ddis.ida.api;

/**
 * A requirement for an optional goal. An {@link OptionalGoalRequirement} is a {@link Requirement}.
 *
 */
public interface OptionalGoalRequirement extends Requirement {
	}
