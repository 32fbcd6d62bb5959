package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * A restriction for a parameter, given by a role and an instance.
 * 
 */
public interface Parameter extends Serializable {
	
	
	public String getRoleName();

	public String getRoleID();

	/**
	 * The instance filling the role, as given by createParameter's instanceName.
	 */
	public String getInstName();

	public String getInstID();

	public String getInstTypeName();
	
	public String getInstClassID();
	
}
