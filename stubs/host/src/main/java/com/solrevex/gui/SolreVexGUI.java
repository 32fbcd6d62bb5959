/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui;

import com.rapid_i.Launcher;
import com.solrevex.SolreVex;
import com.solrevex.tools.plugin.Plugin;

import javax.swing.SwingUtilities;

/** Starts the host with its main frame: settings and operators, then each plug-in's initPlugin() and initGui(MainFrame). */
public class SolreVexGUI {

    private static MainFrame mainFrame;

    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    public static void main(String[] args) throws Exception {
        Launcher.ensureSolreVexHomeSet();
        SolreVex.setExecutionMode(SolreVex.ExecutionMode.UI);
        SolreVex.init();
        for (Plugin plugin : Plugin.getAllPlugins()) {
            plugin.callInit("initPlugin");
        }
        SwingUtilities.invokeAndWait(() -> {
            mainFrame = new MainFrame();
            for (Plugin plugin : Plugin.getAllPlugins()) {
                plugin.callInit("initGui", mainFrame);
            }
            mainFrame.setVisible(true);
        });
    }
}
