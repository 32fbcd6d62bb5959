package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public class RemoveTodo implements ITodoCommand {
	private Todo fTodo;
	private Project fProject;
	private ITodoListModel fModel;
	private boolean fIsExecuted;

	public RemoveTodo(Todo todo, ITodoListModel model) {
		fTodo = todo;
		fModel = model;
	}

	@Override
	public boolean execute() {
		fProject = fModel.findProjectFor(fTodo);
		fIsExecuted = fModel.removeTodo(fTodo);
		return fIsExecuted;
	}

	@Override
	public boolean undo() {
		boolean undone = false;
		// A failed or never-run removal makes undo return false.
		if (fIsExecuted)
			undone = fModel.addTodo(fTodo, fProject);
		return undone;
	}

}
