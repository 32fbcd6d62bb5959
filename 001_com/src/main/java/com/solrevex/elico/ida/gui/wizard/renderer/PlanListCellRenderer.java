/*
 * Renders a Plan as HTML with its score, computed as 1 minus the rank, followed by a
 * comma-separated outline of its operator applications. Tasks are shown in italics by their type
 * name and other steps by their annotated operator name. Each step's sub-steps appear recursively
 * in square brackets.
 */
package com.solrevex.elico.ida.gui.wizard.renderer;

import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Plan;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a plan by its quality (1 - rank) and its steps: tasks in italics holding their steps.
 */
public class PlanListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof Plan) {
			Plan plan = (Plan) value;
			// The score is printed with three decimals, for example rank 0.25 gives "0.750".
			StringBuilder b = new StringBuilder("<html><strong>" + String.format("%.3f", 1.0 - plan.getRank()) + "</strong> ");
			append(plan.getOperatorApplications(), b);
			value = b.append("</html>").toString();
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	/**
	 * Recurses once per nesting level, so steps A, task T with sub-steps B and C give "A, <i>T</i>
	 * [B, C]".
	 */
	private static void append(List<OperatorApplication> steps, StringBuilder b) {
		boolean first = true;
		for (OperatorApplication step : steps) {
			// The separator goes before every step except the first one at the same level.
			b.append(first ? "" : ", ");
			first = false;
			if (step.getOpType() == OpType.TASK) {
				b.append("<i>").append(step.getOperatorTypeName()).append("</i>");
			} else {
				b.append(step.getAnnOperatorName());
			}
			if (!step.getSteps().isEmpty()) {
				b.append(" [");
				append(step.getSteps(), b);
				b.append("]");
			}
		}
	}
}
