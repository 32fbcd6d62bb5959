/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import java.awt.event.ActionEvent;

/** A labelled action that does nothing itself (for check boxes and the like). */
public class ResourceActionAdapter extends ResourceAction {

    private static final long serialVersionUID = 1L;

    public ResourceActionAdapter(boolean smallIcon, String i18nKey, Object... arguments) {
        super(smallIcon, i18nKey, arguments);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
