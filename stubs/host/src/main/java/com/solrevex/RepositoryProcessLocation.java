/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.Tools;

import java.io.File;
import java.io.IOException;

/** A process stored in the local repository: the entry "//Local/a/b" is the process file a/b.xml there. */
public class RepositoryProcessLocation implements ProcessLocation {

    private final RepositoryLocation location;

    public RepositoryProcessLocation(RepositoryLocation location) {
        this.location = location;
    }

    public Process load() throws IOException {
        String path = location.toString();
        if (!path.startsWith("//" + RepositoryLocation.LOCAL + "/")) {
            throw new IOException("Unknown repository of " + path);
        }
        return new Process(Tools.readTextFile(new File(RepositoryLocation.getLocalRepositoryFolder(),
                path.substring(RepositoryLocation.LOCAL.length() + 3) + ".xml")));
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
