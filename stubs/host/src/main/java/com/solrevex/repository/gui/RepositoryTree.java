/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.gui;

import com.solrevex.repository.Entry;
import com.solrevex.repository.MalformedRepositoryLocationException;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The local repository as a tree: its folders and entries. */
public class RepositoryTree extends JTree {

    private static final long serialVersionUID = 1L;

    public RepositoryTree() {
        super(node(RepositoryLocation.getLocalRepositoryFolder(), "//" + RepositoryLocation.LOCAL, RepositoryLocation.LOCAL));
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    private static DefaultMutableTreeNode node(File folder, String location, String name) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    node.add(node(file, location + "/" + file.getName(), file.getName()));
                } else if (file.getName().endsWith(".csv")) {
                    try {
                        Entry entry = new RepositoryLocation(location + "/" + file.getName().replaceAll("\\.csv$", "")).locateEntry();
                        node.add(new DefaultMutableTreeNode(entry, false));
                    } catch (RepositoryException e) {
                        // not an entry
                    }
                }
            }
        }
        return node;
    }

    /** The entry selected, or null. */
    public Entry getSelectedEntry() {
        TreePath path = getSelectionPath();
        Object selected = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return selected instanceof Entry ? (Entry) selected : null;
    }

    /** Selects the entry at this location, if shown. */
    public void selectLocation(String location) throws MalformedRepositoryLocationException {
        RepositoryLocation wanted = new RepositoryLocation(location);
        for (int row = 0; row < getRowCount(); row++) {
            Object node = ((DefaultMutableTreeNode) getPathForRow(row).getLastPathComponent()).getUserObject();
            if (node instanceof Entry && ((Entry) node).getLocation().equals(wanted)) {
                setSelectionRow(row);
            }
        }
    }
}
