/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository;

import com.solrevex.repository.remote.RemoteRepository;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/** The repositories: the local one, and the remote ones the setting solrevex.repository.remote lists (name=url, separated by spaces). */
public class RepositoryManager {

    private static final RepositoryManager INSTANCE = new RepositoryManager();

    public static RepositoryManager getInstance(Object context) {
        return INSTANCE;
    }

    public List<RemoteRepository> getRemoteRepositories() {
        List<RemoteRepository> result = new LinkedList<RemoteRepository>();
        String setting = ParameterService.getParameterValue("solrevex.repository.remote");
        if (setting != null) {
            for (String repository : setting.trim().split("\\s+")) {
                int eq = repository.indexOf('=');
                try {
                    if (eq > 0) {
                        result.add(new RemoteRepository(repository.substring(0, eq), new URL(repository.substring(eq + 1))));
                    }
                } catch (MalformedURLException e) {
                    LogService.getRoot().warning("Illegal remote repository " + repository + ": " + e);
                }
            }
        }
        return result;
    }
}
