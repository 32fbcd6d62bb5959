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

    private static final java.util.Map<String, com.solrevex.parameter.ParameterType> REGISTERED =
            new java.util.LinkedHashMap<String, com.solrevex.parameter.ParameterType>();

    /** A setting the settings dialog offers. */
    public static void registerParameter(com.solrevex.parameter.ParameterType type) {
        REGISTERED.put(type.getKey(), type);
    }

    public static java.util.Collection<com.solrevex.parameter.ParameterType> getRegisteredParameters() {
        return REGISTERED.values();
    }

    /** Sets the value (a system property of the same name no longer wins over it). */
    public static void setParameterValue(String key, String value) {
        System.clearProperty(key);
        PARAMETERS.setProperty(key, value == null ? "" : value);
    }

    /** Writes the settings file. */
    public static void saveParameters() {
        File file = getSettingsFile();
        file.getParentFile().mkdirs();
        try {
            java.io.OutputStream out = new java.io.FileOutputStream(file);
            try {
                PARAMETERS.store(out, "settings");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogService.getRoot().log(Level.WARNING, "Cannot write settings " + file + ": " + e, e);
        }
    }

    /** The value, or null when unset. */
    public static String getParameterValue(String key) {
        String value = System.getProperty(key);
        return value != null ? value : PARAMETERS.getProperty(key);
    }
}
