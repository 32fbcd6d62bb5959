package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;

/**
 * Implementation of ITodoCommand to add a Project to the current TodoModel.
 *
 */
public class AddProject implements ITodoCommand {

	private Project fProject;
	private ITodoListModel fModel;
	/**
	 * Set only by execute and false until then, so undo before execute does nothing.
	 */
	private boolean fIsExecuted;

	/**
	 * Constructor
	 * @param project The Project who should be added
	 * @param model The TodoModel where the project should be added to.
	 */
	public AddProject(Project project, ITodoListModel model) {
		fProject = project;
		fModel = model;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#execute()
	 */
	@Override
	public boolean execute() {
		fIsExecuted = fModel.addProject(fProject);
		return fIsExecuted;
	}

	/* (non-Javadoc)
	 * @see ch.uzh.ifi.seal.testing.udoo.controller.commands.ITodoCommand#undo()
	 */
	@Override
	public boolean undo() {
		boolean undone = false;
		// Only a successful add is reversed, so a refused add never removes a project the model
		// already held.
		if (fIsExecuted) {
			undone = fModel.removeProject(fProject);
		}
		return undone;
	}

}
