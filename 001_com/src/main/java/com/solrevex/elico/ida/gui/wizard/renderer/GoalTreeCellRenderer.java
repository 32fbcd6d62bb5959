package com.solrevex.elico.ida.gui.wizard.renderer;

import ch.uzh.ifi.ddis.ida.api.Goal;
import ch.uzh.ifi.ddis.ida.api.Tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a goal node by the goal's name; the root, which holds no goal, as "Goals".
 */
public class GoalTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (value instanceof Tree) {
			Object data = ((Tree<?>) value).getData();
			value = data instanceof Goal ? ((Goal) data).getGoalName() : "Goals";
		}
		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}
}
