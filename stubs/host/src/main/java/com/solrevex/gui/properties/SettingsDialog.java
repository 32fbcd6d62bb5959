/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.properties;

import com.solrevex.parameter.ParameterType;
import com.solrevex.tools.ParameterService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A modal dialog with a field for each registered setting; OK sets and saves them. */
public class SettingsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();
    private boolean confirmed;

    public SettingsDialog() {
        setTitle("Preferences");
        setModal(true);
        JPanel settings = new JPanel(new GridLayout(0, 2, 4, 4));
        for (ParameterType type : ParameterService.getRegisteredParameters()) {
            String value = ParameterService.getParameterValue(type.getKey());
            JTextField field = new JTextField(value != null ? value : type.getDefaultValue() != null ? type.getDefaultValue() : "", 30);
            fields.put(type.getKey(), field);
            settings.add(new JLabel(type.getKey()));
            settings.add(field);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            for (Map.Entry<String, JTextField> field : fields.entrySet()) {
                ParameterService.setParameterValue(field.getKey(), field.getValue().getText());
            }
            ParameterService.saveParameters();
            confirmed = true;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(settings, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    public boolean wasConfirmed() {
        return confirmed;
    }
}
