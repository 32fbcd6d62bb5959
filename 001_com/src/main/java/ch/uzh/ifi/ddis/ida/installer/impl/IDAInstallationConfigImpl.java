/*
 * Holds the user's choices for one installation (paths, server host and port, selected type) next
 * to the shared OS configuration. getPossibleInstallationTypes decides which installation types
 * the OS allows. It also records whether this is a server install, which isServer then reports;
 * until it is called, isServer returns false. The other members are setters and getters that store
 * and return values as given.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.BasicInstallationType;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallationType;
import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IDAInstallationConfigImpl implements IDAInstallationConfig {

	private IDAInstallationType currentInstallationType;
	private OSConfiguration osConfiguration;
	private int portNumber;
	private String hostname;
	private File installationPath;
	private File tempPath;
	private File rmPath;
	private boolean isServer;

	public IDAInstallationConfigImpl(OSConfiguration osConfig){
		this.osConfiguration=osConfig;
	}

	@Override
	public void setServerPort(int portNumber) {
		this.portNumber=portNumber;
	}

	@Override
	public void setServerSettings(String hostname, int portNumber) {
		this.portNumber=portNumber;
		this.hostname=hostname;
	}

	@Override
	public void setInstallationPath(File installationPath) {
		this.installationPath=installationPath;
	}

	@Override
	public List<IDAInstallationType> getPossibleInstallationTypes(boolean isServer) {

		List<IDAInstallationType> possibleInstallations=new ArrayList<IDAInstallationType>();

		// Stored before the switch so that isServer matches the flag passed to the types built
		// below.
		this.isServer=isServer;

		switch(osConfiguration.getOSType()){
		case LINUX:
		case MACOS:
			if(osConfiguration.is64Bit()){
				possibleInstallations.add(new IDAInstallationTypeImpl(BasicInstallationType.BINARY, osConfiguration, isServer));
			}
			possibleInstallations.add(new IDAInstallationTypeImpl(BasicInstallationType.PREINSTALLED, osConfiguration, isServer));
			break;
		case WINDOWS:
			possibleInstallations.add(new IDAInstallationTypeImpl(BasicInstallationType.BINARY, osConfiguration, isServer));
			possibleInstallations.add(new IDAInstallationTypeImpl(BasicInstallationType.PREINSTALLED, osConfiguration, isServer));
			break;
		case OTHER:
			possibleInstallations.add(new IDAInstallationTypeImpl(BasicInstallationType.SOURCE, osConfiguration, isServer));				
			break;			
		default:
			break;
		}
		return possibleInstallations;
	}

	@Override
	public void setSelectedInstallationType(IDAInstallationType installationType) {
		this.currentInstallationType=installationType;
	}

	@Override
	public void setTempPath(File tempPath) {
		this.tempPath=tempPath;
	}

	@Override
	public void setRMPath(File rmPath) {
		this.rmPath=rmPath;
	}

	@Override
	public IDAInstallationType getCurrentInstallationType(){
		return currentInstallationType;
	}

	@Override
	public boolean isServer() {
		return isServer;
	}

	@Override
	public int getPortNumber() {
		return portNumber;
	}

	@Override
	public String getHostname() {
		return hostname;
	}


	@Override
	public File getInstallationPath(){
		return installationPath;
	}


	@Override
	public File getTempPath() {		
		return tempPath;
	}

	@Override
	public File getRMPath() {
		return rmPath;
	}

	@Override
	public OSConfiguration getOSConfiguration() {
		return osConfiguration;
	}

}
