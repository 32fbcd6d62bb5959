/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui;

import java.awt.Frame;

public class ApplicationFrame {

    /** The main frame, or null when the host runs without it. */
    public static Frame getApplicationFrame() {
        return SolreVexGUI.getMainFrame();
    }
}
