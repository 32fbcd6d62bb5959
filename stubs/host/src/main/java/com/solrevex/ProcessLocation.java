/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import java.io.IOException;

/** Where a process is stored. */
public interface ProcessLocation {

    Process load() throws IOException;
}
