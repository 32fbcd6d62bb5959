/*
 * Detects the running operating system once, at construction. It lowercases the os.name,
 * os.version and os.arch properties and classifies the OS by substring. It then decides 64-bit
 * support by running a platform command through an ExternalProcessManager and inspecting the
 * output. The getters return these cached results; is32Bit is just the negation, so a failed check
 * reports 32-bit.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.OSConfiguration;
import ch.uzh.ifi.ddis.ida.installer.OSType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OSConfigurationImpl implements OSConfiguration {
	
	
	private final String NAME_OS="os.name";
	private final String VERSION_OS="os.version";
	private final String ARCH_OS="os.arch";

	private OSType osType;
	private String osName;
	private String osVersion;
	private String osArch;
	private boolean isWindows;
	private boolean isMacOS;
	private boolean isLinux;
	private boolean isUnix;
	
	private boolean is64BitOS;
	private ExternalProcessManager pmanager;
	
	public OSConfigurationImpl(){
		pmanager=new ExternalProcessManager();
		
		osName = System.getProperty(NAME_OS).toLowerCase();
		osVersion = System.getProperty(VERSION_OS).toLowerCase();
		osArch = System.getProperty(ARCH_OS).toLowerCase();

		// Checked in this order, and the first match wins. A name containing unix sets isUnix but
		// still maps to OTHER, as does any unmatched name.
		if(osName.contains("win")){
			isWindows=true;
			osType=OSType.WINDOWS;
		}
		else if(osName.contains("mac")){
			isMacOS=true;
			osType=OSType.MACOS;
		}
		else if(osName.contains("linux")){
			isLinux=true;
			osType=OSType.LINUX;
		}
		else if(osName.contains("unix")){
			isUnix=true;
			osType=OSType.OTHER;
		}
		else{
			osType=OSType.OTHER;
		}
		
		// Must run after osType is set, because the check dispatches on it.
		is64BitOS=checkIf64Bit();
	}

	@Override
	public String getOSName() {
		return osName;
	}

	@Override
	public String getOSVersion() {
		return osVersion;
	}

	@Override
	public String getOSArchitecture() {
		return osArch;
	}

	@Override
	public boolean isWindows() {
		return isWindows;
	}

	@Override
	public boolean isMacOS() {
		return isMacOS;
	}

	@Override
	public boolean isLinux() {
		return isLinux;
	}

	@Override
	public boolean isUnix() {
		return isUnix;
	}

	@Override
	public OSType getOSType() {
		return osType;
	}

	@Override
	public boolean is64Bit() {
		return is64BitOS;
	}

	private boolean checkIf64Bit(){
		try{
			switch(osType){
			case MACOS:
				return isMacOS64();
			case LINUX:
				return isLinux64();
			case WINDOWS:
				return isWindows64();
			case OTHER:
				// OTHER systems are probed with uname, the same as Linux.
				return isLinux64();
			default:
				return false;
			}
		}catch(IOException | InterruptedException ieore){
			return false;
		}
	}
	
	
	@Override
	public boolean is32Bit() {
		return !is64BitOS;
	}

	private boolean isWindows64() throws IOException, InterruptedException{
		//get windows command: "cmd /C set processor_architecture"
		java.util.List<String> commands=new ArrayList<String>();
		commands.add("cmd");
		commands.add("/C");
		commands.add("set");
		commands.add("processor_architecture");

		int val=pmanager.executeCommand(commands,true);
		if(val==0){
			String output=pmanager.getOutput();
			// Case-sensitive check on cmd's output. For example, PROCESSOR_ARCHITECTURE=AMD64
			// counts as 64-bit, while a value containing x86 does not.
			if(!output.contains("x86")){
				return true;
			}
		}
		return false;
	}

	private boolean isLinux64() throws IOException, InterruptedException{
		//get unix command: "uname -m", the machine name alone (x86_64, i686)
		java.util.List<String> commands=new ArrayList<String>();
		commands.add("uname");
		commands.add("-m");

		int val=pmanager.executeCommand(commands,true);
		if(val==0){
			String output=pmanager.getOutput();
			System.out.println(output);
			// A machine name of x86_64 contains 64 and counts as 64-bit; i686 does not.
			if(output.contains("64")){
				return true;
			}
		}
		return false;
	}

	private boolean isMacOS64() throws IOException, InterruptedException{
		//get unix command: "sysctl hw"
		java.util.List<String> commands=new ArrayList<String>();
		commands.add("sysctl");
		commands.add("hw");

		int val=pmanager.executeCommand(commands,true);
		if(val==0){
			String output=pmanager.getOutput();
			// Requires this exact key and value separated by one space; a 0 value or a differently
			// formatted line yields false.
			if(output.contains("hw.cpu64bit_capable: 1")){
				System.out.println("contains");
				return true;
			}
		}
		return false;
	}

}
