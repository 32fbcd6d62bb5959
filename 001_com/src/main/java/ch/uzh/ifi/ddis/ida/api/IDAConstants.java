package ch.uzh.ifi.ddis.ida.api;

/**
 * This interface contains constants that are used in IDA.
 * 
 * @see IDAFactory
 */
public interface IDAConstants {

  /**
   * Constant to be used in a {@link MultiFactDetect} object as first parameter to indicate that all
   * {@link TriplePattern}s must match.
   */
  public static final String ALL = "all";
  /**
   * Constant to be used in a {@link MultiFactDetect} object as first parameter to indicate that at
   * least one {@link TriplePattern} must matches.
   */
  public static final String EXIST = "exist";

  /**
   * The constant "uses", which is used to denote usage relations between operators and data in
   * task-operator-applications.
   */
  public static final String USES = "uses";
  /**
   * The constant "produces", which is used to denote output relations between operators and data in
   * task-operator-applications.
   */
  public static final String PRODUCES = "produces";
  /**
   * The constant "parameter", which is used to denote relations between operators and parameters in
   * task-operator-applications.
   */
  public static final String PARAMETER = "parameter";
  /**
   * The constant "simpleParameter", which is used to denote relations between operators and simple
   * parameters in task-operator-applications.
   */
  public static final String SIMPLE_PARAMETER = "simpleParameter";
  /**
   * The constant "taskInput", which is used to denote relations between tasks and data objects.
   */
  public static final String TASK_INPUT = "taskInput";

  /**
   * The constant "taskOutput", which is used to denote relations between tasks and data objects.
   */
  public static final String TASK_OUTPUT = "taskOutput";
  /**
   * The constant "optionalSubGoal", which is used to denote relations between main goals and
   * optional sub goals.
   */
  public static final String OPTIONAL_GOAL = "optionalSubGoal";
  /**
   * The constant "useTask", which is used to denote relations between main goals and tasks.
   */
  public static final String USE_TASK = "useTask";

  /**
   * The constant "Attribute", which is used to denote class assertions for data objects.
   */
  public static final String ATTRIBUTE = "Attribute";

  /**
   * Compile-time constant: the compiler inlines its value into every class that reads it, so
   * changing it only takes effect in classes recompiled afterwards. Code guarded by it is dropped
   * from those classes while it stays false.
   */
  public static final boolean DEBUG = false;

}
