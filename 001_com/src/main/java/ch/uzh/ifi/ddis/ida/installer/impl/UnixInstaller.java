/*
 * Builds and checks XSB and Flora-2 on Unix by running their shell scripts through pmanager,
 * turning a nonzero exit status, an IOException or an InterruptedException into an
 * IDAInstallationException. compileXSBFlora2 chains configure, makexsb, an XSB start test,
 * makeflora and a Flora-2 start test, reporting a message before and progress after each process.
 * readPrologSettings parses the runflora script into the inherited floraDir, prologDir and
 * xsbOptions fields, and getServerClassPath joins two jars with the Unix ':' separator.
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

public class UnixInstaller extends OSInstallerImpl implements OSInstaller{
	public UnixInstaller(IDAInstallationConfig config) {
		super(config);
	}

	@Override
	public String getDownloadURL() {
		return " http://www.downloads.example/public/IDADownloads/xsbflora-linux-bits64.zip";
	}

	/**
	 * Compiles XSB with the makexsb script without running the configure script
	 */
	@Override
	public void compileXSB() throws IDAInstallationException{
		try{
			List<String> commands = new ArrayList<String>();
			// Runs in the XSB/build folder under the configured installation path; on a 64-bit
			// system the bits64 config tag is added.
			commands.add("./makexsb");
			if(config.getOSConfiguration().is64Bit())
				commands.add("--config-tag=bits64");
			this.fireMessageChanged("Building XSB");
			int val = this.pmanager.executeCommand(commands,new File(config.getInstallationPath()+"/XSB/build"),null,false,false);
		
			if(val !=0)
				throw new IDAInstallationException("The compilation of XSB was not successful!");
		}catch(IOException e){
			// The new exception carries the message and the cause of the caught one, not the
			// caught exception itself.
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}catch(InterruptedException e ){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
	}
	
	@Override
	public void compileXSBFlora2(File installationFolder,int minProgress,int maxProgress) throws IDAInstallationException {
		// Progress span: with minProgress 20 and maxProgress 60 it is 40, so the first report is
		// crtProgress plus 10.
		int totalProgress = maxProgress-minProgress;
		try{
			//step 1: configure xsb
			List<String> commands = new ArrayList<String>();
			commands.add("./configure");
			if(config.getOSConfiguration().is64Bit())
				commands.add("--with-bits64");
			this.fireMessageChanged("Configuring XSB");
			int val = this.pmanager.executeCommand(commands,new File(installationFolder + "/XSB/build"),null,false,false);
			// Progress is reported before the exit status is checked, so a failing step still
			// reports its share; the shares 0.25, 0.25, 0.1 and 0.3 are each added to crtProgress,
			// and the last step jumps straight to maxProgress.
			this.fireProgressChanged(crtProgress+ (int)(0.25*totalProgress));
			if(val !=0)
				throw new IDAInstallationException("Configuring XSB build failed!");
	
			
			//step 2: build xsb
			commands = new ArrayList<String>();
			commands.add("./makexsb");
			if(config.getOSConfiguration().is64Bit())
				commands.add("--config-tag=bits64");
			this.fireMessageChanged("Building XSB");
			val = this.pmanager.executeCommand(commands,new File(installationFolder + "/XSB/build"),null,false,false);
			this.fireProgressChanged(crtProgress+ (int)(0.25*totalProgress));

			if(val !=0)
				throw new IDAInstallationException("The compilation of XSB was not successful!");
			//step 3: test xsb
			String xsbPath = this.pmanager.getXSBPath();
			this.testXSB(xsbPath);
			this.fireProgressChanged(crtProgress+ (int)(0.1*totalProgress));
			//step 4: build flora2
			commands = new ArrayList<String>();
			commands.add("./makeflora");
			commands.add("all");
			// makeflora gets the target "all" and the full path of the xsb executable, e.g.
			// /opt/XSB/bin/xsb for the folder /opt/XSB/bin.
			commands.add(xsbPath+File.separator+"xsb");
			this.fireMessageChanged("Building Flora2");
			val = this.pmanager.executeCommand(commands,new File(installationFolder + "/flora2"),null,false,false);
			this.fireProgressChanged(crtProgress+ (int)(0.3*totalProgress));
			if(val !=0)
				throw new IDAInstallationException("The compilation of Flora2 failed!");
			//step 5: test flora2
			this.testFlora2(installationFolder.getAbsolutePath()+File.separator+"flora2");
			this.fireProgressChanged(maxProgress);
		}catch(IOException e){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}catch(InterruptedException e ){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
	}
	

	@Override
	public File getBinaryInstallationPath() {
		return InstallationUtils.binaryInstallationPath(InstallationUtils.LIN_BIN_PATH);
	}
	
	@Override
	public void testXSB(String xsbFolder) throws IDAInstallationException {
		List<String> commands = new ArrayList<String>();
		commands.add("./xsb");
		try{
			System.out.println("before xsb");
			this.fireMessageChanged("Testing XSB");
			// The test passes "halt." and true where the build steps pass null and false; an exit
			// status other than zero fails the test.
			int val=this.pmanager.executeCommand(commands,new File(xsbFolder),"halt.",true,false);
			System.out.println("val="+val);
			if(val !=0)
				throw new IDAInstallationException("Starting XSB failed!");
		}catch(IOException e){
			e.printStackTrace();
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}catch(InterruptedException e ){
			e.printStackTrace();
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
	}

	@Override
	public void testFlora2(String floraFolder)	throws IDAInstallationException {
		System.out.println("test flora2");
		List<String> commands = new ArrayList<String>();
		commands.add("./runflora");
		try{
			this.fireMessageChanged("Testing Flora2");
			// Same start test as for XSB, but Flora-2 is given "_halt." instead.
			int val =this.pmanager.executeCommand(commands,new File(floraFolder),"_halt.",true,false);
			System.out.println("val flora="+val);
			if(val !=0)
				throw new IDAInstallationException("Starting Flora2 failed!");
		}catch(IOException e){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}catch(InterruptedException e ){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
	}
	
	
	
	@Override
	public void readPrologSettings()  throws IDAInstallationException{
		//read the flora and prolog settings from the runflora script
		File runfloraFile = new File(this.config.getInstallationPath()+File.separator+ "flora2"+File.separator+"runflora");
		if(runfloraFile.exists()){
			try {
				BufferedReader reader = new BufferedReader(new FileReader(runfloraFile));
			
				String line = null;
				String tmpLine = null;
				while((line = reader.readLine())!=null){
					// Only lines that begin with the key count, so commented or indented
					// assignments are ignored; if several lines match, the last one wins.
					if(!line.startsWith("#FLORADIR=") &&line.startsWith("FLORADIR="))
					{
						tmpLine =line.substring(line.indexOf("FLORADIR=")+"FLORADIR=".length()).trim();
						// Double quotes and then single quotes are stripped from the FLORADIR
						// value.
						tmpLine= tmpLine.replaceAll("\\\"", "");
						this.floraDir = tmpLine.replaceAll("\\'", "");
					}
					// A PROLOGOPTIONS= line never starts with PROLOG=, so the two keys do not
					// overwrite each other; the PROLOG value keeps any quotes.
					if(!line.startsWith("#PROLOG=") &&line.startsWith("PROLOG="))
					{
						tmpLine =line.substring(line.indexOf("PROLOG=")+"PROLOG=".length()).trim();
						this.prologDir=tmpLine;
					}
					if(!line.startsWith("#PROLOGOPTIONS=") &&line.startsWith("PROLOGOPTIONS="))
					{
						tmpLine =line.substring(line.indexOf("PROLOGOPTIONS=")+"PROLOGOPTIONS=".length()).trim();
						this.xsbOptions = tmpLine.replaceAll("\\\"", "");
					}
				}
				reader.close();
				
				// The last lowercase "xsb" must sit at index 1 or later so the cut below has a
				// non-negative end.
				if(this.prologDir == null || this.prologDir.lastIndexOf("xsb") < 1)
					throw new IDAInstallationException("runflora names no XSB executable in PROLOG=");
				// Example: /opt/XSB/bin/xsb has its last "xsb" at 13, so prologDir becomes
				// /opt/XSB/bin without the trailing separator.
				this.prologDir =this.prologDir.substring(0,this.prologDir.lastIndexOf("xsb")-1);
				
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new IDAInstallationException(e.getMessage(),e.getCause());
			} catch (IOException e) {
				e.printStackTrace();
				throw new IDAInstallationException(e.getMessage(),e.getCause());
			}
			
		}else 
			throw new IDAInstallationException("runflora file doesn't exist at the required location");
	}
	
	
	
	@Override
	public String getServerClassPath() {
		//jars are added to the rmPath/lib folder
		 return this.config.getRMPath()+File.separator+"lib"+File.separator+"interprolog.jar"+":"+this.config.getRMPath()+File.separator+"lib"+File.separator+"flora2java.jar";
	}

	/**
	 * Compiles the flora2java classes with the build.sh script
	 */
	@Override
	public void compileFlora2Java(String flora2Folder) throws IDAInstallationException {
		try{
			List<String> commands = new ArrayList<String>();
			commands.add("./build.sh");
			this.fireMessageChanged("Compiling flora2java classes");
			// build.sh is run from the given flora2 folder; a nonzero exit status counts as a
			// failed compile.
			int val = this.pmanager.executeCommand(commands,new File(flora2Folder),null,false,false);
			
			if(val !=0)
				throw new IDAInstallationException("The compilation of flora2java classes was not successful!");
		}catch(IOException e){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}catch(InterruptedException e ){
			throw new IDAInstallationException(e.getMessage(),e.getCause());
		}
	}
}
