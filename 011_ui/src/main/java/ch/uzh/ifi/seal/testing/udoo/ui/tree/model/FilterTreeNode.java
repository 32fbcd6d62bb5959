package ch.uzh.ifi.seal.testing.udoo.ui.tree.model;

import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.ITodoFilter;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

class FilterTreeNode extends DefaultMutableTreeNode implements ITodoListTreeNode {

    /**
     * Shared by every instance; it reports no elements, so the node always appears childless.
     */
    private static Enumeration<TreeNode> sEmptyEnum =
            new Enumeration<TreeNode>() {
                @Override
                public boolean hasMoreElements() {
                    return false;
                }

                @Override
                public TreeNode nextElement() {
                    return null;
                }
            };
    private ITodoFilter fFilter;

    public FilterTreeNode(ITodoFilter filter) {
        super();
        fFilter = filter;
    }

    @Override
    public Enumeration<TreeNode> children() {
        return sEmptyEnum;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    @Override
    public String toString() {
        return "<" + fFilter.label() + ">";
    }

    /**
     * Returns a new list each call, in the same order as the parent's list.
     */
    public List<Todo> getTodos() {
        List<Todo> todos = new LinkedList<>();
        for (Todo todo : ((ITodoListTreeNode) getParent()).getTodos()) {
            if (fFilter.filter(todo) != null) {
                todos.add(todo);
            }
        }
        return todos;
    }

    public Project getProject() {
        return ((ITodoListTreeNode) getParent()).getProject();
    }

	public boolean isRoot() {
		return ((ITodoListTreeNode) getParent()).isRoot();
	}
}
