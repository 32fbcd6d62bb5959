/*
 * Renders a Case as bold HTML with its repository location followed by its score, for example
 * "<strong>//repo/proc</strong> (score 0.8)".
 */
package com.solrevex.elico.ida.gui.wizard.renderer;

import com.solrevex.elico.ida.gui.wizard.model.Case;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a case by its process location and score.
 */
public class CaseListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values that are not a Case are passed to the default renderer unchanged.
		if (value instanceof Case) {
			Case caze = (Case) value;
			value = "<html><strong>" + caze.getRepositoryLocation() + "</strong> (score " + caze.getScore() + ")</html>";
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
