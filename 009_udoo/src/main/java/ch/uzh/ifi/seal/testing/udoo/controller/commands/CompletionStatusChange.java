package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

/**
 * Implementation of ITodoCommand to change the completion status of a Todo.
 *
 */
public class CompletionStatusChange implements ITodoCommand {

	private Todo fTodo;
	private ITodoListModel fModel;
	/**
	 * Target status; undo sets the status that execute replaced.
	 */
	private boolean fNewStatus, fOldStatus;
	private boolean fIsExecuted;

	/**
	 * Constructor
	 * @param todo The Todo where the completion status should be changed.
	 * @param model The model where the Todo can be found.
	 * @param newStatus the new completion status.
	 */
	public CompletionStatusChange(Todo todo, ITodoListModel model, boolean newStatus) {
		fTodo = todo;
		fModel = model;
		fNewStatus = newStatus;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
	 */
	@Override
	public boolean execute() {
		fOldStatus = fTodo.getStatus();
		fIsExecuted = fModel.changeStatus(fTodo, fNewStatus);
		return fIsExecuted;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
	 */
	@Override
	public boolean undo() {
		boolean undone = false;
		// Undo acts only after a successful execute.
		if (fIsExecuted) {
			undone = fModel.changeStatus(fTodo, fOldStatus);
		}
		return undone;
	}

}
