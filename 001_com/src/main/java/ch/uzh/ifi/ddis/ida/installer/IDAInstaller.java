/*
 * Entry point for installing: get a configuration, start an installation with it while reporting
 * progress, and check for or apply updates to an existing installation given its configuration
 * path.
 */
package ch.uzh.ifi.ddis.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.File;

public interface IDAInstaller {
	
	IDAInstallationConfig getInstallationConfig();
	
	String startInstallation(IDAInstallationConfig config,
			IDAInstallerProgressListener progressListener)
			throws IDAInstallationException;

	boolean checkForUpdates(String currentVersion)
			throws IDAInstallationException;

	String updateInstallation(File configurationPath,
			IDAInstallerProgressListener progressListener)
			throws IDAInstallationException;
			
}
