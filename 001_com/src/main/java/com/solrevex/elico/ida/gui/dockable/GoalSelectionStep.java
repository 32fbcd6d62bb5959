/*
 * Lets the user pick the main goal from the planner's goal tree and store it in the shared
 * PlanningContext. The card starts inactive with a placeholder tree. When the controller reports
 * STARTED, the tree model is replaced with the planner's main goals and the card is activated. Any
 * other state deactivates it.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Tree;

import com.solrevex.elico.ida.IDAController;
import com.solrevex.elico.ida.IDAListener;
import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.PlanningContextListener;
import com.solrevex.elico.ida.gui.wizard.model.IDATreeModel;
import com.solrevex.elico.ida.gui.wizard.renderer.GoalTreeCellRenderer;
import com.solrevex.tools.LogService;

import java.util.logging.Level;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A welcome card for choosing the main goal from the planner's goals; active once the planner is
 * started.
 */
public class GoalSelectionStep extends WelcomeStep {

	private static final long serialVersionUID = 1L;

	/**
	 * Placeholder model that is shown until the controller reports STARTED.
	 */
	private JTree goalTree = new JTree(IDAView.makeDummyGoalTree());

	public GoalSelectionStep(final PlanningContext planningContext) {
		super("select_goal", false);
		goalTree.setCellRenderer(new GoalTreeCellRenderer());
		goalTree.setVisibleRowCount(5);
		goalTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				// Only newly selected nodes whose data is a MainGoal set the goal. Deselections,
				// the root and other goal kinds are ignored.
				if (e.isAddedPath() && node instanceof Tree && ((Tree<?>) node).getData() instanceof MainGoal) {
					planningContext.setMainGoal((MainGoal) ((Tree<?>) node).getData());
				}
			}
		});
		setMainComponent(goalTree);
		planningContext.addPlanningContextListener(new PlanningContextListener() {
			@Override
			public void goalSet() {
				// After a reset the old goal is no longer shown as chosen, so choosing it again sets it.
				if (planningContext.getMainGoal() == null) {
					goalTree.clearSelection();
				}
			}
		});
		IDAController.getInstance().addIDAListener(new IDAListener() {
			@Override
			public void idaStateChanged(final IDAController.State state) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// If fetching the goals fails, the warning is logged, the old model stays
						// and the card is still activated.
						if (state == IDAController.State.STARTED) {
							try {
								goalTree.setModel(new IDATreeModel<MainGoal>(IDAController.getInstance().getMainGoals()));
							} catch (Exception e) {
								LogService.getRoot().log(Level.WARNING, "Cannot get goals: " + e, e);
							}
						}
						// Every state other than STARTED greys out the card, including after it
						// was started.
						setActive(state == IDAController.State.STARTED);
					}
				});
			}
		});
	}
}
