/*
 * Shows the plans held by a planning context as a three-column table of rank, operator count and
 * evaluation. It registers with the context at construction and refreshes on two notifications:
 * fetched plans rebuild the table structure, and a new evaluation refreshes cell data on the Swing
 * event thread. Other context notifications are ignored.
 */
package com.solrevex.elico.ida.gui.wizard.model;

import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Plan;

import com.solrevex.elico.ida.PlanEvaluation;
import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.PlanningContextListener;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class PlanTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private PlanningContext context;

	public PlanTableModel(PlanningContext context) {
		this.context = context;
		this.context.addPlanningContextListener(new PlanningContextListener() {

			@Override
			public void taskSet() {

			}

			@Override
			public void plansFetched() {
				fireTableStructureChanged();
			}

			@Override
			public void goalSet() {
			}

			@Override
			public void evaluationSet() {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						fireTableDataChanged();
					}
				});
			}

			@Override
			public void dataSet(int index) {
			}
		});
	}

	@Override
	public int getRowCount() {
		// A context with no plans yet yields an empty table rather than failing.
		return context.getPlans() != null ? context.getPlans().size() : 0;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Rank";
		case 1:
			return "Operators";
		case 2:
			return "Performance";
		}
		return super.getColumnName(column);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Plan plan = context.getPlans().get(rowIndex);

		switch (columnIndex) {
		case 0:
			// Shows 1 minus the plan's rank; for example, rank 0.25 displays as 0.75.
			return 1.0 - plan.getRank();
		case 1:
			return countNumberOfOps(plan.getOperatorApplications());
		case 2:
			return context.getEvaluation(plan);
		}

		return null;
	}

	/**
	 * Counts operator applications recursively: each application counts once, plus all of its
	 * nested steps. For example, two top-level applications, one of which has three steps, give 5.
	 */
	private int countNumberOfOps(List<OperatorApplication> applications) {
		int count = applications.size();
		for (OperatorApplication child : applications) {
			count += countNumberOfOps(child.getSteps());
		}
		return count;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Double.class;
		case 2:
			return PlanEvaluation.class;
		}
		// The operator-count column falls back to the default column class.
		return super.getColumnClass(columnIndex);
	}

}
