package ch.uzh.ifi.ddis.ida.api;

/**
 * This is the super type for requirements of {@link Goal}s.
 *
 */
public interface Requirement {
	
	/**
	 * Gets the ID of the requirement to differentiate several requirements
	 * of the same type if they are mixed in lists.
	 * 
	 * @return The ID of the requirement
	 */
	public String getID();

	/**
	 * The name of the role, e.g. "output".
	 * 
	 * @return The name of the restriction, the Role Name
	 */
	public String getRoleName();	
	
	/**
	 * ID of the role named by getRoleName. The restriction type examples below use the same
	 * strings as IDAConstants.ALL and IDAConstants.EXIST.
	 */
	public String getRoleID();
	
	/**
	 * Gets restriction type of the requirement, e.g. "all" or "exist". 
	 * @return The restriction type
	 */
	public String getRestrictionType();

	/**
	 * Gets the minimum amount of the restriction.
	 * @return The minimum amount
	 */
	public int getMinAmount();

	/**
	 * Gets the maximum amount of the restriction.
	 * @return The maximum amount
	 */
	public int getMaxAmount();

	/**
	 * The name of the class required for this role.
	 * @return The name of the class
	 */
	public String getClassName();


	/**
	 * The ID of the class required for this role.
	 */
	public String getClassID();

}
