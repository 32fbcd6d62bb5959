/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.local;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.nio.CSVExampleSource;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.ProgressListener;

import java.io.File;

/** An example set stored as a CSV file in the local repository. */
public class CSVFileEntry implements IOObjectEntry {

    private final RepositoryLocation location;
    private final File file;

    public CSVFileEntry(RepositoryLocation location, File file) {
        this.location = location;
        this.file = file;
    }

    public String getName() {
        return location.getName();
    }

    public RepositoryLocation getLocation() {
        return location;
    }

    public IOObject retrieveData(ProgressListener listener) throws RepositoryException {
        try {
            return CSVExampleSource.read(file, ",");
        } catch (OperatorException e) {
            throw new RepositoryException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
