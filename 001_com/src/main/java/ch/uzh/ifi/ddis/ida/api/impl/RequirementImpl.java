package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.core.Entity;

/**
 * What data, optional goal and parameter requirements share: an id, the role (a property of the
 * KB) and the restriction ("exist" or "all") with its bounds, a maximum of -1 meaning no upper
 * bound.
 */
public abstract class RequirementImpl {
  private String id;
  private Entity role;
  private String restrictionType;
  private int minAmount;
  private int maxAmount;

  protected RequirementImpl(String id, Entity role, String restrictionType, int minAmount, int maxAmount) {
    this.id = id;
    this.role = role;
    this.restrictionType = restrictionType;
    this.minAmount = minAmount;
    this.maxAmount = maxAmount;
  }

  public String getId() {
    return id;
  }

  public String getID() {
    return id;
  }

  public String getRoleName() {
    return role.getDisplayName();
  }

  public String getRoleID() {
    return role.getID();
  }

  public String getRestrictionType() {
    return restrictionType;
  }

  public int getMinAmount() {
    return minAmount;
  }

  public int getMaxAmount() {
    return maxAmount;
  }
}
