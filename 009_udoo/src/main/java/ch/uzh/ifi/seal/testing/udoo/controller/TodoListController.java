/*
 * Turns UI requests into command objects that change the shared model, and keeps an undo/redo
 * history of them. Each changing method wraps its arguments and the model in a command and hands
 * it to execute, which runs it and records it only on success. undo and redo move commands between
 * the two stacks, so the top of each stack is always the next command to reverse or replay. Create
 * methods build the new object with a default title and return it even when the command fails.
 */
package ch.uzh.ifi.seal.testing.udoo.controller;

import ch.uzh.ifi.seal.testing.udoo.controller.commands.AddProject;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.AddTodo;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.AddTodoToProject;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.CompletionStatusChange;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.DescriptionChange;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.DueDateChange;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.MoveTodo;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.PriorityChange;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.ProjectTitleChange;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.RemoveProject;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.RemoveTodo;
import ch.uzh.ifi.seal.testing.udoo.controller.commands.TodoTitleChange;
import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.util.Calendar;
import java.util.Stack;

/**
 * Provides functionalities for the UI to turn user input into changes in the model and creates todos and projects 
 *
 */
public class TodoListController implements ITodoListController {

	/**
	 * Passed to every command; the controller never changes the model directly.
	 */
	private ITodoListModel fModel;
	/* stacks for undo/redo functionality */
	private Stack<ITodoCommand> fUndos, fRedos;



	/**
	 * Both stacks start empty, so undo and redo do nothing until some command has succeeded.
	 */
	public TodoListController(ITodoListModel model) {
		fModel = model;
		fUndos = new Stack<ITodoCommand>();
		fRedos = new Stack<ITodoCommand>();
	}

	@Override
	public void changeDescription(Todo todo, String newDesc) {
		execute(new DescriptionChange(todo, fModel, newDesc));
	}

	@Override
	public void undo() {
		// if there is an undo action, undo it
		if(!fUndos.isEmpty()) {
			// The command is popped first; if its undo fails, the else branch pushes it back so it
			// stays on top and can be retried.
			ITodoCommand cmd = fUndos.pop();

			// if the undo was successful, save it to the respective stack
			if(cmd.undo()) 
				fRedos.push(cmd);
			else
				fUndos.push(cmd);
		}
	}

	@Override
	public void redo() {
		// if there is an redo action, redo it
		if(!fRedos.empty()) {
			ITodoCommand cmd = fRedos.pop();

			// Redo replays the same command object; unlike execute, a successful redo keeps the
			// remaining redo entries, so after undoing two changes both can be redone in turn.
			if(cmd.execute())
				fUndos.push(cmd);
			else
				fRedos.push(cmd);
		}
	}

	@Override
	public Todo createTodo(Project project) {
		Todo todo = new Todo("new todo");
		if(project == null)
			execute(new AddTodo(todo, fModel));
		else
			execute(new AddTodoToProject(todo, project, fModel));
		return todo;
	}

	private void execute(ITodoCommand command) {
		// Example: after two undos the redo stack holds two commands; one new successful change
		// empties it, and a failed one leaves both stacks untouched.
		if(command.execute()) {
			// undoing the command is only possible if the command was actually successful 
			fUndos.push(command);
			// a new operation clears the redo stack
			fRedos.clear();
		}
	}

	@Override
	public void changeDueDate(Todo todo, Calendar newDueDate) {
		execute(new DueDateChange(todo, fModel, newDueDate));
	}

	@Override
	public void changePriority(Todo todo, Todo.Priority newPriority) {
		execute(new PriorityChange(todo, fModel, newPriority));
	}

	@Override
	public void changeTitle(Todo todo, String newTitle) {
		execute(new TodoTitleChange(todo, fModel, newTitle));
	}

	@Override
	public void changeTitle(Project project, String newTitle) {
		execute(new ProjectTitleChange(project, fModel, newTitle));
	}

	@Override
	public Project createProject() {
		Project project = new Project("new project");
		execute(new AddProject(project, fModel));
		return project;
	}

	@Override
	public void moveTodo(Todo todo, Project newProject) {
		execute(new MoveTodo(todo, newProject, fModel));
	}

	@Override
	public void removeProject(Project project) {
		execute(new RemoveProject(project, fModel));
	}

	@Override
	public void removeTodo(Todo todo) {
		execute(new RemoveTodo(todo, fModel));
	}

	@Override
	public void changeStatus(Todo todo, boolean newStatus) {
		execute(new CompletionStatusChange(todo, fModel, newStatus));
	}

}
