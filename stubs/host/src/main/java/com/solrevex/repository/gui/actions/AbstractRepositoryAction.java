/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.gui.actions;

import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.repository.Entry;
import com.solrevex.repository.gui.RepositoryTree;

import java.awt.event.ActionEvent;

/** An action on the entry selected in a repository tree; does nothing unless the entry is of the required type. */
public abstract class AbstractRepositoryAction<T extends Entry> extends ResourceAction {

    private static final long serialVersionUID = 1L;

    private final RepositoryTree tree;
    private final Class<T> requiredSelectionType;

    public AbstractRepositoryAction(RepositoryTree tree, Class<T> requiredSelectionType, boolean needsWriteAccess, String i18nKey) {
        super(true, i18nKey);
        this.tree = tree;
        this.requiredSelectionType = requiredSelectionType;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Entry entry = tree.getSelectedEntry();
        if (requiredSelectionType.isInstance(entry)) {
            actionPerformed(requiredSelectionType.cast(entry));
        }
    }

    public abstract void actionPerformed(T entry);
}
