/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools.dialogs.wizards;

import com.solrevex.tools.I18N;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A dialog going through its steps with Previous, Next, Finish and Cancel; titled by the GUI label dialog.KEY.title. */
public class AbstractWizard extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Sizes of layoutDefault. */
    public static final int NORMAL = 1, LARGE = 2, HUGE = 3;

    private final List<WizardStep> steps = new ArrayList<WizardStep>();
    private final CardLayout cards = new CardLayout();
    private final JPanel stepPanel = new JPanel(cards);
    private final JLabel stepTitle = new JLabel();
    private final JButton previous = new JButton("< Previous");
    private final JButton next = new JButton("Next >");
    private final JButton finish = new JButton("Finish");
    private final JButton cancel = new JButton("Cancel");
    private int current = 0;

    public AbstractWizard(Frame owner, String key, boolean modal, Object... arguments) {
        super(owner, I18N.getGUILabel("dialog." + key + ".title", arguments), modal);
        previous.addActionListener(e -> show(current - 1));
        next.addActionListener(e -> {
            if (steps.get(current).performLeavingAction()) {
                show(current + 1);
            }
        });
        finish.addActionListener(e -> finish());
        cancel.addActionListener(e -> cancel());
    }

    public void addStep(WizardStep step) {
        steps.add(step);
        stepPanel.add(step.getComponent(), String.valueOf(steps.size() - 1));
        step.addChangeListener(e -> updateButtons());
    }

    public void layoutDefault(int size) {
        stepTitle.setFont(stepTitle.getFont().deriveFont(Font.BOLD, 14f));
        stepTitle.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previous);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(stepTitle, BorderLayout.NORTH);
        getContentPane().add(stepPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(size >= HUGE ? new Dimension(1000, 700) : size == LARGE ? new Dimension(800, 600) : new Dimension(600, 450));
        setLocationRelativeTo(getOwner());
        if (!steps.isEmpty()) {
            show(0);
        }
    }

    private void show(int index) {
        if (index < 0 || index >= steps.size() || !steps.get(index).performEnteringAction()) {
            return;
        }
        current = index;
        cards.show(stepPanel, String.valueOf(index));
        stepTitle.setText(steps.get(index).getTitle());
        updateButtons();
    }

    private void updateButtons() {
        WizardStep step = steps.get(current);
        previous.setEnabled(current > 0 && step.canGoBack());
        next.setEnabled(current < steps.size() - 1 && step.canProceed());
        finish.setEnabled(current == steps.size() - 1 && step.canProceed());
    }

    protected void finish() {
        dispose();
    }

    protected void cancel() {
        dispose();
    }
}
