/*
 * A dockable welcome panel stacks four step panels (data import, data selection, goal selection
 * and plan selection) under a toolbar with start, reset, survey and install actions. All four
 * steps are built with the same PlanningContext, and the reset action clears that shared context.
 * The docking framework receives the panel wrapped in a scroll pane, which is created on first
 * request and reused afterwards.
 */
package com.solrevex.elico.ida.gui.dockable;

import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.StartIDAAction;
import com.solrevex.elico.ida.gui.IDASurveyAction;
import com.solrevex.elico.ida.installer.IDAInstallAction;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.ResourceDockKey;
import com.solrevex.gui.tools.ViewToolBar;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IDAWelcomeView extends JPanel implements Dockable {

    private static final long serialVersionUID = 1L;

    public static final String DOCK_KEY_NAME = "elico.ida.ida_welcome_view";

    private Action resetIDAAction = new ResourceAction(true, "elico.ida.resetida") {

        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            reset();
        }
    };

    public IDAWelcomeView() {
        super(new BorderLayout());

        DOCK_KEY.setDockGroup(MainFrame.DOCK_GROUP_ROOT);

        ViewToolBar toolBar = new ViewToolBar();
        toolBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        toolBar.add(new StartIDAAction(), 0);
        toolBar.add(resetIDAAction, 0);
        toolBar.add(new IDASurveyAction(), 0);
        toolBar.add(new IDAInstallAction(), 1);

        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        // REMAINDER ends the row after each component, so every step sits on its own full-width
        // row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.ipadx = 0;
        c.ipady = 0;
        // Leaves a 10 pixel gap below each step.
        c.insets = new Insets(0, 0, 10, 0);

        // Created before the steps so that all four receive this same instance.
        planningContext = new PlanningContext();

        mainPanel.setBackground(Color.WHITE);
        mainPanel.add(new DataImportStep(planningContext), c);
        mainPanel.add(new DataSelectionStep(planningContext), c);
        mainPanel.add(new GoalSelectionStep(planningContext), c);
        mainPanel.add(new PlanSelectionStep(planningContext), c);

        // The empty filler panel alone gets vertical weight, so it takes up the spare height and
        // keeps the steps at the top.
        c.weighty = 1;

        mainPanel.add(new JPanel(), c);

        add(toolBar, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);

    }

    private void reset() {
        // Clears the context shared by every step.
        planningContext.reset();
    }

    private final DockKey DOCK_KEY = new ResourceDockKey(DOCK_KEY_NAME);

    @Override
    public Component getComponent() {
        // Created once, so every call returns the same scroll pane around this panel.
        if (wrapperPane == null) {
            wrapperPane = new JScrollPane(this);
        }
        return wrapperPane;
    }

    @Override
    public DockKey getDockKey() {
        return DOCK_KEY;
    }

    private JScrollPane wrapperPane;
    private PlanningContext planningContext;

}
