package ch.uzh.ifi.ddis.ida.api;

public interface Requirement extends Thing{
	/**
	 * Retrieves the opaque identifier of the requirement.
	 *
	 * @return The opaque identifier.
	 * @deprecated Use {@link #getId()} instead.
	 */
	@Deprecated
	String getID();

	/**
	 * Retrieves a human-readable name of the {@link Requirement}.
	 *
	 * @return A human readable name.
	 */
	String getRoleName();

	/**
	 * Retrieves an opaque identifier of the requirement.
	 *
	 * @return The opaque identifier.
	 * @see #getRoleName()
	 */
	String getRoleID();

	String getRestrictionType();

	/**
	 * Bounds of the restriction named by getRestrictionType(). This interface does not check that
	 * the minimum does not exceed the maximum.
	 */
	int getMinAmount();

	int getMaxAmount();

	String getClassName();

	String getClassID();
}
