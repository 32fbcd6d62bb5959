/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.rapid_i;

public class Launcher {

    /** Sets the host's home folder (system property solrevex.home) to the working folder when unset. */
    public static void ensureSolreVexHomeSet() {
        if (System.getProperty("solrevex.home") == null) {
            System.setProperty("solrevex.home", System.getProperty("user.dir"));
        }
    }
}
