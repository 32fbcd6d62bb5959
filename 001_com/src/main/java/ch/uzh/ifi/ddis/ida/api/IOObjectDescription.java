package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * A description of an IOObject used or produced by an operator application.
 *
 */
public interface IOObjectDescription extends Serializable {
	
	/**
	 * The role name of the object in the operator, e.g. "output".
	 * 
	 * @return The name of the restriction, the Role Name
	 */
	public String getRoleName();
	
	/**
	 * ID of the role whose name getRoleName returns.
	 */
	public String getRoleID();
	
	/**
	 * Gets the name of the role mapping by which this restriction has
	 * been derived.
	 * @return The name of the role mapping
	 */
	public String getRMRoleName();
	
	/**
	 * Name and ID of the object itself, as opposed to its type further below.
	 */
	public String getIOObjectName();

	public String getIOObjectID();

	/**
	 * A type for this object, e.g. AreaMap for Rome.
	 * @return The type
	 */
	public String getIOObjectType();
	
	/**
	 * The ID of the type of this object.
	 * @return The type
	 */
	public String getIOObjectTypeID();
	
	public String getIOOLocation();
	
}
