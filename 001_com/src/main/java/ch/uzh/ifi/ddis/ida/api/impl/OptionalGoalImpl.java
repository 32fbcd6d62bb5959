/*
 * An optional goal carries only what GoalImpl keeps: its class and its data and parameter
 * requirements.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.OptionalGoal;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.core.Concept;

import java.util.List;

/**
 * An optional goal with its requirements.
 */
public class OptionalGoalImpl extends GoalImpl implements OptionalGoal {

  public OptionalGoalImpl(Concept goal, List<DataRequirement> dataReqs,
      List<ParameterRequirement> paramReqs) {
    super(goal, dataReqs, paramReqs);
  }
}
