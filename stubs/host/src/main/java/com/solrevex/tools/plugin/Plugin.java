/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools.plugin;

import com.solrevex.tools.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

/**
 * A plug-in, found on the class path by its descriptor META-INF/solrevex-plugin.properties:
 * name, operators (resource of its operator list), gui_bundle (its label bundle).
 */
public class Plugin {

    private static final String DESCRIPTOR = "META-INF/solrevex-plugin.properties";
    private static List<Plugin> allPlugins;

    private final Properties descriptor;

    private Plugin(Properties descriptor) {
        this.descriptor = descriptor;
    }

    public static ClassLoader getMajorClassLoader() {
        return Plugin.class.getClassLoader();
    }

    public static synchronized List<Plugin> getAllPlugins() {
        if (allPlugins == null) {
            allPlugins = new ArrayList<Plugin>();
            try {
                for (URL url : Collections.list(getMajorClassLoader().getResources(DESCRIPTOR))) {
                    Properties descriptor = new Properties();
                    InputStream in = url.openStream();
                    try {
                        descriptor.load(in);
                    } finally {
                        in.close();
                    }
                    allPlugins.add(new Plugin(descriptor));
                }
            } catch (IOException e) {
                LogService.getRoot().log(Level.WARNING, "Cannot read plug-in descriptors: " + e, e);
            }
        }
        return allPlugins;
    }

    public String getOperatorsResource() {
        return descriptor.getProperty("operators");
    }

    public String getGUIBundle() {
        return descriptor.getProperty("gui_bundle");
    }

    public ClassLoader getClassLoader() {
        return getMajorClassLoader();
    }
}
