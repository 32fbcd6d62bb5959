/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import com.solrevex.SolreVex;
import com.solrevex.tools.I18N;
import com.solrevex.tools.LogService;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SwingTools {

    /** The message KEY.message (with the arguments) and the error; logged, and shown in a dialog when there is a UI. */
    public static void showSimpleErrorMessage(String key, Throwable error, Object... arguments) {
        final String message = I18N.getGUILabel(key + ".message", arguments) + "\n" + error;
        LogService.getRoot().log(Level.WARNING, message, error);
        if (SolreVex.getExecutionMode() == SolreVex.ExecutionMode.UI && !GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    public static File chooseFile(Component parent, File initialFile, boolean open, String extension, String extensionDescription) {
        return chooseFile(parent, initialFile, open, false, extension, extensionDescription);
    }

    /** The file chosen (a saved file gets the extension if it lacks it), or null if cancelled. */
    public static File chooseFile(Component parent, File initialFile, boolean open, boolean onlyDirectory, String extension,
            String extensionDescription) {
        JFileChooser chooser = new JFileChooser(initialFile);
        if (onlyDirectory) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else if (extension != null) {
            chooser.setFileFilter(new FileNameExtensionFilter(extensionDescription, extension.replaceFirst("^\\.", "")));
        }
        int answer = open ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
        File file = answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if (file != null && !open && !onlyDirectory && extension != null && !file.getName().endsWith(extension)) {
            file = new File(file.getPath() + extension);
        }
        return file;
    }
}
