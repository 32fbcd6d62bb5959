package ch.uzh.ifi.ddis.ida.api;

import java.net.URI;
import java.util.List;

/**
 * This represents a contract of an operator with its used, produced and parameter {@link Port}s.
 *
 */
public interface Operator {

	public String getOperatorDisplayName();

	public String getOperatorID();

	public String getOperatorName();

	public URI getExecutioServiceURI();

	/**
	 * Ports grouped by role: used, produced, parameter and simple parameter, matching
	 * OperatorApplication's object and parameter lists.
	 */
	public List<Port> getUsedPorts();
	
	public List<Port> getProducedPorts();

	public List<Port> getParameterPorts();

	public List<Port> getSimpleParameterPorts();

	public String getLongHelp();
	
}
