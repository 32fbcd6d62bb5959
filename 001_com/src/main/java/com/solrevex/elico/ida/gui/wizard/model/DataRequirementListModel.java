/*
 * Adapts a list of data requirements to a Swing list model. A null list is treated as empty: the
 * size is 0 and getElementAt returns null. No change events are fired, so later changes to the
 * list are not announced to views.
 */
package com.solrevex.elico.ida.gui.wizard.model;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class DataRequirementListModel extends AbstractListModel implements ListModel {

	private static final long serialVersionUID = 1L;
	private List<DataRequirement> requirements;

	public DataRequirementListModel(List<DataRequirement> requirements) {
		this.requirements = requirements;
	}

	@Override
	public Object getElementAt(int index) {
		if (requirements != null) {
			return requirements.get(index);
		}
		return null;
	}

	@Override
	public int getSize() {
		if (requirements != null) {
			return requirements.size();
		} else {
			return 0;
		}
	}

}
