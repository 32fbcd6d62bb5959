/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import com.solrevex.tools.I18N;
import com.vlsolutions.swing.docking.DockKey;

/** The key of a dockable view, named by the GUI label dockkey.KEY.name. */
public class ResourceDockKey extends DockKey {

    public ResourceDockKey(String resourceKey) {
        super(resourceKey, I18N.getGUILabel("dockkey." + resourceKey + ".name"));
        setTooltip(I18N.getGUILabel("dockkey." + resourceKey + ".tip"));
    }
}
