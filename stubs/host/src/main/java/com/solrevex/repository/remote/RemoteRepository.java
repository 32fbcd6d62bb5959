/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository.remote;

import java.net.URL;

/** A repository on a server, answering searches under its service URL. */
public class RemoteRepository {

    private final String name;
    private final URL serviceBaseUrl;

    public RemoteRepository(String name, URL serviceBaseUrl) {
        this.name = name;
        this.serviceBaseUrl = serviceBaseUrl;
    }

    public String getName() {
        return name;
    }

    public URL getRepositoryServiceBaseUrl() {
        return serviceBaseUrl;
    }
}
