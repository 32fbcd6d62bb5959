/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.gui;

import com.solrevex.repository.Entry;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.repository.gui.actions.AbstractRepositoryAction;
import com.solrevex.tools.LogService;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The local repository as a tree: its folders and entries. */
public class RepositoryTree extends JTree {

    private static final long serialVersionUID = 1L;

    private static final List<Class<? extends AbstractRepositoryAction<?>>> ACTIONS = new ArrayList<Class<? extends AbstractRepositoryAction<?>>>();

    /** An action the pop-up menu of every repository tree offers (made with the tree as argument). */
    public static void addRepositoryAction(Class<? extends AbstractRepositoryAction<?>> action) {
        ACTIONS.add(action);
    }

    public RepositoryTree() {
        super(node(RepositoryLocation.getLocalRepositoryFolder(), "//" + RepositoryLocation.LOCAL, RepositoryLocation.LOCAL));
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                    setSelectionRow(getRowForLocation(e.getX(), e.getY()));
                    JPopupMenu menu = new JPopupMenu();
                    for (Class<? extends AbstractRepositoryAction<?>> action : ACTIONS) {
                        try {
                            menu.add(action.getConstructor(RepositoryTree.class).newInstance(RepositoryTree.this));
                        } catch (Exception ex) {
                            LogService.getRoot().warning("Cannot make repository action " + action + ": " + ex);
                        }
                    }
                    menu.show(RepositoryTree.this, e.getX(), e.getY());
                }
            }
        });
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
}
