/*
 * Locates the files kept in the user's ida config directory: the proposed temp directory flora and
 * the version file version.txt. It also reads and writes the installed version string in that
 * file. The dialog and the updater both call these methods, so they share one temp location and
 * one version record.
 */
package com.solrevex.elico.ida.installer;

import com.solrevex.tools.FileSystemService;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

/**
 * Utility functions.
 */
public class InstallerUtils {
	
	public static File getProposedTempDir() {
		return new File(FileSystemService.getUserConfigFile("ida"), "flora");
	}
	
	/**
	 * Write version file.
	 */
	public static void saveCurrentVersion(String currentVersion) throws IOException {
		File file = getVersionFile();
		LogService.getRoot().info("Saving IDA version " + currentVersion + " to " + file);
		Tools.writeTextFile(file, currentVersion);
		LogService.getRoot().info("Saved IDA version " + currentVersion + " to " + file);
	}

	private static File getVersionFile() {
		return new File(FileSystemService.getUserConfigFile("ida"), "version.txt");
	}
	
	/**
	 * Returns current version string or null.
	 */
	public static String readCurrentVersion() {
		try {
			File file = getVersionFile();
			if (!file.exists()) {
				LogService.getRoot().log(Level.WARNING, "Version file " + file + " does not exist.");
				return null;
			} else {
				String version = Tools.readTextFile(file).trim();
				LogService.getRoot().info("Current IDA version is " + version);
				return version;
			}
		} catch (IOException e) {
			LogService.getRoot().log(Level.WARNING, "Failed to read existing IDA version. " + e, e);
			return null;
		}
	}
}
