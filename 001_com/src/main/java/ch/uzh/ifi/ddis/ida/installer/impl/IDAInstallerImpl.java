/*
 * Lazily created singleton entry point of the installer. It detects the OS once and shares that
 * OSConfiguration with every config it hands out. It delegates installation, update checks and
 * updates to a single OSInstallerManager. A caller gets a config, fills it in, then passes it to
 * startInstallation, which sets it on the shared manager before installing.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.IDAInstaller;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallerProgressListener;
import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.File;

public class IDAInstallerImpl implements IDAInstaller {

	private static IDAInstaller instance = null;
	private OSConfiguration osConfiguration;

	private OSInstallerManager imanager;
	

	private IDAInstallerImpl(){
		osConfiguration = new OSConfigurationImpl();
		imanager=new OSInstallerManager(null,osConfiguration);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, and with it only one
	 * round of OS detection.
	 */
	public static synchronized IDAInstaller getInstance(){
		if (instance == null)
			instance = new IDAInstallerImpl();
		return instance;
	}

	@Override
	public IDAInstallationConfig getInstallationConfig() {
		return new IDAInstallationConfigImpl(this.osConfiguration);
	}

	@Override
	public String startInstallation(IDAInstallationConfig config, IDAInstallerProgressListener progressListener) throws IDAInstallationException {
		imanager.setConfig(config);

		// A null listener is allowed and is simply not registered.
		if(progressListener!=null){
			imanager.addIDAInstallerProgressListener(progressListener);
		}

		return imanager.doInstallation();
	}

	@Override
	public boolean checkForUpdates(String currentVersion) throws IDAInstallationException {
		System.out.println("check update="+currentVersion);
		return imanager.checkPlannerForUpdates(currentVersion);
	}

	@Override
	public String updateInstallation(File tempPath, IDAInstallerProgressListener progressListener) throws IDAInstallationException {
		if(progressListener!=null){
			imanager.addIDAInstallerProgressListener(progressListener);
		}
		return imanager.updatePlannerResources(tempPath);
	}
}
