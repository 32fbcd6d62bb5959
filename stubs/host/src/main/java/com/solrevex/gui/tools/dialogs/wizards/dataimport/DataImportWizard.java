/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools.dialogs.wizards.dataimport;

import com.solrevex.gui.ApplicationFrame;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;

import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Imports a data file into the local repository: one step asking for the file and the location.
 * Only CSV files (a header line, comma separated) can be read by this host.
 */
public class DataImportWizard extends AbstractWizard {

    private static final long serialVersionUID = 1L;

    /** What the wizard was told: the location the data went to (null until imported). */
    public static class WizardState {
        private RepositoryLocation selectedLocation;

        public RepositoryLocation getSelectedLocation() {
            return selectedLocation;
        }
    }

    private final WizardState state = new WizardState();
    private final JTextField fileField = new JTextField(30);
    private final JTextField locationField = new JTextField("//Local/", 30);

    public DataImportWizard(String key, final String extension) {
        super(ApplicationFrame.getApplicationFrame(), key, true);
        final JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        JButton choose = new JButton("File...");
        choose.addActionListener(e -> {
            File file = SwingTools.chooseFile(panel, null, true, extension, extension + " files");
            if (file != null) {
                fileField.setText(file.getPath());
                locationField.setText("//Local/" + file.getName().replaceFirst("\\.[^.]*$", ""));
            }
        });
        panel.add(choose);
        panel.add(fileField);
        panel.add(new JLabel("Repository location"));
        panel.add(locationField);
        addStep(new WizardStep("import_file") {
            @Override
            protected boolean canGoBack() {
                return false;
            }

            @Override
            protected boolean canProceed() {
                return true;
            }

            @Override
            protected JComponent getComponent() {
                return panel;
            }
        });
        layoutDefault(NORMAL);
        pack();
    }

    public WizardState getState() {
        return state;
    }

    @Override
    protected void finish() {
        try {
            state.selectedLocation = importData(new File(fileField.getText()), new RepositoryLocation(locationField.getText()));
        } catch (IOException | RepositoryException e) {
            SwingTools.showSimpleErrorMessage("cannot_import_data", e, fileField.getText());
        }
        super.finish();
    }

    /**
     * Copies the CSV file into the local repository, to the location given or, if null, to
     * //Local/ and the file's name; returns where it went.
     */
    public static RepositoryLocation importData(File file, RepositoryLocation location) throws IOException {
        if (!file.getName().toLowerCase().endsWith(".csv")) {
            throw new IOException("This host imports CSV files only: " + file);
        }
        File target;
        try {
            if (location == null) {
                location = new RepositoryLocation("//" + RepositoryLocation.LOCAL + "/" + file.getName().replaceFirst("\\.[^.]*$", ""));
            }
            target = location.getLocalFile(".csv");
        } catch (RepositoryException e) {
            throw new IOException(e.getMessage(), e);
        }
        target.getParentFile().mkdirs();
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return location;
    }
}
