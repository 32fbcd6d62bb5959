package ch.uzh.ifi.seal.testing.udoo.ui.tree.model;

import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.ITodoFilter;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectTreeNode extends DefaultMutableTreeNode implements
        IProjectTreeNode {

    public ProjectTreeNode(Project project) {
        super();
        setUserObject(project);
        ITodoFilter all = new ITodoFilter() {
            @Override
            public Todo filter(Todo todo) {
                return todo;
            }

            @Override
            public String label() {
                return "all";
            }
        };
        add(new FilterTreeNode(all));
    }

    @Override
    public String toString() {
        return ((Project) getUserObject()).getTitle();
    }

    public List<Todo> getTodos() {
        List<Todo> todos = new LinkedList<>();
        for (Enumeration e = children(); e.hasMoreElements();) {
            ITodoListTreeNode child = (ITodoListTreeNode) e.nextElement();
            // Filter children are skipped. Their getTodos calls back into this method, so
            // including them would recurse without end.
            if (child instanceof IProjectTreeNode) {
                todos.addAll(child.getTodos());
            }
        }
        todos.addAll(getProject().getTodos());
        return todos;
    }

    public Project getProject() {
        return (Project) getUserObject();
    }

}
