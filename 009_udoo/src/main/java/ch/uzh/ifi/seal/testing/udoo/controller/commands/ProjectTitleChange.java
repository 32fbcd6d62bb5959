/*
 * Renames a project through the model as an undoable command: execute saves the current title
 * before changing it, and undo reapplies that title only after a successful execute.
 */
package ch.uzh.ifi.seal.testing.udoo.controller.commands;

import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;

public class ProjectTitleChange implements ITodoCommand {
	private Project fProject;
	private ITodoListModel fModel;
	private String fNewTitle, fOldTitle;
	private boolean fIsExecuted;

	public ProjectTitleChange(Project project, ITodoListModel model,
			String newTitle) {
		fProject = project;
		fModel = model;
		fNewTitle = newTitle;
	}

	@Override
	public boolean execute() {
		// Must come before the change, or undo would restore the new title.
		fOldTitle = fProject.getTitle();
		fIsExecuted = fModel.changeTitle(fProject, fNewTitle);
		return fIsExecuted;
	}

	@Override
	public boolean undo() {
		boolean undone = false;
		if (fIsExecuted) 
			undone = fModel.changeTitle(fProject, fOldTitle);
		return undone;
	}

}
