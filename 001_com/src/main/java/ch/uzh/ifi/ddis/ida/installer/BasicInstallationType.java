/*
 * Four basic kinds of installation that an installation type belongs to.
 */
package ch.uzh.ifi.ddis.ida.installer;

public enum BasicInstallationType {
	BINARY, SOURCE, PREINSTALLED, CLIENT_SERVER;
}
