package ch.uzh.ifi.ddis.ida.installer;

/**
 * Operating system families the installer tells apart, with OTHER for the rest.
 */
public enum OSType {
	MACOS, LINUX, WINDOWS, OTHER
}
