/*
 * Registers one operator description for each task in the tree that the IDA controller returns,
 * walking the tree depth first. The root task goes into the base group "ida", and each child's
 * group is its parent's group plus "." and the parent's task name.
 */
package com.solrevex.elico.ida.operator;

import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;

import com.solrevex.elico.ida.IDAController;
import com.solrevex.tools.GenericOperatorFactory;
import com.solrevex.tools.LogService;
import com.solrevex.tools.OperatorService;
import com.solrevex.tools.plugin.Plugin;

import java.util.logging.Level;

public class IDAOperatorFactory implements GenericOperatorFactory {

	public static final String OPERATOR_GROUP_KEY = "ida";
	
	public void registerOperators(ClassLoader classLoader, Plugin plugin) {
		try {
			Tree<Task> tasks = IDAController.getInstance().getTasks();
			if (tasks != null) {
				register(tasks, classLoader, plugin, OPERATOR_GROUP_KEY);
			} else {
				LogService.getRoot().log(Level.WARNING, "Cannot register abstract IDA task operators. IDA returned null task tree.");
			}
		} catch (Exception e) {
			// A failure while fetching the tree stops all registration; the error is only logged.
			LogService.getRoot().log(Level.WARNING, "Cannot register abstract IDA task operator: " + e, e);
		}
	}

	private void register(Tree<Task> tasks, ClassLoader classLoader, Plugin plugin, String baseGroup) {
		Task task = tasks.getData();
		
		try {
			TaskOperatorDescription opDesc = new TaskOperatorDescription(classLoader, task, plugin, baseGroup);
			OperatorService.registerOperator(opDesc);
		} catch (Exception e) {
			// A failure for one task is logged, and its children are still visited.
			LogService.getRoot().log(Level.WARNING, "Cannot register abstract IDA task operator: " + e, e);
		}
		
		for (Tree<Task> child : tasks.getChildren()) register(child, classLoader, plugin, baseGroup + "." + task.getTaskName());
	}
}
