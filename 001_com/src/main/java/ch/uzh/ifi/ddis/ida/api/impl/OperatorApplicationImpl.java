/*
 * Holds one operator application of a plan as passed to its constructor, and answers the host by
 * reading names and ids off the instance and class entities. Nested steps make the applications a
 * tree: a dominating or task application lists its sub-applications. Callers that walk the tree
 * recursively depend on steps never being null.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Instance;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * An application of an operator (or task) class: the applied instance, the host's operator name,
 * the execution service, the objects and parameters, the type and the nested steps (never null).
 */
public class OperatorApplicationImpl implements OperatorApplication {
  private static final long serialVersionUID = 1L;

  private Instance operator;
  private Concept operatorType;
  /**
   * The name the application was created with; PlanFactoryImpl passes its opName here, the same
   * string it derives the instance id from.
   */
  private String annOperatorName;
  /**
   * May be null: PlanFactoryImpl sets no service when it builds an application.
   */
  private URI serviceURI;
  private List<IOObjectDescription> used;
  private List<IOObjectDescription> produced;
  private List<Parameter> parameters;
  private List<SimpleParameter> simpleParameters;
  private OpType opType;
  private List<OperatorApplication> steps;

  public OperatorApplicationImpl(Instance operator, Concept operatorType, String annOperatorName,
      URI serviceURI, List<IOObjectDescription> used, List<IOObjectDescription> produced,
      List<Parameter> parameters, List<SimpleParameter> simpleParameters, OpType opType,
      List<OperatorApplication> steps) {
    this.operator = operator;
    this.operatorType = operatorType;
    this.annOperatorName = annOperatorName;
    this.serviceURI = serviceURI;
    this.used = used;
    this.produced = produced;
    this.parameters = parameters;
    this.simpleParameters = simpleParameters;
    this.opType = opType;
    // A null steps list becomes the shared immutable empty list, so recursive walks need no null
    // check, but adding to that list throws UnsupportedOperationException.
    this.steps = steps != null ? steps : Collections.<OperatorApplication> emptyList();
  }

  @Override
  public String getAnnOperatorName() {
    return annOperatorName;
  }

  @Override
  public String getOperatorTypeName() {
    return operatorType.getDisplayName();
  }

  @Override
  public String getOperatorTypeID() {
    return operatorType.getID();
  }

  @Override
  public String getOperatorName() {
    return operator.getDisplayName();
  }

  @Override
  public String getOperatorID() {
    return operator.getID();
  }

  @Override
  public URI getExecutionServiceURI() {
    return serviceURI;
  }

  @Override
  public List<IOObjectDescription> getUsedObject() {
    return used;
  }

  @Override
  public List<IOObjectDescription> getProducedObject() {
    return produced;
  }

  @Override
  public List<Parameter> getParameters() {
    return parameters;
  }

  @Override
  public List<SimpleParameter> getSimpleParameters() {
    return simpleParameters;
  }

  @Override
  public OpType getOpType() {
    return opType;
  }

  @Override
  public List<OperatorApplication> getSteps() {
    return steps;
  }
}
