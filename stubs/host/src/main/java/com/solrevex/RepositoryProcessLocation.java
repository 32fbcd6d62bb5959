/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.Tools;

import java.io.IOException;

/** A process stored in the local repository: the entry "//Local/a/b" is the process file a/b.xml there. */
public class RepositoryProcessLocation implements ProcessLocation {

    private final RepositoryLocation location;

    public RepositoryProcessLocation(RepositoryLocation location) {
        this.location = location;
    }

    public Process load() throws IOException {
        try {
            return new Process(Tools.readTextFile(location.getLocalFile(".xml")));
        } catch (RepositoryException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
