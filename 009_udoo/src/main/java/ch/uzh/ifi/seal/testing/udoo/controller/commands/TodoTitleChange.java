package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public class TodoTitleChange implements ITodoCommand {
	private Todo fTodo;
	private ITodoListModel fModel;
	private String fNewTitle, fOldTitle;
	private boolean fIsExecuted;
	
	public TodoTitleChange(Todo todo, ITodoListModel model, String newTitle) {
		fTodo = todo;
		fModel = model;
		fNewTitle = newTitle;
	}

	@Override
	public boolean execute() {
		// Taken at execute time, so undo restores the title current then.
		fOldTitle = fTodo.getTitle();
		fIsExecuted = fModel.changeTitle(fTodo, fNewTitle);
		return fIsExecuted;
	}

	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted) 
			undone = fModel.changeTitle(fTodo, fOldTitle);
		return undone;
	}

}
