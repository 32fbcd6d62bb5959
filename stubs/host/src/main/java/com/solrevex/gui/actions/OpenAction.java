/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.actions;

import com.solrevex.ProcessLocation;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.gui.tools.SwingTools;

public class OpenAction {

    /** Loads the process and shows it in the main frame; showInfo is not used here. */
    public static void open(ProcessLocation location, boolean showInfo) {
        try {
            SolreVexGUI.getMainFrame().setProcess(location.load(), true);
        } catch (Exception e) {
            SwingTools.showSimpleErrorMessage("cannot_open_process", e, location);
        }
    }
}
