package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * A data requirement of a goal: objects of a class to be given for a role.
 */
public class DataRequirementImpl extends RequirementImpl implements DataRequirement {
  private Concept type;

  public DataRequirementImpl(String id, ObjectProperty role, String restrictionType, int minAmount,
      int maxAmount, Concept type) {
    super(id, role, restrictionType, minAmount, maxAmount);
    this.type = type;
  }

  @Override
  public String getClassName() {
    return type.getDisplayName();
  }

  @Override
  public String getClassID() {
    return type.getID();
  }
}
