/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository;

import com.solrevex.repository.local.CSVFileEntry;

import java.io.File;

/**
 * A location "//Repository/folder/.../name". The repository "Local" is the folder named by the
 * system property solrevex.repository.local (default ~/.SolreVex/repository); its entry
 * "//Local/a/b" is the data file a/b.csv there.
 */
public class RepositoryLocation {

    public static final String LOCAL = "Local";

    private final String location;
    private final String repositoryName;
    private final String path;

    public RepositoryLocation(String location) throws MalformedRepositoryLocationException {
        int slash = location.indexOf('/', 2);
        if (!location.startsWith("//") || slash < 3 || slash == location.length() - 1) {
            throw new MalformedRepositoryLocationException("Not a repository location (//Repository/path): " + location);
        }
        this.location = location;
        this.repositoryName = location.substring(2, slash);
        this.path = location.substring(slash + 1);
    }

    public static File getLocalRepositoryFolder() {
        return new File(System.getProperty("solrevex.repository.local",
                System.getProperty("user.home") + File.separator + ".SolreVex" + File.separator + "repository"));
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The entry here, or null when there is none. */
    public Entry locateEntry() throws RepositoryException {
        File file = getLocalFile(".csv");
        return file.isFile() ? new CSVFileEntry(this, file) : null;
    }

    /** The file of this location in the local repository, with the extension ("//Local/a/b": a/b.csv for ".csv"). */
    public File getLocalFile(String extension) throws RepositoryException {
        if (!LOCAL.equals(repositoryName)) {
            throw new RepositoryException("Unknown repository: " + repositoryName);
        }
        return new File(getLocalRepositoryFolder(), path.replace('/', File.separatorChar) + extension);
    }

    @Override
    public String toString() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RepositoryLocation && location.equals(o.toString());
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }
}
