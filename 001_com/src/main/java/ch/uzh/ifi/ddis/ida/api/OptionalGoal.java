package ch.uzh.ifi.ddis.ida.api;

/**
 * A support type for optional goals.
 *
 */
public interface OptionalGoal extends Goal {

}
