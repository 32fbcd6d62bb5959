package ch.uzh.ifi.ddis.ida.api;

import java.util.List;

/**
 * A goal in the context of the IDA framework represents a generic statement of what the user wants
 * to achieve. It consists of a set of requirements that specify what data and parameter instances
 * are required in order to be able to fulfill the goal.<br>
 * Goals can thus be thought of as a specification of the inputs needed to solve a certain
 * statistical/domain specific problem.
 * 
 * @see IDAInterface#createEmptyGoalSpecification()
 * @see DataRequirement
 * @see ParameterRequirement
 * @see Task
 * 
 */
public interface Goal extends Thing {
  /**
   * Returns a human-readable name for the goal.
   * 
   * @return A short string representation of the goal's name.
   */
  public String getGoalName();

  /**
   * Returns a technical identifier for the goal. Note that the identifier is implementation
   * specific and thus not necessarily human-readable. The format can thus not be assumed not to
   * change in future implementations of the interface.
   * 
   * @return A short string representation of the goal's identifier
   * @deprecated Use {@link #getId()} instead.
   */
  @Deprecated
  public String getGoalID();

  /**
   * Returns the set of data requirements of this goal. A data requirement describes what kind of
   * data (in form of {@link IOObjectDescription}s) needs to be provided for the goal to be
   * fulfilled. Note that data requirements can be linked to each other through ports. Consider a
   * goal "build a statistical model. This goal might have a {@link DataRequirement} of type
   * "independent variable" and a second {@link DataRequirement} of type "dependent variable". Each
   * of these will be satisfied by providing inputs of type "independent variable" and "dependent
   * variable" to the planner.
   * 
   * @return A list containing the data requirements of the goal.
   */
  public List<DataRequirement> getDataRequirement();

  /**
   * Returns the list of parameter requirements of this goal. A {@link ParameterRequirement} denotes
   * that complex parameter must be provided for this goal. A complex parameter can be instantiated
   * by providing at least a role id (e.g. in CausalDiscovery the role id for a
   * {@link ParameterRequirement} might be "variableName") and optionally sub-parameters. Note that
   * the isList flag denotes that the parameter consists of a list of {@link ParameterRequirement}s
   * of a specific role class. This can be used e.g. if a task must be repeated several times (e.g.
   * to validate the generated model with postulated values). Note that it is not possible to
   * specify a list of list (which are also called nested bags).
   * 
   * @return A list of parameter requirements of the goal
   */
  public List<ParameterRequirement> getParameterRequirement();

  /**
   * Returns a longer human-readable description of the goal.
   * 
   * @return A longer human-readable description of the goal.
   */
  public String getLongHelp();
}
