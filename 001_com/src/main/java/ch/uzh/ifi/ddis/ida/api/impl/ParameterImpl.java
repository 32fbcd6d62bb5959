/*
 * Pairs a role with an instance and that instance's class, reading names and ids off those
 * entities on each call.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * A parameter of an operator application: the role and the instance (with its class) filling it.
 */
public class ParameterImpl implements Parameter {
  private static final long serialVersionUID = 1L;

  /**
   * PlanFactoryImpl sets the parameter object property here for every parameter it creates.
   */
  private ObjectProperty role;
  private Instance instance;
  private Concept type;

  public ParameterImpl(ObjectProperty role, Instance instance, Concept type) {
    this.role = role;
    this.instance = instance;
    this.type = type;
  }

  @Override
  public String getRoleName() {
    return role.getDisplayName();
  }

  @Override
  public String getRoleID() {
    return role.getID();
  }

  @Override
  public String getInstName() {
    return instance.getDisplayName();
  }

  @Override
  public String getInstID() {
    return instance.getID();
  }

  @Override
  public String getInstTypeName() {
    return type.getDisplayName();
  }

  /**
   * Both this getter and getInstTypeName read the class entity, not the instance.
   */
  @Override
  public String getInstClassID() {
    return type.getID();
  }
}
