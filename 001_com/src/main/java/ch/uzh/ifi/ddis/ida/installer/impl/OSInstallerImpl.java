/*
 * Carries out installation steps common to every operating system: downloading and unzipping
 * XSB/Flora2 binaries or sources, patch files, planner files and the server jar, then testing the
 * result, while subclasses supply the OS-specific URL, paths, compilation, tests and Prolog
 * settings. Progress goes to one optional listener, and crtProgress holds the last value reached;
 * each step computes its sub-ranges from crtProgress plus fractions of its own span, so
 * consecutive steps build on one another through this shared counter. lastPlannerVersion is filled
 * by installPlanner or checkPlannerForUpdates and later read by updatePlanner and
 * getCurrentPlannerVersion, so updatePlanner needs one of those to have run first.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallerProgressListener;
import ch.uzh.ifi.ddis.ida.installer.InstallationUtils;
import ch.uzh.ifi.ddis.ida.installer.OSInstaller;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;
import ch.uzh.ifi.ddis.ida.utils.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

public abstract class OSInstallerImpl implements OSInstaller {
	/**
	 * Shared by every step and swapped by setConfig; the steps read the installation and temp
	 * paths from it each time they run.
	 */
	protected IDAInstallationConfig config;
	protected ResourceManager rmanager;
	protected ExternalProcessManager pmanager;

	protected String prologDir = null;
	protected String floraDir = null;
	protected String xsbOptions = null;
	protected IDAInstallerProgressListener listener;
	/**
	 * Last progress value reached; written by fireProgressChanged only while a listener is set,
	 * and by the download helpers from the progress stream's last value.
	 */
	protected int crtProgress;
	/**
	 * Cached latest planner version found on the download site; null until a lookup succeeds.
	 */
	private Version lastPlannerVersion;

	public OSInstallerImpl(IDAInstallationConfig config) {
		rmanager = new ResourceManager();
		pmanager = new ExternalProcessManager();
		this.config = config;
	}

	@Override
	public void setConfig(IDAInstallationConfig config) {
		this.config = config;
	}

	@Override
	public void installXSBFlora2Binary(int minProgress, int maxProgress)
			throws IDAInstallationException {
		// Example: a range of 11 to 80 gives totalProgress 69, so the first update adds 6 to
		// crtProgress, the download spans the next 41 points and the tests the 20 after wherever
		// the download ended.
		int totalProgress = maxProgress - minProgress;
		fireMessageChanged("Starting XSB/Flora2 binary installation");
		fireProgressChanged(minProgress);
		File installationPath;
		try {
			installationPath = getBinaryInstallationPath();
			if (!installationPath.exists())
				installationPath.mkdirs();
			URL urlLocation = new URL(getDownloadURL());
			fireProgressChanged(crtProgress + (int) (0.1 * totalProgress));
			fireMessageChanged("Downloading/extracting XSB/Flora2 binary");
			downloadExtractZipFromURL(urlLocation, installationPath,
					crtProgress, crtProgress + (int) (0.6 * totalProgress));
			// Records the binary location so later steps that read config.getInstallationPath(),
			// such as installLibs and downloadPatches, work in this directory.
			config.setInstallationPath(installationPath);
			if (listener != null)
				listener.setMessage("Testing XSB and Flora2");
			fireMessageChanged("Testing XSB/Flora2");
			testXSBFlora2(crtProgress, crtProgress + (int) (0.3 * totalProgress));
		} catch (MalformedURLException e) {
			// The wrapper carries the message and the cause of the MalformedURLException, not the
			// exception itself.
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public void installXSBFlora2Source(int minProgress, int maxProgress)
			throws IDAInstallationException {
		File installationPath;
		int totalProgress = maxProgress - minProgress;
		try {
			fireMessageChanged("Starting XSB/Flora2 source installation");

			// Unlike the binary install, the sources go into the already configured installation
			// path, not the OS-specific binary path.
			installationPath = config.getInstallationPath();
			if (!installationPath.exists())
				installationPath.mkdirs();
			URL urlLocation = new URL(
					"http://www.downloads.example/public/IDADownloads/xsbflora-source.zip");
			fireProgressChanged(crtProgress + (int) (0.1 * totalProgress));
			fireMessageChanged("Downloading/extracting XSB/Flora2 binary");
			downloadExtractZipFromURL(urlLocation, installationPath,
					crtProgress, crtProgress + (int) (0.4 * totalProgress));
			// Compilation gets whatever is left from the download's end point up to maxProgress.
			compileXSBFlora2(config.getInstallationPath(), crtProgress,
					maxProgress);

		} catch (MalformedURLException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}

	}

	/**
	 * Unzips the archive at downloadURL into tempPath, giving the download the range from
	 * crtProgress + 10% of the span up to maxProgress.
	 */
	public void installPlanner(File tempPath, String downloadURL,
			int minProgress, int maxProgress) throws IDAInstallationException {
		int totalProgress = maxProgress - minProgress;
		File installationPath;
		try {
			installationPath = tempPath;
			if (!installationPath.exists())
				installationPath.mkdirs();
			URL urlLocation = new URL(downloadURL);
			fireProgressChanged(crtProgress + (int) (0.1 * totalProgress));
			fireMessageChanged("Downloading/extracting planner/ontology files");
			downloadExtractZipFromURL(urlLocation, installationPath,
					crtProgress, maxProgress);
		} catch (MalformedURLException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}

	}

	@Override
	public void installServer(int minProgress, int maxProgress)
			throws IDAInstallationException {
		File installationPath;
		URL urlLocation;
		try {
			int totalProgress = maxProgress - minProgress;
			
			// The jar is saved as server.jar in the temp directory; getStartServerCommands runs a
			// file of that name with -jar.
			installationPath = config.getTempPath();
			if (!installationPath.exists())
				installationPath.mkdirs();
			urlLocation = new URL(" http://www.downloads.example/public/IDADownloads/server.jar");
			fireProgressChanged(crtProgress + (int) (0.1 * totalProgress));
			fireMessageChanged("Downloading server files");
			downloadFileFromURL(urlLocation,
					new File(installationPath.getAbsolutePath()
							+ File.separator + "server.jar"), crtProgress,
					crtProgress + (int) (0.8 * totalProgress));

		} catch (MalformedURLException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}

	}

	@Override
	public void installLibs() throws IDAInstallationException {
		try {
			compileFlora2Java(config.getInstallationPath() + File.separator
					+ "flora2" + File.separator + "java" + File.separator
					+ "API");
			File sourceFile = new File(config.getInstallationPath()
					+ File.separator + "flora2" + File.separator + "java"
					+ File.separator + "flora2java.jar");
			File srcFolder = new File(config.getInstallationPath()
					+ File.separator + "flora2" + File.separator + "java"
					+ File.separator + "API" + File.separator + "net");
			if (srcFolder.exists()) {
				rmanager.createJar(sourceFile, srcFolder);
			}
		} catch (IOException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}

	}

	@Override
	public void removeOldTemp(int minProgress, int maxProgress)
			throws IDAInstallationException {

		// Deletes the whole temp directory if present and reports only maxProgress, with no steps
		// in between.
		File tempDir = config.getTempPath();
		fireMessageChanged("Removing old temp directory");
		if (tempDir.exists())
			rmanager.deleteDir(tempDir);
		fireProgressChanged(maxProgress);

	}

	/**
	 * Resolves the address through InstallationUtils.downloadURL, wraps the response in a
	 * ProgressReportingInputStream that maps the bytes read onto minProgress..maxProgress using
	 * the content length, and unzips that stream into locationPath.
	 */
	private boolean downloadExtractZipFromURL(URL urlLocation, File locationPath, int minProgress, int maxProgress) throws IDAInstallationException {
		InputStream in = null;
		ProgressReportingInputStream streamReport = null;
		try {
			URLConnection conn = new URL(InstallationUtils.downloadURL(urlLocation.toString())).openConnection();
			in = conn.getInputStream();
			// -1 when the server sends no Content-Length
			long streamLength = conn.getContentLengthLong();
			streamReport = new ProgressReportingInputStream(in, listener,
					minProgress, maxProgress, streamLength);

			if (!locationPath.exists())
				locationPath.mkdirs();
			rmanager.extractFilesFromZip(streamReport,
					locationPath.getAbsolutePath());
			// crtProgress is also taken in the finally block, so a failed extraction still leaves
			// the counter where reading stopped.
			crtProgress = streamReport.lastValue();
		} catch (IOException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		} finally {
			try {
				if (streamReport != null)
					crtProgress = streamReport.lastValue();
				if (in != null)
					in.close();
			} catch (IOException e) {
				throw new IDAInstallationException(e.getMessage(), e.getCause());
			}
		}

		return false;
	}

	/**
	 * Saves the resource at urlLocation into the file tempPath, creating missing parent
	 * directories, with progress mapped onto minProgress..maxProgress as bytes arrive.
	 */
	public void downloadFileFromURL(URL urlLocation, File tempPath,
			int minProgress, int maxProgress) throws IDAInstallationException {
		InputStream in = null;
		FileOutputStream out = null;
		ProgressReportingInputStream streamReport = null;
		try {
			if (tempPath.isFile()) {
				File dir = tempPath.getParentFile();
				if (!dir.exists())
					dir.mkdirs();
			} else { 
				// the target is written as a file, so only its parent directory is created
				if (!tempPath.exists()) {
					File dir = tempPath.getParentFile();
					if (dir != null && !dir.exists())
						dir.mkdirs();
				}
			}

			URLConnection conn = new URL(InstallationUtils.downloadURL(urlLocation.toString())).openConnection();
			in = conn.getInputStream();
			// -1 when the server sends no Content-Length
			long streamLength = conn.getContentLengthLong();
			streamReport = new ProgressReportingInputStream(in, listener,
					minProgress, maxProgress, streamLength);
			ReadableByteChannel rbc = Channels.newChannel(streamReport);
			out = new FileOutputStream(tempPath);
			// Copies at most 1 << 24 = 16,777,216 bytes, starting at position 0 of the target
			// file.
			out.getChannel().transferFrom(rbc, 0, 1 << 24);
		} catch (IOException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		} finally {
			// Progress is captured before the streams close, even when the copy threw.
			try {
				if (streamReport != null) {
					crtProgress = streamReport.lastValue();
				}
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				throw new IDAInstallationException(e.getMessage(), e.getCause());
			}
		}

	}

	@Override
	public void testXSBFlora2(int minProgress, int maxProgress)
			throws IDAInstallationException {
		// readPrologSettings runs before the tests that receive prologDir and floraDir, which this
		// class leaves null. Example with 0 to 80 and a listener: crtProgress c becomes c+8, then
		// c+8+36, since each update changes crtProgress, and finally 80.
		int totalProgress = maxProgress - minProgress;
		readPrologSettings();
		fireProgressChanged(crtProgress + (int) (0.1 * totalProgress));
		testXSB(prologDir);
		fireProgressChanged(crtProgress + (int) (0.45 * totalProgress));
		testFlora2(floraDir);
		fireProgressChanged(maxProgress);
	}

	@Override
	public void downloadPatches(int minProgress, int maxProgress)
			throws IDAInstallationException {
		URL urlLocation;
		int totalProgress = maxProgress - minProgress;
		try {
			// fetching the patches
			urlLocation = new URL(
					"http://www.downloads.example/public/IDADownloads/string.P");
			fireProgressChanged(crtProgress + (int) (0.05 * totalProgress));
			fireMessageChanged("Downloading XSB string.P patch");
			// Writes string.P into the XSB syslib directory, replacing any existing file there.
			downloadFileFromURL(
					urlLocation,
					new File(config.getInstallationPath().getAbsolutePath()
							+ File.separator + "XSB" + File.separator
							+ "syslib" + File.separator + "string.P"),
					crtProgress, crtProgress + (int) (0.4 * totalProgress));

			urlLocation = new URL(
					"http://www.downloads.example/public/IDADownloads/PrologFlora.java");
			fireProgressChanged(crtProgress + (int) (0.05 * totalProgress));
			fireMessageChanged("Downloading flora2java patch");
			// Places PrologFlora.java in the Flora2 Java API source tree; installLibs runs after
			// both downloads so the rebuilt flora2java.jar includes it.
			downloadFileFromURL(
					urlLocation,
					new File(config.getInstallationPath().getAbsolutePath()
							+ File.separator + "flora2" + File.separator
							+ "java" + File.separator + "API" + File.separator
							+ "net" + File.separator + "sourceforge"
							+ File.separator + "flora" + File.separator
							+ "javaAPI" + File.separator + "src"
							+ File.separator + "PrologFlora.java"),
					crtProgress, crtProgress + (int) (0.4 * totalProgress));
			fireMessageChanged("Generating flora2java.jar");
			installLibs();

			// all done
			fireProgressChanged(maxProgress);

		} catch (MalformedURLException e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Lists the archives on the download site whose names match
	 * IDA-Flora2-files-V<major>.<minor>.zip and takes the last entry in the order returned; with
	 * no match it returns null.
	 */
	private Version getLastPlannerVersion() throws Exception {
		List<Version> folders = rmanager
				.getPossibleIDAPlannerFolders(
						InstallationUtils.downloadURL(" http://www.downloads.example/public/IDADownloads"),
						"IDA\\-Flora2\\-files\\-V[\\d]+\\.[\\d]+\\.zip");
		if (!folders.isEmpty()) {
			return folders.get(folders.size() - 1);
		}
		return null;
	}

	/**
	 * Returns null without downloading when no planner archive is found; otherwise installs into
	 * tempPath starting one point above minProgress and returns the version string. Any failure,
	 * including the lookup, is wrapped.
	 */
	@Override
	public String installPlanner(File tempPath, int minProgress, int maxProgress)
			throws IDAInstallationException {
		try {
			fireMessageChanged("Finding the last planner version");
			lastPlannerVersion = getLastPlannerVersion();
			fireProgressChanged(minProgress);
			if (lastPlannerVersion == null)
				return null;
			installPlanner(tempPath, " http://www.downloads.example/public/IDADownloads/"
					+ lastPlannerVersion.getFolderName(), minProgress + 1, maxProgress);
			return lastPlannerVersion.getStringVersion();
		} catch (Exception e) {
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Parses a "major.minor" string, e.g. "1.2" becomes Version(1, 2, "1.2", ""); input with fewer
	 * than two dot-separated parts or non-numeric parts ends up as IDAInstallationException. Also
	 * refreshes lastPlannerVersion, and returns true only when compareTo gives exactly -1.
	 */
	@Override
	public boolean checkPlannerForUpdates(String version)
			throws IDAInstallationException {
		try {
			System.out.println(version);
			String[] vals = version.split("\\.");
			Version currentVersion = new Version(Integer.parseInt(vals[0]),
					Integer.parseInt(vals[1]), version, "");
			lastPlannerVersion = getLastPlannerVersion();
			if (currentVersion.compareTo(lastPlannerVersion) == -1) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IDAInstallationException(e.getMessage(), e.getCause());
		}
		System.out.println("returning false");
		return false;
	}

	/**
	 * Downloads the version cached by the last lookup and does not query the site again.
	 */
	@Override
	public String updatePlanner(File tempPath, int minProgress, int maxProgress)
			throws IDAInstallationException {
		fireProgressChanged(minProgress);
		installPlanner(tempPath, " http://www.downloads.example/public/IDADownloads/"
				+ lastPlannerVersion.getFolderName(), minProgress, maxProgress);
		return lastPlannerVersion.getStringVersion();
	}

	public String getCurrentPlannerVersion() {
		if (lastPlannerVersion != null)
			return lastPlannerVersion.getStringVersion();
		else
			return null;

	}

	/**
	 * Returns the bin folder of the first entry in XSB/config whose name ends with -bits64, in
	 * listFiles order; if the config directory or such an entry is missing it throws.
	 */
	private String getPathToXSB() throws IDAInstallationException {
		File dir = new File(config.getInstallationPath() + File.separator
				+ "XSB" + File.separator + "config");
		System.out.println(config.getOSConfiguration().getOSVersion());
		if (dir.exists() && dir.isDirectory()) {
			for (File f : dir.listFiles()) {
				if (f.getName().endsWith("-bits64")) {
					return f.getAbsolutePath() + File.separator + "bin";
				}
			}
		}
		throw new IDAInstallationException("No executable XSB found for this OS");
	}

	public String getXSBExecutableFolder() throws IDAInstallationException {
		return getPathToXSB();
	}

	/**
	 * Builds the argument list for launching server.jar with java, passing the Prolog and Flora2
	 * settings as system properties and the configured port as the last argument.
	 */
	public List<String> getStartServerCommands() {
		List<String> commands = new ArrayList<String>();
		commands.add("java");
		commands.add("-DPROLOGDIR=" + prologDir);
		commands.add("-DXSBOPTIONS=" + xsbOptions);
		commands.add("-DFLORADIR=" + floraDir);
		commands.add("-DENGINE=XSB");
		commands.add("-classpath");
		commands.add(getServerClassPath());
		commands.add("-jar");
		commands.add("server.jar");
		commands.add(String.valueOf(config.getPortNumber()));
		return commands;
	}

	public abstract String getDownloadURL();

	public abstract File getBinaryInstallationPath();

	public abstract void compileXSBFlora2(File installationPath,
			int minProgress, int maxProgress) throws IDAInstallationException;

	public abstract void testXSB(String prologPath)
			throws IDAInstallationException;

	public abstract void testFlora2(String floraPath)
			throws IDAInstallationException;

	public abstract void readPrologSettings() throws IDAInstallationException;

	public abstract void compileFlora2Java(String javaApiPath)
			throws IDAInstallationException;

	public abstract String getServerClassPath();

	@Override
	public void addProgressListener(IDAInstallerProgressListener listener) {
		this.listener = listener;

	}

	@Override
	public void removeProgressListener() {
		this.listener = null;

	}

	@Override
	public void fireMessageChanged(String message) {
		if (listener != null)
			listener.setMessage(message);
	}

	/**
	 * Without a listener crtProgress is left unchanged, so the offsets computed from it are not
	 * updated either.
	 */
	@Override
	public void fireProgressChanged(int progress) {
		if (listener != null) {
			crtProgress = progress;
			listener.setProgress(progress);
		}
	}

	@Override
	public void fireFinishedChanged() {
		if (listener != null)
			listener.setFinished();
	}

}
