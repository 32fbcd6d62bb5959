package ch.uzh.ifi.seal.testing.udoo.ui.model;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import javax.swing.tree.TreePath;

public class UIState {
	// The TreePath to the Todo in the tree
	private TreePath fPath;
	private Todo fTodo;
	private String fOriginalDescription;
	private String fNewDescription;
	
	public UIState() {}
	
	public void setSelectedTodo(Todo todo) {
		fTodo = todo;
	}
	
	public void setSelectedTreePath(TreePath path) {
		fPath = path;
	}
	
	public void setInitialDescription(String description) {
		fOriginalDescription = description;
		fNewDescription = description;
	}
	
	public Todo getTodo() {
		return fTodo;
	}
	
	/**
	 * Returns false while no initial description is set; otherwise it uses equals, so an initial
	 * "a" followed by a new "a" is unchanged, and a null new description counts as changed.
	 */
	public boolean descriptionHasChanged() {
		if(fOriginalDescription != null)
			return !fOriginalDescription.equals(fNewDescription);
		return false;
	}

	public void setNewDescription(String description) {
		fNewDescription = description;
	}
	
	public String getNewDescription() {
		return fNewDescription;
	}
}
