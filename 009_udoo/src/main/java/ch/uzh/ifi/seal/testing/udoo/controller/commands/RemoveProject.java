/*
 * Removes a project from the model as an undoable command; undo adds the same project object back
 * only if execute reported that the removal succeeded, and otherwise returns false.
 */
package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;

public class RemoveProject implements ITodoCommand {
	private Project fProject;
	private ITodoListModel fModel;
	private boolean fIsExecuted;
	
	public RemoveProject(Project project, ITodoListModel model) {
		fProject = project;
		fModel = model;
	}

	@Override
	public boolean execute() {
		fIsExecuted = fModel.removeProject(fProject);
		return fIsExecuted;
	}
	
	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted)
			undone = fModel.addProject(fProject);
		return undone;
	}

}
