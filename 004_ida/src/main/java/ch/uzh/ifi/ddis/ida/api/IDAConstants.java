package ch.uzh.ifi.ddis.ida.api;

/**
 * Provides some simple String constants used by the API.
 *
 */
public interface IDAConstants {

	/**
	 * Static debug flag.
	 */
	public static final boolean DEBUG = false;
	
	/**
	 * A way to instruct to do something for all instances, roles, ...
	 */
	public static final String ALL = "all";

	/**
	 * A way to instruct to do something for at least one instances, roles, ...
	 */
	public static final String EXIST = "exist";

	/**
	 * The name of the RoleMapping role instance that takes some input ressoure
	 * of an operator application according to this role. (see {@link Requirement}
	 * and {@link IOObjectDescription}.)
	 */
	public static final String USES = "uses";

	/**
	 * The name of the RoleMapping role instance that produces some output ressoure
	 * of an operator application according to this role. (see {@link Requirement}
	 * and {@link IOObjectDescription}.)
	 */
	public static final String PRODUCES = "produces";

	/**
	 * The name of the RoleMapping role instance that defines some parameter for an
	 * operator application according to this role. (see {@link Requirement}
	 * and {@link Parameter}.)
	 */
	public static final String PARAMETER = "parameter";


	/**
	 * The name of the RoleMapping role instance that defines some simple
	 * parameter for an operator application according to this role.
	 * (see {@link Requirement} and {@link SimpleParameter}.)
	 */
	public static final String SIMPLE_PARAMETER = "simpleParameter";

	/**
	 * The name of the RoleMapping role instance that defines some task input argument of an operator.
	 */
	public static final String TASK_INPUT = "taskInput";
	
	/**
	 * The name of the RoleMapping role instance that defines some task output argument of an operator.
	 */
	public static final String TASK_OUTPUT = "taskOutput";

}
