package ch.uzh.ifi.ddis.ida.api;

import java.net.URI;
import java.util.List;

/**
 * Represents an operator.Operator Ports represent input, output and parameters of an operator.
 * 
 */
public interface Operator extends Thing{
  /**
   * Retrieves a human-readable representation of the operator's name.
   * 
   * @return A human-readable name for the operator.
   * @see #getOperatorID()
   */
  public String getOperatorDisplayName();

  /**
   * Retrieves a technical operator id. <b>Note:</b> It is not guaranteed that the format of the id
   * does not change in future implementations and should thus be handled with care.
   * 
   * @return An technical identifier for the operator which uniquely identifies it within the KB.
   * @see #getOperatorDisplayName()
   * @deprecated Use {@link #getId()} instead.
   */
  @Deprecated
  public String getOperatorID();

  /**
   * 
   * @return The name of the operator class the operator instantiates.
   */
  public String getOperatorName();

  /**
   * Retrieves the execution service that is responsible for the execution of this operator.
   * 
   * @return The URI of the operator's execution service
   */
  public URI getExecutioServiceURI();

  /**
   * Retrieves all ports that operator uses as input.
   * 
   * @return The list of used ports.
   */
  public List<Port> getUsedPorts();

  /**
   * Retrieves all ports that operator produces as output.
   * 
   * @return The list of produced ports.
   */
  public List<Port> getProducedPorts();

  /**
   * Retrieves all ports that operator requires as parameters.
   * 
   * @return The list of parameter-ports.
   */
  public List<Port> getParameterPorts();

  /**
   * Retrieves all ports that operator requires as simple parameters.
   * 
   * @return The list of simple parameter-ports.
   */
  public List<Port> getSimpleParameterPorts();

  /**
   * Retrieves a human-readable description of the operator.
   * 
   * @return A human-readable description of the operator.
   */
  public String getLongHelp();
}
