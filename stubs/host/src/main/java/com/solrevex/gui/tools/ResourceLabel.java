/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import com.solrevex.tools.I18N;

import javax.swing.JLabel;

/** A label with the GUI label KEY.label and the tip KEY.tip. */
public class ResourceLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public ResourceLabel(String i18nKey, Object... arguments) {
        super(I18N.getGUILabel(i18nKey + ".label", arguments));
        setToolTipText(I18N.getGUILabel(i18nKey + ".tip", arguments));
    }
}
