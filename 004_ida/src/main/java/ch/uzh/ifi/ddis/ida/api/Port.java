package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * A port of an operator or task, identified by its role.
 */
public interface Port extends Serializable {
	
	public String getRoleName();
	
	public String getRoleID();
	
	public String getLongHelp();
	
	public String getPortName();
	
}
