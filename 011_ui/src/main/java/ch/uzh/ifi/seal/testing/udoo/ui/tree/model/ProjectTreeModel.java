/*
 * Swing tree model over the project tree nodes.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.tree.model;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProjectTreeModel extends DefaultTreeModel {

    public ProjectTreeModel(TreeNode root) {
        super(root);
    }

	/**
	 * Unlike DefaultTreeModel, this ignores newValue and only fires a change event, so an edit
	 * never replaces the node's user object.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		MutableTreeNode aNode = (MutableTreeNode) path.getLastPathComponent(); 
		nodeChanged(aNode);
	}

}
