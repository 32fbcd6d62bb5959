/*
 * Shows the planning context's data assignments as "location → requirement" rows and lets the user
 * add a repository entry or remove the selected row. The buttons only call addData or removeData
 * on the shared PlanningContext. The list is refilled from getDataAssignments each time the
 * context reports dataSet, so the rows follow the context's state rather than the button handlers.
 * The card starts active.
 */
package com.solrevex.elico.ida.gui.dockable;

import com.solrevex.elico.ida.DataAssignment;
import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.PlanningContextListener;
import com.solrevex.elico.ida.gui.wizard.renderer.DataRequirementCellRenderer;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.repository.gui.RepositoryLocationChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A welcome card listing the data of the planning context, with the data requirement each fills;
 * data is added from the repository or removed.
 */
public class DataSelectionStep extends WelcomeStep {

	private static final long serialVersionUID = 1L;

	private PlanningContext planningContext;

	/**
	 * Holds DataAssignment objects only, because the cell renderer below casts every value to that
	 * type.
	 */
	private JList dataList = new JList();

	public DataSelectionStep(PlanningContext planningContext) {
		super("select_data", true);
		this.planningContext = planningContext;

		dataList.setVisibleRowCount(4);
		dataList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				DataAssignment data = (DataAssignment) value;
				// The requirement text comes from DataRequirementCellRenderer.toString, so an
				// assignment with no type shows as "location → none".
				return super.getListCellRendererComponent(list, data.getLocation() + " \u2192 " + DataRequirementCellRenderer.toString(data.getType()), index, isSelected, cellHasFocus);
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.add_data") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String location = RepositoryLocationChooser.selectEntry(null, DataSelectionStep.this);
				// A null location leaves the context unchanged.
				if (location != null) {
					try {
						DataSelectionStep.this.planningContext.addData(new RepositoryLocation(location));
					} catch (Exception ex) {
						// A location that cannot be turned into a RepositoryLocation, or that the
						// context rejects, is reported with the location in the message.
						SwingTools.showSimpleErrorMessage("elico.ida.illegal_location", ex, location);
					}
				}
			}
		}));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.remove_data") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// With no row selected the button does nothing.
				if (dataList.getSelectedValue() != null) {
					DataSelectionStep.this.planningContext.removeData((DataAssignment) dataList.getSelectedValue());
				}
			}
		}));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(buttons, BorderLayout.NORTH);
		panel.add(dataList, BorderLayout.CENTER);
		setMainComponent(panel);

		// The whole list is rebuilt from the context, and the index passed to dataSet is not used.
		planningContext.addPlanningContextListener(new PlanningContextListener() {
			@Override
			public void dataSet(int index) {
				// The list is updated through invokeLater, so the change runs on the event
				// dispatch thread whichever thread fires the event.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						dataList.setListData(DataSelectionStep.this.planningContext.getDataAssignments().toArray());
					}
				});
			}
		});
	}
}
