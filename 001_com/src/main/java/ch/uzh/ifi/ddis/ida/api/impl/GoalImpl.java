package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.Goal;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.core.Concept;

import java.util.List;

/**
 * Implementation of the {@link Goal} interface. This implementation offers some inspection methods.
 * 
 * 
 */
public class GoalImpl implements Goal {
  private Concept goal;

  /**
   * Both lists are stored as given and may be null, so the getters can return null.
   */
  private List<DataRequirement> dataReqs;
  private List<ParameterRequirement> paramReqs;

  /**
   * Create a new implementation instance.
   * 
   * @param goal Concept object of the goal
   * @param dataReqs The list of data requirements. Can be <code>null</code> if no data requirements are known yet.
   * @param paramReqs The list of parameter requirements. Can be <code>null</code> if no parameter
   *          requirements are known yet.
   */
  public GoalImpl(Concept goal, List<DataRequirement> dataReqs, List<ParameterRequirement> paramReqs) {
    this.goal = goal;
    this.dataReqs = dataReqs;
    this.paramReqs = paramReqs;
  }

  @Override
  public String getGoalName() {
    return this.goal.getDisplayName();
  }

  /**
   * Returns the same value as getId().
   */
  @Override
  public String getGoalID() {
    return this.goal.getID();
  }

  @Override
  public List<DataRequirement> getDataRequirement() {
    return this.dataReqs;
  }

  @Override
  public List<ParameterRequirement> getParameterRequirement() {
    return this.paramReqs;
  }

  @Override
  public String getLongHelp() {
    return this.goal.getToolTip();
  }

  @Override
  public String getId() {
    return this.goal.getID();
  }
}
