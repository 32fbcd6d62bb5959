/*
 * Pairs a data property with a typed literal, reading the names, the id and the value off them on
 * each call.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataProperty;

/**
 * A literal parameter of an operator application: the data property and its value.
 */
public class SimpleParameterImpl implements SimpleParameter {
  private static final long serialVersionUID = 1L;

  private DataProperty property;
  private Constant value;

  public SimpleParameterImpl(DataProperty property, Constant value) {
    this.property = property;
    this.value = value;
  }

  @Override
  public String getDataPropertyName() {
    return property.getDisplayName();
  }

  @Override
  public String getDataPropertyID() {
    return property.getID();
  }

  @Override
  public String getDataType() {
    // The type is given as the text of the constant's vocabulary type, and the value below as the
    // constant's stored string.
    return value.getType().toString();
  }

  @Override
  public String getValue() {
    return value.getValue();
  }

  @Override
  public String getId() {
    // Same value as getDataPropertyID; both read the data property's id.
    return property.getID();
  }
}
