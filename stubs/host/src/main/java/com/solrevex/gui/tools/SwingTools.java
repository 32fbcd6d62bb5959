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
        if (showsDialogs()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    private static boolean showsDialogs() {
        return SolreVex.getExecutionMode() == SolreVex.ExecutionMode.UI && !GraphicsEnvironment.isHeadless();
    }

    /** The message KEY.message (with the arguments); logged, and shown in a dialog when there is a UI. */
    public static void showMessageDialog(String key, Object... arguments) {
        String message = I18N.getGUILabel(key + ".message", arguments);
        LogService.getRoot().info(message);
        if (showsDialogs()) {
            JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** The answer (0 = yes) to the question KEY.message; without a UI the answer is no. */
    public static int showConfirmDialog(String key, int mode, Object... arguments) {
        String message = I18N.getGUILabel(key + ".message", arguments);
        LogService.getRoot().info(message);
        return showsDialogs() ? JOptionPane.showConfirmDialog(null, message, "Question", mode) : JOptionPane.NO_OPTION;
    }

    /** Enables or disables the component and all it holds. */
    public static void setEnabledRecursive(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                setEnabledRecursive(child, enabled);
            }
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
