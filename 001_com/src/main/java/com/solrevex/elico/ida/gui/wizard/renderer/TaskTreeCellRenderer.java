/*
 * Renders a tree node by its Task's name. A node holding no Task, such as the root, shows as
 * "Tasks", and non-Tree values are left to the default renderer.
 */
package com.solrevex.elico.ida.gui.wizard.renderer;

import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a task node by the task's name.
 */
public class TaskTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (value instanceof Tree) {
			Object data = ((Tree<?>) value).getData();
			// Any node data other than a Task falls back to the fixed label "Tasks".
			value = data instanceof Task ? ((Task) data).getTaskName() : "Tasks";
		}
		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}
}
