package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

/**
 * Implementation of ITodoCommand to change the descripiton of a Todo.
 *
 */
public class DescriptionChange implements ITodoCommand {

	private Todo fTodo;
	private ITodoListModel fModel;
	private String fNewDescription;
	private String fOldDescription;
	private boolean fIsExecuted;

	/**
	 * Constructor
	 * @param todo The Todo where the description should be changed.
	 * @param model the model where the Todo can be found.
	 * @param newDescription the new description of the Todo.
	 */
	public DescriptionChange(Todo todo, ITodoListModel model, String newDescription) {
		fTodo = todo;
		fModel = model;
		fNewDescription = newDescription;
		fOldDescription = fTodo.getDescription();
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
	 */
	@Override
	public boolean execute() {
		// Captured again at execute time, so undo restores the description that was actually
		// replaced, even if it changed after construction or before a repeated execute.
		fOldDescription = fTodo.getDescription();
		fIsExecuted = fModel.changeDescription(fTodo, fNewDescription);
		return fIsExecuted;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
	 */
	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted) {
			undone = fModel.changeDescription(fTodo, fOldDescription);
		}
		return undone;
	}

}
