package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a task.A task is a defined activity between input and output ports.
 * 
 */
public interface Task extends Serializable, Thing {
	/**
	 * Retrieves a human-readable name of the task.
	 * 
	 * @return A human-readable name for this task.
	 */
	public String getTaskName();

	/**
	 * Retrieves opaque identifier of the task.
	 * 
	 * @return An opaque identifier for the task
	 * @deprecated Use {@link #getId()} instead.
	 */
	@Deprecated
	public String getTaskID();

	/**
	 * Retrieves the list of input ports of the task.
	 * 
	 * @return The input port of the task.
	 */
	public List<Port> getInputPorts();

	/**
	 * Retrieves the list of output ports of the task.
	 * 
	 * @return The output port of the task.
	 */
	public List<Port> getOutputPorts();

	/**
	 * Retrieves a more detailed description of the task.
	 * 
	 * @return A human-readable description
	 */
	public String getLongHelp();
}
