package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public class PriorityChange implements ITodoCommand {

	private Todo fTodo;
	private ITodoListModel fModel;
	private Todo.Priority fNewPriority, fOldPriority;
	private boolean fIsExecuted;

	public PriorityChange(Todo todo, ITodoListModel model, Todo.Priority newPriority) {
		fTodo = todo;
		fModel = model;
		fNewPriority = newPriority;
		fOldPriority = fTodo.getPriority();
	}

	@Override
	public boolean execute() {
		fOldPriority = fTodo.getPriority();
		fIsExecuted = fModel.changePriority(fTodo, fNewPriority);
		return fIsExecuted;
	}

	@Override
	public boolean undo() {
		boolean undone = false;
		// Without a successful execute, undo returns false and changes nothing.
		if (fIsExecuted)
			undone = fModel.changePriority(fTodo, fOldPriority);
		return undone;
	}

}
