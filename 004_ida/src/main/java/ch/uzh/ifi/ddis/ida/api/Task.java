package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;
import java.util.List;

/**
 * A task which can be implemented by an operator, with its input and output ports.
 */
public interface Task extends Serializable {
	
	public String getTaskName();
	
	public String getTaskID();
	
	/**
	 * Task ports; IDAConstants names their roles TASK_INPUT and TASK_OUTPUT.
	 */
	public List<Port> getInputPorts();
	
	public List<Port> getOutputPorts();
	
	public String getLongHelp();
}
