/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools.dialogs;

import com.solrevex.gui.ApplicationFrame;
import com.solrevex.tools.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A dialog titled by the GUI label dialog.KEY.title, with a message dialog.KEY.message above its main component and buttons below. */
public class ButtonDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] arguments;
    private boolean confirmed;

    public ButtonDialog(String key, Object... arguments) {
        super(ApplicationFrame.getApplicationFrame(), I18N.getGUILabel("dialog." + key + ".title", arguments), true);
        this.key = key;
        this.arguments = arguments;
    }

    public void layoutDefault(JComponent mainComponent, AbstractButton... buttons) {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (AbstractButton button : buttons) {
            buttonPanel.add(button);
        }
        JLabel message = new JLabel("<html>" + I18N.getGUILabel("dialog." + key + ".message", arguments) + "</html>");
        message.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        mainComponent.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(message, BorderLayout.NORTH);
        getContentPane().add(mainComponent, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public JButton makeOkButton() {
        JButton button = new JButton("OK");
        button.addActionListener(e -> ok());
        return button;
    }

    public JButton makeCancelButton() {
        JButton button = new JButton("Cancel");
        button.addActionListener(e -> cancel());
        return button;
    }

    protected void ok() {
        confirmed = true;
        dispose();
    }

    protected void cancel() {
        confirmed = false;
        dispose();
    }

    public boolean wasConfirmed() {
        return confirmed;
    }
}
