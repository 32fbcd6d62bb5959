package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public class MoveTodo implements ITodoCommand {
	private Project fOldProject, fNewProject;
	private ITodoListModel fModel;
	private Todo fTodo;
	private boolean fIsExecuted;

	public MoveTodo(Todo todo, Project targetProject, ITodoListModel model) {
		fTodo = todo;
		fModel = model;
		fNewProject = targetProject;
	}

	@Override
	public boolean execute() {
		// Read before the move, because afterwards the model would report the target project.
		fOldProject = fModel.findProjectFor(fTodo);
		fIsExecuted = fModel.moveTodo(fTodo, fNewProject);
		return fIsExecuted;
	}

	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted)
			undone = fModel.moveTodo(fTodo, fOldProject);
		return undone;
	}

}
