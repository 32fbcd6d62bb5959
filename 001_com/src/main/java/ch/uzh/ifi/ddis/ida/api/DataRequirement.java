package ch.uzh.ifi.ddis.ida.api;

/**
 * A specialization of {@link Requirement} to describe data requirements.
 *
 */
public interface DataRequirement extends Requirement {
	
}
