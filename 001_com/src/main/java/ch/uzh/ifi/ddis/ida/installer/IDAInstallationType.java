/*
 * Describes one installation option: which settings it needs from the user, its short name and
 * description, and its basic kind.
 */
package ch.uzh.ifi.ddis.ida.installer;

public interface IDAInstallationType {

	boolean needsInstallationPath();
	
	boolean needsServerPort();
	
	boolean needsServerSettings();
	
	boolean needsTempPath();
	
	boolean needsRMPath();
	
	String getShortName();
	
	String getDescription();
	
	BasicInstallationType getBasicInstallationType();
	
}
