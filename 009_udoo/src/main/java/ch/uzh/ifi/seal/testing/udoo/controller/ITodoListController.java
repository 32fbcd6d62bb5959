package ch.uzh.ifi.seal.testing.udoo.controller;

import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.util.Calendar;

/**
 * Interface for a todo list controller. 
 * 
 * The controller is the application component that manipulates the todo list model
 * instance assigned to it. 
 * The controller provides functionality to create, remove, or alter todos and projects that is to be used by the view. 
 *
 */
public interface ITodoListController {
	/**
	 * Changes the title of the todo
	 * @param todo the todo for which to change the title
	 * @param newTitle the new title of the todo
	 */
	public void changeTitle(Todo todo, String newTitle);
	/**
	 * Changes the due date of the todo
	 * @param todo the todo for which to change the due date
	 * @param newDueDate the new due date of the todo
	 */
	public void changeDueDate(Todo todo, Calendar newDueDate);
	/**
	 * Changes the priority of the todo
	 * @param todo the todo for which to change the priority
	 * @param newPriority the new priority of the todo
	 */
	public void changePriority(Todo todo, Todo.Priority newPriority);
	/**
	 * Changes the description of the todo
	 * @param todo the todo for which to change the description
	 * @param newDescription the new description of the todo
	 */
	public void changeDescription(Todo todo, String newDescription);
	/**
	 * Changes the title of the project
	 * @param project the project for which to change the title
	 * @param newTitle the new title of the project
	 */
	public void changeTitle(Project project, String newTitle); 
	
	/**
	 * Adds a new project to the todo list model
	 * 
	 * @return the created project
	 */
	public Project createProject();
	/**
	 * Removes a project from the todo list model
	 * @param project the project to remove
	 */
	public void removeProject(Project project);
	
	/**
	 * Adds a new todo to a project (or no project!) in the todo list model
	 * @param project the project to add the todo to (or null to add to no project)
	 * @return the created todo
	 */
	public Todo createTodo(Project project);
	/**
	 * Removes a todo from the todo list model.
	 * @param todo the todo to remove
	 */
	public void removeTodo(Todo todo);
	
	/**
	 * Moves a todo to a different project
	 * @param todo the todo which to move
	 * @param newProject the project to which to move the todo (or null to move it to no project)
	 */
	public void moveTodo(Todo todo, Project newProject);
	
	/**
	 * Changes the status of a todo (completed/uncompleted)
	 * @param todo the todo to change the status of
	 * @param newCompletionStatus the status (true = completed, false = uncompleted)
	 */
	public void changeStatus(Todo todo, boolean newCompletionStatus);
	
	/**
	 * Undoes the last action, if any
	 */
	public void undo();
	/**
	 * Re-applies the last undone action, if any
	 */
	public void redo();
}
