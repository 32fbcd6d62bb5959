/*
 * Linux variant of the Unix installer that supplies the Linux download URL and the Linux binary
 * installation path from InstallationUtils constants.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.InstallationUtils;

import java.io.File;

public class LinuxInstaller extends UnixInstaller {

	public LinuxInstaller(IDAInstallationConfig config) {
		super(config);
	}

	@Override
	public String getDownloadURL(){
		return InstallationUtils.LIN_URL;				
	}

	@Override
	public File getBinaryInstallationPath() {
		return InstallationUtils.binaryInstallationPath(InstallationUtils.LIN_BIN_PATH);
	}

}
