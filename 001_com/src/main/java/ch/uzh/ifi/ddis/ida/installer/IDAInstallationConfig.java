/*
 * Holds the choices for one installation: the selected type, installation, temporary and RM paths,
 * server port and host, and the machine's OS configuration. getPossibleInstallationTypes offers
 * the types this machine allows, optionally limited to installing only the planner.
 */
package ch.uzh.ifi.ddis.ida.installer;

import java.io.File;
import java.util.List;

public interface IDAInstallationConfig {

	/**
	 * Gets the installation types possible on the user's machine
	 * 
	 * @param installPlannerOnly
	 * @return
	 */
	List<IDAInstallationType> getPossibleInstallationTypes(
			boolean installPlannerOnly);

	void setSelectedInstallationType(IDAInstallationType installationType);

	void setServerPort(int portNumber);

	void setServerSettings(String hostname, int portNumber);

	void setInstallationPath(File uncompressPath);

	void setTempPath(File tempPath);

	void setRMPath(File RMPath);

	IDAInstallationType getCurrentInstallationType();

	File getInstallationPath();

	File getTempPath();

	File getRMPath();

	boolean isServer();

	int getPortNumber();

	String getHostname();

	OSConfiguration getOSConfiguration();
}
