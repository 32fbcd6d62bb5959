package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.OptionalGoalRequirement;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * A reference from a main goal to an optional goal (the class) through a role.
 */
public class OptionalGoalRequirementImpl extends RequirementImpl implements OptionalGoalRequirement {
  private Concept goal;

  public OptionalGoalRequirementImpl(String id, ObjectProperty role, String restrictionType,
      int minAmount, int maxAmount, Concept goal) {
    super(id, role, restrictionType, minAmount, maxAmount);
    this.goal = goal;
  }

  @Override
  public String getClassName() {
    return goal.getDisplayName();
  }

  @Override
  public String getClassID() {
    return goal.getID();
  }
}
