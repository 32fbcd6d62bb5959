package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.util.Calendar;

/**
 * Implementation of ITodoCommand to change the due date of a Todo.
 * 
 */
public class DueDateChange implements ITodoCommand {

    private Todo fTodo;
    private ITodoListModel fModel;
    private Calendar fNewDate;
    private Calendar fOldDate;
    private boolean fIsExecuted;

    /**
     * Constructor
     * 
     * @param todo
     *        The Todo where the due date should be changed.
     * @param model
     *        The model where the Todo can be found.
     * @param newDate
     *        The new due date of the Todo.
     */
    public DueDateChange(Todo todo, ITodoListModel model, Calendar
	    newDate) {
	fTodo = todo;
	fModel = model;
	fNewDate = newDate;
	fOldDate = fTodo.getDueDate();
    }

    /*
     * (non-Javadoc)
     * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
     */
    @Override
    public boolean execute() {
	// Refreshed at execute so undo restores the date actually replaced; the Calendar returned by
	// getDueDate is kept as is, with no copy made here.
	fOldDate = fTodo.getDueDate();
	fIsExecuted = fModel.changeDueDate(fTodo, fNewDate);
	return fIsExecuted;
    }

    /*
     * (non-Javadoc)
     * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
     */
    @Override
    public boolean undo() {
	boolean undone = false;
	if (fIsExecuted) {
	    // Runs only after a successful execute.
	    undone = fModel.changeDueDate(fTodo, fOldDate);
	}
	return undone;
    }

}
