/*
 * Hands out an installer by returning IDAInstallerImpl.getInstance().
 */
package ch.uzh.ifi.ddis.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.impl.IDAInstallerImpl;

public class IDAInstallerFactory {
	
	public static IDAInstaller createIDAInstaller() {
		return IDAInstallerImpl.getInstance();
	}

}
