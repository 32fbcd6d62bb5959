/*
 * Windows counterpart of the Unix installer: XSB, Flora-2 and the flora2java build are run through
 * cmd.exe /C, and neither XSB compile method starts a process. readPrologSettings reads the @set
 * lines of runflora.bat, puts C: in front of paths that do not start with it and strips the
 * executable from the Prolog path, while getServerClassPath joins the two jars with ';'. Failures
 * are reported as IDAInstallationException with fixed messages.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.InstallationUtils;
import ch.uzh.ifi.ddis.ida.installer.OSInstaller;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WindowsInstaller  extends OSInstallerImpl implements OSInstaller {

	public WindowsInstaller(IDAInstallationConfig config) {
		super(config);
	}

	@Override
	public String getDownloadURL() {
		 return " http://www.downloads.example/public/IDADownloads/xsbflora-windows-32bit.zip";
	}

	@Override
	public void compileXSBFlora2(File installationFolder,int minProgress, int maxProgress) {
		
		
		
	}

	@Override
	public File getBinaryInstallationPath() {
		return InstallationUtils.binaryInstallationPath(InstallationUtils.WIN_BIN_PATH);
	}

	@Override
	public void testXSB(String xsbFolder) throws IDAInstallationException {
		List<String> commands = new ArrayList<String>();
		// cmd.exe /C runs the one command that follows and then exits, so the exit status checked
		// below is that of xsb.exe run in the given folder.
		commands.add("cmd.exe");
		commands.add("/C");
		commands.add("xsb.exe");
		
		try{
			this.fireMessageChanged("Testing XSB");
			int val=this.pmanager.executeCommand(commands,new File(xsbFolder),"halt.",true,false);
			if(val !=0)
				throw new IDAInstallationException("Starting XSB failed!");
		}catch(IOException e){
			e.printStackTrace();
			// Unlike the Unix installer, the caught exception is dropped and a fixed message
			// without a cause is thrown.
			throw new IDAInstallationException("Starting XSB failed!");
		}catch(InterruptedException e ){
			e.printStackTrace();
			throw new IDAInstallationException("Starting XSB failed!");
		}
	}

	@Override
	public void testFlora2(String floraFolder) throws IDAInstallationException {
		List<String> commands = new ArrayList<String>();
		//on windows the batch file is run through cmd.exe
		commands.add("cmd.exe");
		commands.add("/C");
		commands.add("runflora.bat");
		try{
			this.fireMessageChanged("Testing Flora2");
			// Flora-2 is started via runflora.bat with "_halt." and true, as in the Unix test.
			int val =this.pmanager.executeCommand(commands,new File(floraFolder),"_halt.",true,false);
			if(val !=0)
				throw new IDAInstallationException("Starting Flora2 failed!");
		}catch(IOException e){
			throw new IDAInstallationException("Starting Flora2 failed!");
		}catch(InterruptedException e ){
			throw new IDAInstallationException("Starting Flora2 failed!");
		}
	}

	@Override
	public void readPrologSettings() throws IDAInstallationException {
		//read the environment variables for flora and xsb
		File runfloraFile = new File(this.config.getInstallationPath()+File.separator+ "flora2"+File.separator+"runflora.bat");
		if(runfloraFile.exists()){
			try {
				BufferedReader reader = new BufferedReader(new FileReader(runfloraFile));
			
				String line = null;
				String tmpLine = null;
				while((line = reader.readLine())!=null){
					// Only lines starting with lowercase @set count, and the key may appear
					// anywhere in them; the value is everything after the key, trimmed, and the
					// last matching line wins.
					if(line.startsWith("@set") && line.contains("FLORADIR="))
					{
						tmpLine =line.substring(line.indexOf("FLORADIR=")+"FLORADIR=".length()).trim();
						tmpLine= tmpLine.replaceAll("\\\"", "");
						this.floraDir = tmpLine.replaceAll("\\'", "");
					}
					if(line.startsWith("@set") && line.contains("PROLOG="))
					{
						tmpLine =line.substring(line.indexOf("PROLOG=")+"PROLOG=".length()).trim();
						// The PROLOG value is kept with any quotes; a PROLOGOPTIONS= line does not
						// contain PROLOG= and so cannot overwrite it.
						this.prologDir=tmpLine;
					}
					if(line.startsWith("@set") && line.contains("PROLOGOPTIONS="))
					{
						tmpLine =line.substring(line.indexOf("PROLOGOPTIONS=")+"PROLOGOPTIONS=".length()).trim();
						this.xsbOptions = tmpLine.replaceAll("\\\"", "");
					}
				}
				reader.close();
				
				// Needs a lowercase "xsb" at index 1 or later for the cut below.
				if(this.prologDir == null || this.prologDir.lastIndexOf("xsb") < 1)
					throw new IDAInstallationException("runflora.bat names no XSB executable in PROLOG=");
				//this should start with C:;
				if(!this.prologDir.startsWith("C:"))
					this.prologDir = "C:"+this.prologDir;
				// The C: prefix is added before the cut, so indexes count it: \XSB\bin\xsb.exe
				// becomes C:\XSB\bin\xsb.exe, whose last "xsb" is at 11, leaving C:\XSB\bin.
				this.prologDir =this.prologDir.substring(0,this.prologDir.lastIndexOf("xsb")-1);
				
				// Relies on a FLORADIR line having set floraDir; it gets the same C: prefix but
				// keeps its full value.
				if(!this.floraDir.startsWith("C:"))
					this.floraDir = "C:"+this.floraDir;

				// Both resolved folders are echoed to standard output.
				System.out.println(this.prologDir);
				System.out.println(this.floraDir);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new IDAInstallationException("runflora file doesn't exist at the required location",e.getCause());
			} catch (IOException e) {
				e.printStackTrace();
				throw new IDAInstallationException("IOException when reading prolog settings",e.getCause());
			}
			
		}else 
			throw new IDAInstallationException("runflora file doesn't exist at the required location");
		
	}

	@Override
	public String getServerClassPath() {
		// Same two jars as on Unix, joined with ';' as Windows classpaths require.
		return this.config.getRMPath()+File.separator+"lib"+File.separator+"interprolog.jar"+";"+this.config.getRMPath()+File.separator+"lib"+File.separator+"flora2java.jar";
	}

	@Override
	public void compileXSB() throws IDAInstallationException {
		//do nothing
	}

	@Override
	public void compileFlora2Java(String flora2Folder)	throws IDAInstallationException {
		List<String> commands = new ArrayList<String>();
		commands.add("cmd.exe");
		commands.add("/C");
		commands.add("build.bat");
		
		try{
			this.fireMessageChanged("Compiling flora2java classes");
			// build.bat runs through cmd.exe in the given flora2 folder; a nonzero exit status
			// fails the compile.
			int val=this.pmanager.executeCommand(commands,new File(flora2Folder),null,false,false);
			if(val !=0)
				throw new IDAInstallationException("Compiling flora2java classes was not successful!");
		}catch(IOException e){
			e.printStackTrace();
			throw new IDAInstallationException("Starting XSB failed!");
		}catch(InterruptedException e ){
			e.printStackTrace();
			throw new IDAInstallationException("Starting XSB failed!");
		}
		
	}
}
