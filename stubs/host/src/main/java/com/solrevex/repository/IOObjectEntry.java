/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository;

import com.solrevex.operator.IOObject;
import com.solrevex.tools.ProgressListener;

public interface IOObjectEntry extends Entry {

    /** Reads the object; the listener may be null. */
    IOObject retrieveData(ProgressListener listener) throws RepositoryException;
}
