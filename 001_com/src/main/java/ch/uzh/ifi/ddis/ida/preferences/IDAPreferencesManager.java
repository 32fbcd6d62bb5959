package ch.uzh.ifi.ddis.ida.preferences;

/**
 * The planner's settings for this JVM: the reasoner type ("Local" or "Server"), the directory
 * holding flora2/runflora and the temp directory for a local reasoner, host and port of a server.
 */
public class IDAPreferencesManager {
	private static IDAPreferencesManager instance;

	private String reasonerType = "Local";
	private String flora2Directory;
	private String tempDirectory = System.getProperty("java.io.tmpdir");
	private String hostName;
	private int port;

	private IDAPreferencesManager() {
	}

	public static synchronized IDAPreferencesManager getInstance() {
		if (instance == null)
			instance = new IDAPreferencesManager();
		return instance;
	}

	public String getReasonerType() {
		return reasonerType;
	}

	public void setReasonerType(String reasonerType) {
		this.reasonerType = reasonerType;
	}

	public String getFlora2Directory() {
		return flora2Directory;
	}

	public void setFlora2Directory(String flora2Directory) {
		this.flora2Directory = flora2Directory;
	}

	public String getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(String tempDirectory) {
		this.tempDirectory = tempDirectory;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
