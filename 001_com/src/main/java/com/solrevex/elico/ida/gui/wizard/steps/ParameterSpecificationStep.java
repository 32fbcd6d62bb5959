/*
 * Wizard step that shows a two-column table with one row per parameter requirement of the goal
 * chosen in SelectGoalStep. The goal is read once in the constructor, so the rows reflect the
 * selection at the time this step is built.
 */
package com.solrevex.elico.ida.gui.wizard.steps;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;

import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.tools.ProgressListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ParameterSpecificationStep extends WizardStep {

	private JTable parameterTable = new JTable();
	private JComponent component = new JPanel(new GridBagLayout());

	public ParameterSpecificationStep(SelectGoalStep selectGoalStep) {
		super("elico.ida.specify_parameters");

		MainGoal goal = selectGoalStep.getMainGoal();
		List<ParameterRequirement> parReq;
		// With no goal selected, the table is built with zero rows.
		if (goal != null) {
			parReq = goal.getParameterRequirement();
		} else {
			parReq = Collections.emptyList();
		}


		// Column 1 (Value) is left null so its cells start empty; column 0 shows the role name and
		// data type, for example "k (int)".
		Object[][] data = new Object[parReq.size()][2];
		int i = 0;
		for (ParameterRequirement req : parReq) {
			data[i][0] = req.getRoleName() + " (" + req.getDataType() + ")";
			i++;
		}

		parameterTable.setModel(new DefaultTableModel(data, new String[] { "Parameter", "Value" }));

		GridBagConstraints c = new GridBagConstraints();
		c.weighty = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.PAGE_START;
		component.add(new JScrollPane(parameterTable), c);


	}

	@Override
	protected boolean canGoBack() {
		return true;
	}

	@Override
	protected boolean canProceed() {
		// Proceeding is always allowed, whatever the table holds.
		return true;
	}

	@Override
	protected JComponent getComponent() {
		return component;
	}

	public void makeAssertions(GoalFactory goalFactory, ProgressListener progressListener, int fromProgress, int toProgress) {
	}
}
