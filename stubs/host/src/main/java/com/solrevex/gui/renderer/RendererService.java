/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.renderer;

/** The renderers showing objects to the user; this host has none to set up. */
public class RendererService {

    public static void init() {
    }
}
