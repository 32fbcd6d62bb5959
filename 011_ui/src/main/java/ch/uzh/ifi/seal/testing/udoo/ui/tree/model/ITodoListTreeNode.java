package ch.uzh.ifi.seal.testing.udoo.ui.tree.model;

import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

public interface ITodoListTreeNode extends MutableTreeNode {

    /**
     * Gets the filtered list of todos for this TreeNode.
     * @return List of todos
     */
    public List<Todo> getTodos();
    
    /**
     * Gets the project this node derives from.
     * @return the parent project.
     */
    public Project getProject();
    
    /**
     * FilterTreeNode answers this from its parent, so the result describes the enclosing project
     * node.
     */
    public boolean isRoot();
}
