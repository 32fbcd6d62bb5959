/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.gui;

import com.solrevex.repository.Entry;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** A dialog to pick an entry of the repository. */
public class RepositoryLocationChooser {

    /** The location of the entry picked, or null if cancelled. */
    public static String selectEntry(Entry resolveRelativeTo, Component parent) {
        RepositoryTree tree = new RepositoryTree();
        JScrollPane pane = new JScrollPane(tree);
        pane.setPreferredSize(new Dimension(320, 280));
        if (JOptionPane.showConfirmDialog(parent, pane, "Select a repository entry", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || tree.getSelectedEntry() == null) {
            return null;
        }
        return tree.getSelectedEntry().getLocation().toString();
    }
}
