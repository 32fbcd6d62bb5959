/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository;

public interface Entry {

    String getName();

    RepositoryLocation getLocation();
}
