/*
 * Reports the operating system's type, name, version and architecture, and answers family and
 * word-size checks.
 */
package ch.uzh.ifi.ddis.ida.installer;

public interface OSConfiguration {

	OSType getOSType();

	String getOSName();

	String getOSVersion();

	String getOSArchitecture();

	boolean isWindows();

	boolean isMacOS();

	boolean isLinux();

	boolean isUnix();

	boolean is64Bit();

	boolean is32Bit();

}
