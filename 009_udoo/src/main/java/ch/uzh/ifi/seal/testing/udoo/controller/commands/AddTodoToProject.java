package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

/**
 * Implementation of ITodoCommand to add a Todo to a project.
 *
 */
public class AddTodoToProject implements ITodoCommand {

	private Todo fTodo;
	private Project fProject;
	private ITodoListModel fModel;
	private boolean fIsExecuted;

	/**
	 * Constructor
	 * @param todo The Todo who should be added to a Project.
	 * @param project The Project where the Todo should be added.
	 * @param model The model where the Todo and Project can be found.
	 */
	public AddTodoToProject(Todo todo, Project project, ITodoListModel model) {
		fTodo = todo;
		fProject = project;
		fModel = model;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
	 */
	@Override
	public boolean execute() {
		fIsExecuted = fModel.addTodo(fTodo, fProject);
		return fIsExecuted;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
	 */
	@Override
	public boolean undo() {
		boolean undone = false;
		// Undo calls the same removeTodo as AddTodo, without the project, and only after a
		// successful execute; otherwise it returns false.
		if (fIsExecuted) {
			undone = fModel.removeTodo(fTodo);
		}
		return undone;
	}

}
