/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import com.solrevex.tools.I18N;

import javax.swing.AbstractAction;

/** An action named by the GUI labels KEY.label and KEY.tip. */
public abstract class ResourceAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ResourceAction(String i18nKey, Object... arguments) {
        this(false, i18nKey, arguments);
    }

    public ResourceAction(boolean smallIcon, String i18nKey, Object... arguments) {
        super(I18N.getGUILabel(i18nKey + ".label", arguments));
        putValue(SHORT_DESCRIPTION, I18N.getGUILabel(i18nKey + ".tip", arguments));
    }
}
