package ch.uzh.ifi.ddis.ida.api;

/**
 * Defines a requirement about a parameter of a certain data type.
 *
 */
public interface ParameterRequirement {

	/**
	 * Same members as Requirement without extending it, with a data type in place of a class.
	 */
	public String getID();

	public String getRoleName();

	public String getRoleID();
	
	public String getRestrictionType();
	
	public int getMinAmount();

	public int getMaxAmount();
	
	public String getDataType();
	
}
