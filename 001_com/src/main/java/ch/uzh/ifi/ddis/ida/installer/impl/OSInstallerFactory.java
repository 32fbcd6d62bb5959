/*
 * Chooses the concrete installer for the configured operating system; Linux and any other system
 * share the Linux installer, and an enum value without a case yields null.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;
import ch.uzh.ifi.ddis.ida.installer.OSInstaller;

public class OSInstallerFactory {
	public static OSInstaller createOSInstaller(
			IDAInstallationConfig iconfig, OSConfiguration config) {

		switch (config.getOSType()) {
		case MACOS:
			return new MacOSInstaller(iconfig);
		case LINUX:
			return new LinuxInstaller(iconfig);
		case WINDOWS:
			return new WindowsInstaller(iconfig);
		case OTHER:
			return new LinuxInstaller(iconfig);
		default:
			return null;
		}

	}

}
