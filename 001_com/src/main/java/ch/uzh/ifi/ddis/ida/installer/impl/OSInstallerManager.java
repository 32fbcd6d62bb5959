/*
 * Runs a complete installation for one configuration: it obtains the OS installer from the
 * factory, then calls its steps in the order required by the basic installation type on a 0–100
 * progress scale, optionally followed by the server download. Listener registration and planner
 * update checks are forwarded to the same installer, and setConfig updates both objects so they
 * share one configuration.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallerProgressListener;
import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;
import ch.uzh.ifi.ddis.ida.installer.OSInstaller;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.File;

public class OSInstallerManager {
	private IDAInstallationConfig config;
	private OSInstaller installer;

	public OSInstallerManager(IDAInstallationConfig iconfig,
			OSConfiguration osConfiguration) {
		this.config = iconfig;
		this.installer = OSInstallerFactory.createOSInstaller(iconfig,
				osConfiguration);
	}

	public void setConfig(IDAInstallationConfig iconfig) {
		this.config = iconfig;
		this.installer.setConfig(iconfig);
	}

	/**
	 * Example: server install with an existing temp directory removes it over 0–10, installs the
	 * binary over 11–80, the planner over 81–90 and the server over 91–100. An unmatched type
	 * installs nothing and returns null, though the server may still be installed.
	 */
	public String doInstallation() throws IDAInstallationException {
		String lastVersion = null;
		int max = 100;
		int min = 0;
		if (config.isServer())
			max = 90;
		switch (config.getCurrentInstallationType()
				.getBasicInstallationType()) {
		case BINARY:
			min = checkTemp();
			if (min > 0)
				installer.removeOldTemp(0, min);
			installer.installXSBFlora2Binary(min + 1, 80);
			lastVersion = installer.installPlanner(config.getTempPath(), 81, max);
			break;
		case SOURCE:
			min = checkTemp();
			if (min > 0)
				installer.removeOldTemp(0, min);
			installer.installXSBFlora2Source(min + 1, 80);
			lastVersion = installer.installPlanner(config.getTempPath(), 81, max);
			break;
		case PREINSTALLED:
			min = checkTemp();
			if (min > 0)
				installer.removeOldTemp(0, min);
			installer.downloadPatches(min + 1, 10);
			installer.compileXSB();
			installer.testXSBFlora2(0, 80);
			lastVersion = installer.installPlanner(config.getTempPath(), 81, max);
			break;
		default:
			break;
		}
		if (config.isServer()) {
			installer.installServer(max + 1, 100);
		}
		return lastVersion;

	}

	/**
	 * Reserves the first ten progress points for deleting an existing temp directory; 0 means that
	 * step is skipped.
	 */
	private int checkTemp() {
		if (config.getTempPath().exists())
			return 10;
		else
			return 0;
	}

	public void addIDAInstallerProgressListener(
			IDAInstallerProgressListener listener) {
		installer.addProgressListener(listener);
	}

	public void removeIDAInstallerProgressListener(
			IDAInstallerProgressListener listener) {
		// Clears the installer's single listener regardless of which listener is passed.
		installer.removeProgressListener();
	}
	
	public boolean checkPlannerForUpdates(String version) 
		throws IDAInstallationException {
		return installer.checkPlannerForUpdates(version);
	}
	
	public String updatePlannerResources(File tempPath) 
		throws IDAInstallationException {
		// Relies on a previous checkPlannerForUpdates to have cached the latest version, and
		// reports over the full 0–100 range.
		return installer.updatePlanner(tempPath, 0, 100);
	}
}
