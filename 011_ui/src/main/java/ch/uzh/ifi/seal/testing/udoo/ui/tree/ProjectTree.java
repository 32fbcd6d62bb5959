package ch.uzh.ifi.seal.testing.udoo.ui.tree;

import ch.uzh.ifi.seal.testing.udoo.controller.ITodoListController;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.dnd.ToTodoTransferHandler;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.IProjectTreeNode;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ITodoListTreeNode;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ProjectTreeModel;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ProjectTreeNode;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProjectTree extends JTree {

    private final ITodoListController fController;

    public ProjectTree(final TreeNode root, final ITodoListController controller) {
        fController = controller;
        setModel(new ProjectTreeModel(root));
        setTransferHandler(new ToTodoTransferHandler(controller));
        initEditor();
        // ON means drops land on a node, not between nodes.
        setDropMode(DropMode.ON);
        setEditable(true);
    }

    private void initEditor() {

        final ProjectEditor editor = new ProjectEditor(this, new DefaultTreeCellRenderer());

        // Finishing an inline rename makes the model fire treeNodesChanged. That event is the only
        // point where a new project title reaches the controller.
        getModel().addTreeModelListener(new TreeModelListener() {

            @Override
            public void treeStructureChanged(final TreeModelEvent e) {
                // Nothing to do

            }

            @Override
            public void treeNodesRemoved(final TreeModelEvent e) {
                // Nothing to do
            }

            @Override
            public void treeNodesInserted(final TreeModelEvent e) {
                // Nothing to do
            }

            @Override
            public void treeNodesChanged(final TreeModelEvent e) {

                // Only the first path element and the first changed child are read. This works
                // because projects are direct children of the root.
                final Object parent = e.getPath()[0];
                final ITodoListTreeNode changed = (ITodoListTreeNode) getModel().getChild(parent, e.getChildIndices()[0]);
                // The title is taken from the editor, which swaps a blank entry for the old title.
                fController.changeTitle(changed.getProject(), (String) editor.getCellEditorValue());
            }
        });
        setCellEditor(editor);
    }

    @SuppressWarnings("serial")
    private class ProjectEditor extends DefaultTreeCellEditor {

        private String fOldTitle;

        public ProjectEditor(final JTree tree, final DefaultTreeCellRenderer renderer) {
            super(tree, renderer);
        }

        @Override
        public Object getCellEditorValue() {
            // fOldTitle is the title the node had when editing started.
            String value = (String) super.getCellEditorValue();
            if (value.trim().equals("")) {
                value = fOldTitle;
            }
            return value;
        }

        @Override
        public boolean isCellEditable(final EventObject anEvent) {
            boolean isEditable = super.isCellEditable(anEvent);

            if (isEditable && anEvent instanceof MouseEvent) {
                final TreePath path = tree.getPathForLocation(((MouseEvent) anEvent).getX(), ((MouseEvent) anEvent).getY());
                if (path != null) {
                    // lastRow is set to the clicked row for DefaultTreeCellEditor's own use.
                    lastRow = tree.getRowForPath(path);
                    final Object clickedNode = path.getLastPathComponent();

                    if (clickedNode != null && clickedNode instanceof ITodoListTreeNode) {
                        // By mouse, only project nodes other than the root can be renamed. Events
                        // that are not mouse events, such as editProject, keep the result from the
                        // superclass.
                        isEditable = (clickedNode instanceof IProjectTreeNode) && !((ITodoListTreeNode) clickedNode).isRoot();
                    }
                } else {
                    isEditable = false;
                }
            }
            return isEditable;
        }

        @Override
        public Component getTreeCellEditorComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row) {
            // Called for every edit, also one started by editProject without a mouse click.
            fOldTitle = ((ITodoListTreeNode) value).getProject().getTitle();
            return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
        }
    }

    /**
     * Checks whether a project is selected.
     * 
     * @return True if a project is selected.
     */
    public boolean isSelected() {
        return getSelectionCount() != 0;
    }

    /**
     * Returns the currently selected project.
     * 
     * @return Selected project, or <code>null</code> if nothing is selected.
     */
    public Project getSelectedProject() {
        Project project = null;
        // Exactly one node must be selected. The root or a multiple selection gives null.
        if (isSelected() && getSelectionCount() < 2) {
            final ITodoListTreeNode selected = (ITodoListTreeNode) getSelectionPath().getLastPathComponent();
            if (!selected.isRoot()) {
                project = selected.getProject();
            }
        }
        return project;
    }

    /**
     * Returns the currently selected projects.
     * 
     * @return List of selected projects.
     */
    public List<Project> getSelectedProjects() {
        final TreePath[] paths = getSelectionPaths();
        final List<Project> projects = new LinkedList<Project>();
        if (paths != null) {
            for (final TreePath path : paths) {
                // Component 1 is the root's child, so any selected node deeper in the tree maps to
                // its project. The root alone is no project.
                if (path.getPathCount() > 1) {
                    projects.add(((ITodoListTreeNode) path.getPathComponent(1)).getProject());
                }
            }
        }
        return projects;
    }

    /**
     * Returns the Todos from the selected projects or directly from a selected
     * Todo list.
     * 
     * @return List of selected todos, or zero lenght list if nothing is
     *         selected.
     */
    public List<Todo> getTodosFromSelection() {
        final List<Todo> todos = new LinkedList<Todo>();
        final TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (final TreePath path : paths) {
                final ITodoListTreeNode node = (ITodoListTreeNode) path.getLastPathComponent();
                // Duplicates are not removed when overlapping nodes are selected.
                todos.addAll(node.getTodos());
            }
        }
        return todos;
    }

    /**
     * Make a project editable.
     * 
     * @param project
     *            Project to edit.
     */
    public void editProject(final Project project) {
        final TreePath editPath = getPathToProject(project);
        // The path is never null. For an unknown project it is the root path.
        if (editPath != null) {
            startEditingAtPath(editPath);
        }
    }

    /**
     * Adds project to the GUI.
     * 
     * @param project
     *            New <code>Project</code>.
     * 
     */
    public void addProject(final Project project) {
        // The new node is added as the last child. insertNodeInto notifies the tree so it shows
        // the node.
        final MutableTreeNode root = (MutableTreeNode) getModel().getRoot();
        ((DefaultTreeModel) getModel()).insertNodeInto(new ProjectTreeNode(project), root, root.getChildCount());
    }

    /**
     * Removes project from the GUI.
     * 
     * @param project
     *            <code>Project</code> to remove.
     */
    public void removeProject(final Project project) {
        // For an unknown project this is the root path, and DefaultTreeModel rejects removing a
        // node that has no parent.
        final TreePath remove = getPathToProject(project);
        ((DefaultTreeModel) getModel()).removeNodeFromParent((MutableTreeNode) remove.getLastPathComponent());
    }

    /**
     * Returns the path to a given project.
     * 
     * @param project
     *            Project to search for.
     * @return The path to the project, or the path to the root if the project
     *         is not found.
     */
    @SuppressWarnings("unchecked")
    private TreePath getPathToProject(final Project project) {
        // The search starts at the root and checks only its direct children, comparing projects
        // with equals.
        TreePath path = new TreePath(getModel().getRoot());
        final Enumeration projects = ((TreeNode) getModel().getRoot()).children();
        while (projects.hasMoreElements()) {

            final ITodoListTreeNode node = (ITodoListTreeNode) projects.nextElement();
            if (node.getProject().equals(project)) {
                path = path.pathByAddingChild(node);
                break;
            }
        }
        return path;
    }

    /**
     * Updates the tree node of the given project so that it shows the current
     * status of the project.
     * 
     * @param project
     *            Project to show.
     */
    public void reloadProject(final Project project) {
        // For an unknown project this reloads the whole tree from the root.
        final TreePath path = getPathToProject(project);
        final TreeNode update = (TreeNode) path.getLastPathComponent();
        ((DefaultTreeModel) getModel()).reload(update);
    }

}
