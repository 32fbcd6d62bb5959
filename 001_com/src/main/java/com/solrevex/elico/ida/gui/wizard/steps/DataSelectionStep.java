/*
 * A wizard step that maps repository entries onto the data requirements of the goal chosen in the
 * goal step. On entry, a new DataRequirementTreeModel is built whenever that goal changed. Add and
 * remove edit the model, and after each change updateStatus shows the model's check message and
 * notifies the wizard. The wizard proceeds only when checkRequirements returns null.
 * makeAssertions passes the current model's selections on to the goal factory and needs the step
 * to have been entered first.
 */
package com.solrevex.elico.ida.gui.wizard.steps;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.MainGoal;

import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.gui.wizard.IDAWizard;
import com.solrevex.elico.ida.gui.wizard.model.DataRequirementTreeModel;
import com.solrevex.elico.ida.gui.wizard.renderer.DataRequirementCellRenderer;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.repository.gui.RepositoryLocationChooser;
import com.solrevex.tools.ProgressListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Step for choosing repository entries for the data requirements of the goal chosen in the goal
 * step. The wizard goes on only when every requirement is satisfied.
 */
public class DataSelectionStep extends WizardStep {

	/**
	 * Source of the main goal, read each time this step is entered.
	 */
	private SelectGoalStep selectGoalStep;

	/**
	 * Goal for which the current model was built, compared by identity on entry.
	 */
	private MainGoal goal;

	/**
	 * Null until the step is first entered.
	 */
	private DataRequirementTreeModel model;

	private JTree requirementTree = new JTree();

	private JLabel statusLabel = new JLabel();

	private JPanel component = new JPanel(new BorderLayout());

	public DataSelectionStep(IDAWizard idaWizard, SelectGoalStep selectGoalStep) {
		super("elico.ida.select_data");
		this.selectGoalStep = selectGoalStep;

		// The hidden root leaves requirements as top-level nodes, with their chosen locations as
		// children.
		requirementTree.setRootVisible(false);
		requirementTree.setShowsRootHandles(true);
		requirementTree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// Requirement nodes use the shared text, and location nodes use their default
				// string.
				if (value instanceof DataRequirement) {
					value = DataRequirementCellRenderer.toString((DataRequirement) value);
				}
				return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.add_data") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				addData();
			}
		}));
		buttons.add(new JButton(new ResourceAction(true, "elico.ida.remove_data") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				removeData();
			}
		}));
		component.add(buttons, BorderLayout.NORTH);
		component.add(new JScrollPane(requirementTree), BorderLayout.CENTER);
		component.add(statusLabel, BorderLayout.SOUTH);
	}

	/** The requirement of the selected node (or of the selected location's parent), else the first one. */
	private DataRequirement getSelectedRequirement() {
		TreePath path = requirementTree.getSelectionPath();
		if (path != null) {
			// Walks the path from the root down. A selected location's path also contains its
			// parent requirement, so that requirement is found.
			for (Object node : path.getPath()) {
				if (node instanceof DataRequirement) {
					return (DataRequirement) node;
				}
			}
		}
		// With nothing selected the first requirement is used. A goal without requirements gives
		// null, and then addData does nothing.
		return goal.getDataRequirement().isEmpty() ? null : goal.getDataRequirement().get(0);
	}

	private void addData() {
		DataRequirement requirement = getSelectedRequirement();
		if (requirement == null) {
			return;
		}
		String location = RepositoryLocationChooser.selectEntry(null, component);
		if (location != null) {
			try {
				model.addRepositoryLocation(requirement, location);
				// Expands the requirement so that the new location is visible.
				requirementTree.expandPath(new TreePath(new Object[] { model.getRoot(), requirement }));
			} catch (Exception e) {
				SwingTools.showSimpleErrorMessage("elico.ida.illegal_location", e, location);
			}
			// The status is refreshed even after a failed add.
			updateStatus();
		}
	}

	private void removeData() {
		TreePath path = requirementTree.getSelectionPath();
		// Only location nodes can be removed, and their parent node is the requirement they belong
		// to.
		if (path != null && path.getLastPathComponent() instanceof RepositoryLocation) {
			model.removeRepositoryLocation((DataRequirement) path.getParentPath().getLastPathComponent(), (RepositoryLocation) path.getLastPathComponent());
			updateStatus();
		}
	}

	private void updateStatus() {
		String message = model.checkRequirements();
		// A null message means all requirements are satisfied, and the label is cleared.
		statusLabel.setText(message == null ? "" : "<html>" + message + "</html>");
		// Makes the wizard check canProceed again after every change.
		fireStateChanged();
	}

	/** A new goal gets a new, empty selection. */
	@Override
	protected boolean performEnteringAction() {
		// Coming back with the same goal keeps the earlier selections, while a different goal
		// starts empty.
		if (selectGoalStep.getMainGoal() != goal) {
			goal = selectGoalStep.getMainGoal();
			model = new DataRequirementTreeModel(goal);
			requirementTree.setModel(model);
			updateStatus();
		}
		return true;
	}

	@Override
	protected boolean canGoBack() {
		return true;
	}

	@Override
	protected boolean canProceed() {
		// Before the first entry there is no model, so the wizard cannot proceed.
		return model != null && model.checkRequirements() == null;
	}

	@Override
	protected JComponent getComponent() {
		return component;
	}

	/** Asserts the selected data and its meta data for the main goal. */
	public void makeAssertions(String mainGoalID, GoalFactory goalFactory, ProgressListener progressListener, int fromProgress, int toProgress) throws ConversionException {
		// The progress is reported within the range from fromProgress to toProgress.
		model.assertDataRequirements(mainGoalID, goalFactory, progressListener, fromProgress, toProgress);
	}
}
