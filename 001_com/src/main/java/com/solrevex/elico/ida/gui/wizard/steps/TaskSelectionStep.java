/*
 * Wizard step that shows the task hierarchy as a tree, with a help text for the selected task,
 * laid out like the goal step. Unlike that step, it does not fire a state change on selection and
 * always lets the user proceed. Because of that, getSelectedTask may return null when callers read
 * it.
 */
package com.solrevex.elico.ida.gui.wizard.steps;

import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;

import com.solrevex.elico.ida.gui.wizard.model.IDATreeModel;
import com.solrevex.elico.ida.gui.wizard.renderer.TaskTreeCellRenderer;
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

public class TaskSelectionStep extends WizardStep {

	private JComponent component = new JPanel(new GridBagLayout());
	private JTree taskTree;
	private JLabel helpComponent = new JLabel("<html>Please select a task.</html>");

	public TaskSelectionStep(Tree<Task> tasks) {
		super("elico.ida.select_task");

		taskTree = new JTree(new IDATreeModel(tasks));

		taskTree.setCellRenderer(new TaskTreeCellRenderer());
		taskTree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				if (taskTree.getSelectionPath() != null) {
					// Node data is cast to Task; a node without data clears the help text, and a
					// cleared selection leaves the old text.
					Task task = (Task) ((Tree<?>) taskTree.getSelectionPath().getLastPathComponent()).getData();
					if (task != null) {
						helpComponent.setText("<html><h2>" + task.getTaskName() + "</h2>" + 
								"<p>" + task.getLongHelp() + "</p></html>");
					} else {
						helpComponent.setText("");
					}
				}
			}
		});

		// The tree on the left fills the remaining space, and the help label ends the row at a
		// fixed 350-pixel width.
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

		component.add(new JScrollPane(taskTree), c);

		c.gridwidth = GridBagConstraints.REMAINDER ;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		helpComponent.setMinimumSize(new Dimension(350, 200));
		helpComponent.setPreferredSize(new Dimension(350, 300));
		helpComponent.setMaximumSize(new Dimension(350, 1200));
		component.add(helpComponent, c);

	}

	@Override
	protected boolean performEnteringAction() {
		// Entering the step does no work and never blocks it.
		return true;
	}

	@Override
	protected boolean canGoBack() {
		return true;
	}

	@Override
	protected boolean canProceed() {
		return true;
	}

	@Override
	protected JComponent getComponent() {
		return component;
	}

	/**
	 * Returns null when no node is selected or when the selected node has no data.
	 */
	public Task getSelectedTask() {
		TreePath selection = taskTree.getSelectionPath();
		if (selection != null) {
			Tree<?> tree = (Tree<?>) selection.getLastPathComponent();
			return (Task) tree.getData();
		}
		return null;
	}
}
