package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * A scalar parameter value. Whatever type it was created from, getValue() returns text, so callers
 * must read getDataType() to interpret it.
 */
public interface SimpleParameter extends Serializable, Thing{
  /**
   * Retrieves a human-readable name of the datatype property.
   * 
   * @return A human readable name.
   * @see #getDataPropertyID()
   */
  String getDataPropertyName();

  /**
   * Retrieves an opaque identifier of the data property. <b>Note:</b> The data property should only
   * be used to check for data type equality. It is not recommended to parse the data property
   * identifier since the format can change in future versions.
   * 
   * @return An opaque identifier.
   * @see #getDataPropertyName()
   * @deprecated Use {@link #getId()} instead.
   */
  @Deprecated
  String getDataPropertyID();

  /**
   * Retrieves the data type of the property.
   * 
   * @return A string containing the data type of the property.
   */
  String getDataType();

  /**
   * Retrieves the actual value of the parameter as a string.
   * 
   * @return The value of the parameter.
   */
  String getValue();
}
