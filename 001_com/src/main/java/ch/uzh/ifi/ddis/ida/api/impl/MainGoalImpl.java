/*
 * Adds a main goal's optional-goal requirements to the data and parameter requirements that
 * GoalImpl keeps.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.OptionalGoalRequirement;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.core.Concept;

import java.util.List;

/**
 * A main goal with its requirements and the optional goals it may be combined with.
 */
public class MainGoalImpl extends GoalImpl implements MainGoal {
  /**
   * Kept as given, not copied, so a caller that changes the list changes what
   * getOptionalGoalRequirements returns.
   */
  private List<OptionalGoalRequirement> optionalGoalReqs;

  public MainGoalImpl(Concept goal, List<DataRequirement> dataReqs,
      List<ParameterRequirement> paramReqs, List<OptionalGoalRequirement> optionalGoalReqs) {
    super(goal, dataReqs, paramReqs);
    this.optionalGoalReqs = optionalGoalReqs;
  }

  @Override
  public List<OptionalGoalRequirement> getOptionalGoalRequirements() {
    return optionalGoalReqs;
  }
}
