/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import com.rapid_i.Launcher;

import java.io.File;
import java.io.IOException;

public class FileSystemService {

    /** A file in the user's settings folder (the settings file's folder). */
    public static File getUserConfigFile(String name) {
        return new File(ParameterService.getSettingsFile().getParentFile(), name);
    }

    /** The host's home folder (system property solrevex.home). */
    public static File getSolreVexHome() throws IOException {
        Launcher.ensureSolreVexHomeSet();
        File home = new File(System.getProperty("solrevex.home"));
        if (!home.isDirectory()) {
            throw new IOException("Home folder " + home + " does not exist.");
        }
        return home;
    }
}
