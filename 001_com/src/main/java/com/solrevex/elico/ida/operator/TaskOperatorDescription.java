/*
 * Describes one abstract task as an operator. Its key is the task ID and the class it creates is
 * AbstractTaskOperator, whose constructor reads the stored task to build its ports. Both help
 * texts are built from the task's name, and the long one also includes the task's help.
 */
package com.solrevex.elico.ida.operator;

import ch.uzh.ifi.ddis.ida.api.Task;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.tools.plugin.Plugin;

public class TaskOperatorDescription extends OperatorDescription {

	private final Task task;
	
	public TaskOperatorDescription(ClassLoader classLoader, Task task, Plugin plugin, String operatorGroup) throws ClassNotFoundException {
		// A ClassNotFoundException from the superclass is passed on to the caller, and
		// IDAOperatorFactory logs it.
		super(operatorGroup, task.getTaskID(), AbstractTaskOperator.class, classLoader, "magic_wand.png", plugin);
		this.task = task;
	}
	
	public Task getTask() {
		return task;
	}
	
	@Override
	public String getLongDescriptionHTML() {
		return "<p>This operator represents the abstract task <strong>'" + task.getTaskName() + "'</strong>. " +
			   "It will be populated with an operators by the IDA Wizard.</p>" +
			   "<p>" + task.getLongHelp() + "</p>";
	}
	
	public String getShortDescription() {
		return "<p>This operator represents the abstract task <strong>'" + task.getTaskName() + "'</strong>.";
	}
	
}
