/*
 * Describes an operator class for the host. Names, id and help text are read from the KB concept;
 * the host's operator name, the service and the four port lists are kept as passed in.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.Operator;
import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.core.Concept;

import java.net.URI;
import java.util.List;

/**
 * An operator class of the KB with the host's operator name, its execution service and its ports.
 */
public class OperatorImpl implements Operator {
  private Concept operator;
  private String operatorName;
  private URI serviceURI;
  private List<Port> usedPorts;
  private List<Port> producedPorts;
  private List<Port> parameterPorts;
  private List<Port> simpleParameterPorts;

  public OperatorImpl(Concept operator, String operatorName, URI serviceURI, List<Port> usedPorts,
      List<Port> producedPorts, List<Port> parameterPorts, List<Port> simpleParameterPorts) {
    this.operator = operator;
    this.operatorName = operatorName;
    this.serviceURI = serviceURI;
    this.usedPorts = usedPorts;
    this.producedPorts = producedPorts;
    this.parameterPorts = parameterPorts;
    this.simpleParameterPorts = simpleParameterPorts;
  }

  @Override
  public String getOperatorDisplayName() {
    return operator.getDisplayName();
  }

  @Override
  public String getOperatorID() {
    return operator.getID();
  }

  @Override
  public String getOperatorName() {
    return operatorName;
  }

  @Override
  public URI getExecutioServiceURI() {
    return serviceURI;
  }

  @Override
  public List<Port> getUsedPorts() {
    return usedPorts;
  }

  @Override
  public List<Port> getProducedPorts() {
    return producedPorts;
  }

  @Override
  public List<Port> getParameterPorts() {
    return parameterPorts;
  }

  @Override
  public List<Port> getSimpleParameterPorts() {
    return simpleParameterPorts;
  }

  @Override
  public String getLongHelp() {
    // The concept's tool tip serves as long help; for concepts made by DataFactoryImpl it is an
    // empty string when no label was read for the id.
    return operator.getToolTip();
  }

  @Override
  public String getId() {
    // Gives the same value as getOperatorID; both read the concept id.
    return operator.getID();
  }
}
