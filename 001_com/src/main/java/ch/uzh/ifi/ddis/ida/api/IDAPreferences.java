/*
 * Holds the planner start-up settings for one of two modes, chosen by which constructor is called:
 * local, with Flora-2 and temp paths, or remote, with host and port.
 */
package ch.uzh.ifi.ddis.ida.api;

public class IDAPreferences {
	
	private boolean local = true;
	private String flora2Path;
	private String tempPath;
	private String hostName;
	private int port;
	
	public IDAPreferences(String flora2Path, String tempPath) {
		this.flora2Path = flora2Path;
		this.tempPath = tempPath;
		this.local = true;
	}
	
	public IDAPreferences(String hostName, int port) {
		this.hostName = hostName;
		this.port = port;
		this.local = false;
	}
	/**
	 * When true, the host name is null and the port is 0; when false, both paths are null.
	 */
	public boolean getLocal() {
		return this.local;
	}
	
	public String getFlora2Path() {
		return this.flora2Path;
	}
	
	public String getTempPath() {
		return this.tempPath;
	}
	
	public String getHostName() {
		return this.hostName;
	}
	
	public int getPort() {
		return this.port;
	}
}
