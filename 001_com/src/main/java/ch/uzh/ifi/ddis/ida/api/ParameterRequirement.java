package ch.uzh.ifi.ddis.ida.api;

public interface ParameterRequirement extends Thing{
  /**
   * Retrieves the opaque identifier of the parameter requirement.
   * 
   * @return The opaque identifier.
   * @deprecated Use {@link #getId()} instead.
   */
  @Deprecated
  public String getID();

  /**
   * Retrieves a human-readable name of the requirement.
   * 
   * @return A human readable name.
   */
  public String getRoleName();

  /**
   * Retrieves an opaque identifier of the requirement.
   * 
   * @return The opaque identifier.
   * @see #getRoleName()
   */
  public String getRoleID();

  public String getRestrictionType();

  /**
   * Bounds of the restriction named by getRestrictionType(). Nothing here checks that the minimum
   * does not exceed the maximum.
   */
  public int getMinAmount();

  public int getMaxAmount();

  public String getDataType();
}
