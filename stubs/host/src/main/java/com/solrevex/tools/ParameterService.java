/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The host's settings: a system property of the same name wins over the settings file
 * (system property solrevex.settings, default ~/.SolreVex/solrevex.properties).
 */
public class ParameterService {

    private static final Properties PARAMETERS = new Properties();

    public static File getSettingsFile() {
        return new File(System.getProperty("solrevex.settings",
                System.getProperty("user.home") + File.separator + ".SolreVex" + File.separator + "solrevex.properties"));
    }

    public static void init() {
        File file = getSettingsFile();
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    PARAMETERS.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                LogService.getRoot().log(Level.WARNING, "Cannot read settings " + file + ": " + e, e);
            }
        }
    }

    /** The value, or null when unset. */
    public static String getParameterValue(String key) {
        String value = System.getProperty(key);
        return value != null ? value : PARAMETERS.getProperty(key);
    }
}
