/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import java.util.logging.Logger;

public class LogService {

    public static Logger getRoot() {
        return Logger.getLogger("com.solrevex");
    }
}
