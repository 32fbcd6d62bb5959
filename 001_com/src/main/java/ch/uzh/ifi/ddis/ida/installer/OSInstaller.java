package ch.uzh.ifi.ddis.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.File;

public interface OSInstaller {
	
	void setConfig(IDAInstallationConfig config);

	/**
	 * Install Flora-2.
	 * 
	 * @param progressStart
	 * @param progressEnd
	 * @throws IDAInstallationException
	 */
	void installXSBFlora2Binary(int progressStart, int progressEnd)
			throws IDAInstallationException;

	void installXSBFlora2Source(int progressStart, int progressEnd)
			throws IDAInstallationException;

	/**
	 * Install planner source files.
	 * 
	 * @param configurationPath
	 * @param progressStart
	 * @param progressEnd
	 * @throws IDAInstallationException
	 */
	String installPlanner(File configurationPath, int progressStart, int progressEnd)
			throws IDAInstallationException;
	
	/**
	 * Install Server jar.
	 * 
	 * @param progressStart
	 * @param progressEnd
	 * @throws IDAInstallationException
	 */
	void installServer(int progressStart, int progressEnd)
			throws IDAInstallationException;

	/**
	 * Test Flora by running a hello world flora program.
	 * 
	 * @param progressStart
	 * @param progressEnd
	 * @throws IDAInstallationException
	 */
	void testXSBFlora2(int progressStart, int progressEnd)
			throws IDAInstallationException;

	/**
	 * Download patched files.
	 * 
	 * @param progressStart
	 * @param progressEnd
	 * @throws IDAInstallationException
	 */
	void downloadPatches(int progressStart, int progressEnd)
			throws IDAInstallationException;

	/**
	 * Compile XSB.
	 * 
	 * @throws IDAInstallationException
	 */
	void compileXSB() throws IDAInstallationException;

	/**
	 * Install required libs.
	 * 
	 * @throws IDAInstallationException
	 */
	void installLibs() throws IDAInstallationException;

	/**
	 * Remove old intallation temp files.
	 */
	void removeOldTemp(int progressStart, int progressEnd)
			throws IDAInstallationException;

	/**
	 * Add a new IDAInstallerProgressListener to the object.
	 * 
	 * @param progressListener
	 */
	void addProgressListener(IDAInstallerProgressListener progressListener);

	/**
	 * Remove IDAInstallerProgressListener from the object.
	 * 
	 */
	void removeProgressListener();

	/**
	 * Fires a message while installing.
	 * 
	 * @param message
	 */
	void fireMessageChanged(String message);

	/**
	 * Fires the progress of installation.
	 * 
	 * @param progress
	 */
	void fireProgressChanged(int progress);

	/**
	 * Fires a finish message.
	 */
	void fireFinishedChanged();

	boolean checkPlannerForUpdates(String currentVersion)
			throws IDAInstallationException;

	String updatePlanner(File configurationPath, int progressStart,
			int progressEnd) throws IDAInstallationException;
}
