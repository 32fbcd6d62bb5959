/*
 * Wizard step that shows the goal hierarchy as a tree, with a help text for the selected goal
 * beside it. Selecting a node notifies the wizard through fireStateChanged so it can re-check
 * canProceed. canProceed allows moving on only when exactly one node is selected. Other steps,
 * such as ParameterSpecificationStep, read the choice through getMainGoal.
 */
package com.solrevex.elico.ida.gui.wizard.steps;

import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Tree;

import com.solrevex.elico.ida.gui.wizard.model.IDATreeModel;
import com.solrevex.elico.ida.gui.wizard.renderer.GoalTreeCellRenderer;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class SelectGoalStep extends WizardStep {

	private JTree goalTree;
	private JComponent component = new JPanel(new GridBagLayout());
	private JLabel helpComponent = new JLabel("<html>Please select a goal.</html>");

	public SelectGoalStep(Tree<MainGoal> mainGoals) {
		super("elico.ida.select_goal");


		goalTree = new JTree(new IDATreeModel(mainGoals));
		goalTree.setCellRenderer(new GoalTreeCellRenderer());

		goalTree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Fired before the help text update, so the wizard's buttons follow every
				// selection change, including one that clears the selection.
				fireStateChanged();

				// A cleared selection leaves the last help text in place.
				if (goalTree.getSelectionPath() != null) {
					// Nodes supplied by IDATreeModel are Tree objects; a node without goal data
					// clears the help text.
					Tree<MainGoal> selectedLeaf = (Tree<MainGoal>) goalTree.getSelectionPath().getLastPathComponent();
					MainGoal goal = selectedLeaf.getData();
					if (goal != null) {
						helpComponent.setText("<html><h2>" + goal.getGoalName() + "</h2>" + 
								"<p>" + goal.getLongHelp() + "</p></html>");
					} else {
						helpComponent.setText("");
					}
				}
			}
		});

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.PAGE_START;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.ipady = 4;
		c.ipadx = 4;
		c.insets = new Insets(4, 4, 4, 4);
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.RELATIVE;

		component.add(new JScrollPane(goalTree), c);
		c.gridwidth = GridBagConstraints.REMAINDER ;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		// A fixed 350-pixel width keeps the help column stable while the tree takes the rest of
		// the horizontal space.
		helpComponent.setMinimumSize(new Dimension(350, 200));
		helpComponent.setPreferredSize(new Dimension(350, 300));
		helpComponent.setMaximumSize(new Dimension(350, 1200));
		component.add(helpComponent, c);
	}

	@Override
	protected boolean canGoBack() {
		// First step of the wizard, so there is nothing to go back to.
		return false;
	}

	@Override
	protected boolean canProceed() {
		if (goalTree.getSelectionCount() == 1)
			return true;

		return false;
	}

	@Override
	protected JComponent getComponent() {
		return component;
	}

	/**
	 * Returns null when nothing is selected or when the selected node carries no goal.
	 */
	public MainGoal getMainGoal() {
		TreePath path = goalTree.getSelectionPath();
		if (path == null) {
			return null;
		}

		Tree<MainGoal> selectedLeaf = (Tree<MainGoal>) path.getLastPathComponent();
		return selectedLeaf.getData();
	}
}
