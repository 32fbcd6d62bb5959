/*
 * Renders a DataRequirement as "role (class)" and a missing requirement as "none". The static
 * toString is also used by the other data selection views so that all of them show requirements
 * alike.
 */
package com.solrevex.elico.ida.gui.wizard.renderer;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a data requirement by its role and class; no requirement as "none".
 */
public class DataRequirementCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Every list value must be a DataRequirement or null, otherwise the cast fails.
		return super.getListCellRendererComponent(list, toString((DataRequirement) value), index, isSelected, cellHasFocus);
	}

	public static String toString(DataRequirement requirement) {
		// For example, role "training" with class "DataTable" gives "training (DataTable)".
		return requirement == null ? "none" : requirement.getRoleName() + " (" + requirement.getClassName() + ")";
	}
}
