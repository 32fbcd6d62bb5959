package ch.uzh.ifi.ddis.ida.installer;

import java.io.File;

/**
 * Class with web ressource locations
 */
public class InstallationUtils {

	/** Windows XSB location path. */
	public static final String WIN_BIN_PATH = "C:\\XSBFLORABUNDLE";
	/** MAC XSB location path. */
	public static final String MAC_BIN_PATH = "/Library/XSBFLORABUNDLE";
	/** Linux XSB location path. */
	public static final String LIN_BIN_PATH = "/opt/XSBFLORABUNDLE";

	/** IDA download repository. */
	public static final String REPO_URL = " http://downloads.example/public/IDADownloads";

	/** XSB Windows 32 Bit Url. */
	public static final String WIN_32_URL = REPO_URL + "/xsbflora-windows-32bit.zip";
	/** XSB Mac 64Bit Url. */
	public static final String MAC_URL = REPO_URL + "/xsbflora-i386-apple-darwin10.8.0-bits64.zip";
	/** XSB Linux 64Bit Url. */
	public static final String LIN_URL = REPO_URL + "/xsbflora-linux-bits64.zip";

	/** Planner url. */
	public static final String PLANNER_URL = REPO_URL + "/IDA-Flora2-files.zip";

	/** Server url. */
	public static final String SERVER_URL = REPO_URL + "/server.jar";

	/** Source url. */
	public static final String SOURCCE_URL = "http://downloads.example/public/IDADownloads/xsbflora-source.zip";

	/** XSB patch url. */
	public static final String XSB_PATCH_URL = "http://downloads.example/public/IDADownloads/string.P";

	/** Java patch url. */
	public static final String FLORA2JAVA_PATCH_URL = "http://downloads.example/public/IDADownloads/PrologFlora.java";

	public static final String MAC_INTERPROLOG = "http://downloads.example/public/IDADownloads/MacOSX-interprolog.jar";

	/** Setting: the download repository every address above "/IDADownloads" is taken from (default: as written). */
	public static final String DOWNLOAD_URL_PROPERTY = "ida.download.url";
	/** Setting: the directory a binary installation goes to (default: the system's path above). */
	public static final String BINARY_PATH_PROPERTY = "ida.binary.path";

	/** The download address, moved to the repository the setting names. */
	public static String downloadURL(String url) {
		String repository = System.getProperty(DOWNLOAD_URL_PROPERTY);
		url = url.trim();
		if (repository == null)
			return url;
		return repository + url.substring(url.indexOf("/IDADownloads") + "/IDADownloads".length());
	}

	/** The binary installation directory, or the one the setting names. */
	public static File binaryInstallationPath(String path) {
		return new File(System.getProperty(BINARY_PATH_PROPERTY, path));
	}

}
