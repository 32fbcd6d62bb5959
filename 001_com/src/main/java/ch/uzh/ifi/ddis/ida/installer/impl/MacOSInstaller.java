/*
 * macOS variant of the Unix installer. Besides the macOS download URL and binary path, it
 * downloads an extra interprolog.jar patch before running the inherited patch step.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.InstallationUtils;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class MacOSInstaller extends UnixInstaller {

	public MacOSInstaller(IDAInstallationConfig config) {
		super(config);
	}

	@Override	
	public String getDownloadURL() {
		return InstallationUtils.MAC_URL;		
	}
	@Override
	public File getBinaryInstallationPath() {		
		return InstallationUtils.binaryInstallationPath(InstallationUtils.MAC_BIN_PATH);
	}

	/**
	 * Needs the config's installation path to be set. The patch download reports progress from
	 * minProgress up to crtProgress plus a fifth of the range. For example, min 40 and max 90 give
	 * a 50-point range and a target of crtProgress+10. The superclass patches then continue from
	 * crtProgress to maxProgress.
	 */
	@Override
	public void downloadPatches(int minProgress, int maxProgress) throws IDAInstallationException {
		//replaces flora2/java/interprolog.jar with a MacOS-specific patched version
		try{
			URL urlLocation = new URL(InstallationUtils.MAC_INTERPROLOG);
			int totalProgress=maxProgress-minProgress;
			fireMessageChanged("Downloading MacOS interprolog patch");
			downloadFileFromURL(urlLocation
					,new File(config.getInstallationPath().getAbsolutePath()+File.separator+"flora2"+File.separator+"java"+File.separator+"interprolog.jar")
					,minProgress,
					crtProgress+(int)(0.2*totalProgress));
		}
		catch(MalformedURLException e){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
		super.downloadPatches(crtProgress, maxProgress);
	}
}
