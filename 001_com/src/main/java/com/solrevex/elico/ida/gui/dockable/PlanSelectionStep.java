/*
 * Offers three actions on the planning context's plans: fetching them with a Planner, evaluating
 * all fetched plans in a background thread, and converting the selected plan into the main frame's
 * process. The table reads plans and their evaluations through PlanTableModel over the same
 * context. The card starts inactive and follows the context's goalSet events: it is active exactly
 * while a main goal is set. Fetch comes first, because evaluation and loading both need the
 * context's plan list.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.Plan;

import com.solrevex.elico.ida.PlanEvaluation;
import com.solrevex.elico.ida.Planner;
import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.PlanningContextListener;
import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.PlanProcessConverter2;
import com.solrevex.elico.ida.gui.wizard.model.PlanTableModel;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A welcome card fetching plans for the planning context, listing them with their evaluations,
 * evaluating them all and loading the selected one as the process; active once a goal is chosen.
 */
public class PlanSelectionStep extends WelcomeStep {

	private static final long serialVersionUID = 1L;

	private PlanningContext planningContext;

	private JTable planTable;

	public PlanSelectionStep(final PlanningContext planningContext) {
		super("select_plan", false);
		this.planningContext = planningContext;
		// The table and the load action both read the same context, so table rows and getPlans
		// indexes must stay in the same order.
		planTable = new JTable(new PlanTableModel(planningContext));
		planTable.setDefaultRenderer(PlanEvaluation.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void setValue(Object value) {
				PlanEvaluation evaluation = (PlanEvaluation) value;
				// A recorded exception takes precedence over a performance, for example "failed:
				// timeout". An evaluation with neither shows "no performance", and a missing
				// evaluation shows blank.
				super.setValue(evaluation == null ? "" : evaluation.getException() != null ? "failed: " + evaluation.getException().getMessage()
						: evaluation.getPerformance() != null ? evaluation.getPerformance().toString() : "no performance");
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.fetch_plans_now") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Planning runs in a ProgressThread that reports progress through its listener.
				// Any failure is shown with the exception's message.
				new ProgressThread("elico.ida.planning", true) {
					@Override
					public void run() {
						try {
							new Planner(getProgressListener(), planningContext).plan();
						} catch (Exception e) {
							SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e, e.getMessage());
						}
					}
				}.start();
			}
		}));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.evaluate_plans") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Before any plans are fetched the list is null, so the button does nothing.
				if (planningContext.getPlans() != null) {
					new PlanCollectionEvaulationThread(planningContext, planningContext.getPlans()).start();
				}
			}
		}));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.load_plan") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (planTable.getSelectedRow() >= 0) {
					// The selected row index is used directly as the index into getPlans, so
					// sorting or filtering the table would load the wrong plan.
					loadPlan(planningContext.getPlans().get(planTable.getSelectedRow()));
				}
			}
		}));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(buttons, BorderLayout.NORTH);
		JScrollPane tablePane = new JScrollPane(planTable);
		tablePane.setPreferredSize(new Dimension(300, 120));
		panel.add(tablePane, BorderLayout.CENTER);
		setMainComponent(panel);

		planningContext.addPlanningContextListener(new PlanningContextListener() {
			@Override
			public void goalSet() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Clearing the goal (null) greys the card out again.
						setActive(planningContext.getMainGoal() != null);
					}
				});
			}
		});
	}

	/** Opens the plan as the main frame's process. */
	private void loadPlan(Plan plan) {
		try {
			// The plan is converted using the context's feature values, and the result replaces
			// the current process.
			SolreVexGUI.getMainFrame().setProcess(new PlanProcessConverter2(plan, planningContext.getFeatureValues()).convert(), true);
		} catch (ConversionException | com.solrevex.operator.OperatorCreationException e) {
			// Both conversion and operator-creation failures are shown as a conversion error.
			SwingTools.showSimpleErrorMessage("elico.ida.plan_conversion_failed", e, e.toString());
		}
	}
}
