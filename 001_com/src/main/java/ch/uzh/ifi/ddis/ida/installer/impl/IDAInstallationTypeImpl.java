/*
 * Describes one installation type for the installer UI. From the basic type, the OS and the server
 * flag, the constructor works out once which settings the user must supply, and it builds a short
 * name and an HTML description. The needs* getters and the text getters only return these
 * precomputed values.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.BasicInstallationType;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallationType;
import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;
import ch.uzh.ifi.ddis.ida.installer.OSType;

public class IDAInstallationTypeImpl implements IDAInstallationType {

	private boolean isServer;
	private BasicInstallationType basicType;
	private OSConfiguration osConfig;
	private boolean installationPath;
	private boolean tempPath;
	private boolean rmPath;
	private boolean serverPort;
	private boolean serverSettings;
	/**
	 * Appended to during construction only; getDescription converts it to a String on each call.
	 */
	private StringBuilder htmlText;
	private String shortName;

	public IDAInstallationTypeImpl(BasicInstallationType type, OSConfiguration config, boolean isServer) {
		basicType=type;
		osConfig=config;
		this.isServer=isServer;
		htmlText=new StringBuilder();
		extractInstallationRequirements();
	}

	/**
	 * Sets defaults first and lets the switch override them, so the order matters. A temp path is
	 * always required first, plus a server port for servers or an RM path for clients.
	 * CLIENT_SERVER then clears the temp and RM path flags and asks for server settings instead.
	 */
	private void extractInstallationRequirements() {

		OSType osType=osConfig.getOSType();

		//ALL BUT client-server installations need to specify a temp path
		tempPath=true;
		
		//ONLY servers have a port
		//CLIENTS have an RMFolder where they copy files to
		if(isServer){
			serverPort=true;
		}
		else{
			rmPath=true;
		}
		
		switch (basicType) {

		case BINARY:
			shortName="Basic installation";
			htmlText.append("Downloads XSB and Flora2 binaries for your system and installs them to ");
			installationPath=false;

			// The target folder shown is fixed per OS; OTHER reuses the Linux path.
			switch (osType) {
			case MACOS:
				htmlText.append("/Library/XSBFLORABUNDLE");
				break;
			case LINUX:
				htmlText.append("/opt/XSBFLORABUNDLE");
				break;
			case WINDOWS:
				htmlText.append("C:\\XSBFLORABUNDLE");
				break;
			case OTHER:
				htmlText.append("/opt/XSBFLORABUNDLE");
				break;
			default:
				break;
			}

			htmlText.append(". This path cannot be changed. Make sure we are running with write permissions for this folder.");
			break;

		case SOURCE:
			shortName="Source installation";
			htmlText.append("Downloads XSB and Flora2 sources and compiles them on you system"
					+ "The executables will be installed in the directory specified below. This option requires a C compiler (GCC) to be installed.");
			installationPath=true;
			break;

		case PREINSTALLED:		
			shortName="Use existing installation";
			// Quotes are written as &quot; entities because this text is rendered as HTML.
			htmlText.append("A pre-existing installation (manual or from a previous IDA installation) exists. Flora 2 and XSB must be installed in subdirectories "
					+ "named &quot;flora2&quot; and &quot;XSB&quot; of the directory specified below.");
			installationPath=true;
			break;

		case CLIENT_SERVER:
			shortName="Client-server installation";
			htmlText.append("A server installation exists and will be connected to using the hostname and port specified below.");
			serverSettings=true;
			installationPath=false;
			tempPath=false;
			rmPath=false;
			break;
		// An unmatched type leaves shortName null and the description empty.
		default:
			break;
		}

	}

	@Override
	public boolean needsInstallationPath() {
		return installationPath;
	}

	@Override
	public boolean needsServerPort() {
		return serverPort;
	}

	@Override
	public boolean needsServerSettings() {
		return serverSettings;
	}

	@Override
	public boolean needsTempPath() {
		return tempPath;
	}

	@Override
	public BasicInstallationType getBasicInstallationType() {
		return basicType;
	}

	@Override
	public boolean needsRMPath() {
		return rmPath;
	}

	@Override
	public String getShortName() {
		return shortName;
	}

	@Override
	public String getDescription() {
		return htmlText.toString();
	}

}
