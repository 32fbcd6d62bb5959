package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

/**
 * Implementation of ITodoCommand to add a Todo
 *
 */
public class AddTodo implements ITodoCommand {

	private Todo fTodo;
	private ITodoListModel fModel;
	/**
	 * Holds the model's answer from the last execute; false until execute runs.
	 */
	private boolean fIsExecuted;

	/**
	 * Constructor
	 * @param todo The Todo who should be added
	 * @param model The model where the Todo should be added
	 */
	public AddTodo(Todo todo, ITodoListModel model) {
		fTodo = todo;
		fModel = model;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
	 */
	@Override
	public boolean execute() {
		fIsExecuted = fModel.addTodo(fTodo);
		return fIsExecuted;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
	 */
	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted) {
			undone = fModel.removeTodo(fTodo);
		}
		return undone;
	}

}
