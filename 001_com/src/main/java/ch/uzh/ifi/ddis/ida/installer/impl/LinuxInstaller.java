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
		return " http://downloads.example/public/IDADownloads/xsbflora-linux-bits64.zip";				
	}

	@Override
	public File getBinaryInstallationPath() {
		return InstallationUtils.binaryInstallationPath("/opt/XSBFLORABUNDLE");
	}

}
