package ch.uzh.ifi.seal.testing.udoo.controller.commands;

/**
 * Command to manipulate a todo list model. 
 * 
 * Command objects should be created such that the actual action is only executed when the 
 * command is actually manipulating the model. Each command object should signal, whether 
 * a command was able to be executed. 
 * 
 * The {@link #undo()} method should undo the previous {@link #execute()} method call. If execute did not perform an
 * operation initially (e.g. if the specified parameter values directly equals the current value), the command is
 * considered not executed.
 * 
 * Example: A command class changes the title of a todo. 
 * The new title is provided via the constructor. This constructor also gets the todo and the model as parameters. 
 * The {@link #execute()} method stores the old title and sets the new title to the todo. The {@link #undo()} method sets
 * the old title to the todo again.
 * 
 *
 */
public interface ITodoCommand {
	/**
	 * Executes this command on the underlying model. 
	 * @return true, if the action was successfully performed, false otherwise.
	 */
	public boolean execute();
	/**
	 * Undoes this command on the underlying model. The action performed by this command object is 
	 * considered undone when this method returns <tt>true</tt>.
	 *   
	 * @return true, if the previous action of this command was undone, false otherwise.
	 */
	public boolean undo();
}
