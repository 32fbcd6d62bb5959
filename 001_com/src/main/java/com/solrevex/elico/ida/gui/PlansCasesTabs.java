/*
 * A tabbed pane with two lists that share one load button: plans on tab 0 and cases on tab 1. A
 * selection change in either list enables or disables the button. A click acts on the list of the
 * visible tab. A plan is converted into a process, using the feature values kept by `setData`, and
 * placed in the main frame. A case is opened from its repository location. `setData` replaces both
 * lists' contents and drops any earlier selection.
 */
package com.solrevex.elico.ida.gui;

import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import com.solrevex.RepositoryProcessLocation;
import com.solrevex.elico.ida.converters.PlanProcessConverter2;
import com.solrevex.elico.ida.gui.wizard.PlanningResult;
import com.solrevex.elico.ida.gui.wizard.model.Case;
import com.solrevex.elico.ida.gui.wizard.renderer.CaseListCellRenderer;
import com.solrevex.elico.ida.gui.wizard.renderer.PlanListCellRenderer;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.gui.actions.OpenAction;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.repository.RepositoryLocation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A tabbed pane that allows to show plans and cases
 * 
 */
public class PlansCasesTabs extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private final JButton loadButton = new JButton(new ResourceAction(true, "elico.ida.load_plan") {

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// The button is disabled on each click and is only re-enabled by a later selection
			// change in either list.
			loadButton.setEnabled(false);

			// Tab indexes follow the `addTab` order in the constructor: 0 is the plans tab and 1
			// is the cases tab.
			switch (getSelectedIndex()) {
				case 0:
					Plan plan = (Plan) planList.getSelectedValue();
					// With nothing selected the click only disables the button.
					if (plan == null) {
						break;
					}

					// `featureValues` is null here unless the data came through the
					// `PlanningResult` overload of `setData`.
					PlanProcessConverter2 conv = new PlanProcessConverter2(plan, featureValues);
					com.solrevex.Process process;
					try {
						process = conv.convert();
					} catch (Exception e1) {
						SwingTools.showSimpleErrorMessage("elico.ida.plan_conversion_failed", e1,
								e1.toString());
						// On conversion failure the current process stays as it was, and the
						// button stays disabled.
						return;
					}

					SolreVexGUI.getMainFrame().setProcess(process, true);
					break;
				case 1:
					Case caze = (Case) caseList.getSelectedValue();
					if (caze != null) {
						try {
							RepositoryLocation procLoc =
									new RepositoryLocation(caze.getRepositoryLocation());
							OpenAction.open(new RepositoryProcessLocation(procLoc), false);
						} catch (Exception e1) {
							SwingTools.showSimpleErrorMessage("elico.ida.plan_conversion_failed", e1,
									e1.toString());
							return;
						}	
					}
					break;
				default:
					break;
			}
		}

	});

	private JList planList = new JList();

	public PlansCasesTabs() {
		// Starts disabled because both lists start empty with no selection.
		loadButton.setEnabled(false);

		planList.setCellRenderer(new PlanListCellRenderer());
		caseList.setCellRenderer(new CaseListCellRenderer());

		this.addTab("Plans", new JScrollPane(planList));
		this.addTab("Cases", new JScrollPane(caseList));

		planList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The button state follows whichever list last changed its selection, whichever
				// tab is visible.
				loadButton.setEnabled(planList.getSelectedValue() != null);
			}
		});
		caseList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				loadButton.setEnabled(caseList.getSelectedValue() != null);
			}
		});

	}

	public Component getLoadButton() {
		return loadButton;
	}

	/**
	 * Instance initializers run in textual order before the constructor body, so this list already
	 * exists when the constructor installs its renderer.
	 */
	private JList caseList = new JList();
	/**
	 * Set only by `setData(List, PlanningResult)` and reset by the other overload.
	 */
	private List<WeightedFeatureValue> featureValues;

	/**
	 * Sets the displayed cases and plans.
	 * 
	 * @param cases
	 * @param planningResult
	 */
	public void setData(List<Case> cases, PlanningResult planningResult) {
		// The other overload sets `featureValues` to null, so the assignment must come after this
		// call; swapping the two lines would lose the feature values.
		setData(cases, planningResult.getPlans());
		featureValues = planningResult.getFeatureValues();
	}

	/**
	 * Sets the displayed cases and plans.
	 * 
	 * @param cases
	 * @param plans
	 */
	public void setData(List<Case> cases, List<Plan> plans) {
		featureValues = null;

		// set values of the two lists
		if (cases != null) {
			// A null list shows as an empty list instead of keeping the old entries.
			caseList.setListData(cases.toArray());
		} else {
			caseList.setListData(new Object[0]);
		}
		if (plans != null) {
			planList.setListData(plans.toArray());
		} else {
			planList.setListData(new Object[0]);
		}

		// clear selections
		caseList.setSelectedValue(null, false);
		planList.setSelectedValue(null, false);
	}

}
