package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * Represents a single port of an operator, representing input, output or parameters.
 * 
 */
public interface Port extends Serializable, Thing {
	/**
	 * Retrieves a human-readable name for the port.
	 * 
	 * @return The human-readable name for the port.
	 */
	String getRoleName();

	/**
	 * Retrieves an opaque identifier of the port. <b>Note:</> The port id should only be used to check for port equality.
	 * It is not recommended to parse the port id since the format can change in future versions.
	 * 
	 * @return An opaque identifier of the port.
	 * @deprecated Use {@link #getId()} instead.
	 */
	@Deprecated
	String getRoleID();

	/**
	 * Retrieves a more detailed human-readable description of the port.
	 * 
	 * @return A more detailed human-readable description of the port.
	 */
	String getLongHelp();
	
	
  /**
   * Retrieves the human-readable name of the port.
   * 
   * @return The human-readable name of the port.
   */
  String getPortName();
}
