/*
 * Runs an external command as a child process and reports its exit code, handing the process's
 * standard output and standard error to two ThreadedStreamHandler threads, which also receive the
 * process's input stream and the stop settings. The handlers from the latest run stay in fields.
 * So getOutput and getXSBPath read from the most recent command, and they must only be called
 * after some executeCommand call has created those handlers.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ExternalProcessManager {

	private ThreadedStreamHandler inputStreamHandler;
	private ThreadedStreamHandler errorStreamHandler;

	public int executeCommand(List<String> commands, boolean getOutput) throws IOException, InterruptedException{
		String crtDir=System.getProperty("user.dir");
		File crtFolder=new File(crtDir);
		return executeCommand(commands,crtFolder,"",false,getOutput);
	}

	public int executeCommand(List<String> commands,File dir, boolean getOutput) throws IOException, InterruptedException{
		return executeCommand(commands, dir,"",false,getOutput);
	}

	public int executeCommand(List<String> commands
			,File dir
			,String stopCommand,boolean stop
			, boolean getOutput) throws IOException, InterruptedException{

		Process p;
		InputStream in=null;
		int exitValue=-100;
		try {

			ProcessBuilder processBuilder = new ProcessBuilder();

			processBuilder.command(commands);

			processBuilder.environment();
			
			processBuilder.directory(dir);

			p = processBuilder.start();

			InputStream inputStream=p.getInputStream();
			InputStream errorStream=p.getErrorStream();
			OutputStream out=p.getOutputStream();
			inputStreamHandler=new ThreadedStreamHandler("input",inputStream,out,stopCommand,stop,getOutput);
			errorStreamHandler=new ThreadedStreamHandler("error",errorStream,out,stopCommand,stop,getOutput);

			inputStreamHandler.start();
			errorStreamHandler.start();


			// Blocks until the child exits. Only on exit code 0 is the standard-output handler
			// joined, so getOutput then sees its finished text; any other code interrupts both
			// handlers instead.
			exitValue = p.waitFor();
			System.out.println("exit="+exitValue);
			if(exitValue==0){
				inputStreamHandler.join();
			}
			else{
				inputStreamHandler.interrupt();
				errorStreamHandler.interrupt();
			}
		} 
		finally{
			if((in!=null) && (in.available()==1)){
				in.close();
			}
		}
		return exitValue;
	}

	public String getXSBPath(){
		return inputStreamHandler.getCrtXSBPath();
	}

	public String getOutput(){
		return inputStreamHandler.getOutput();
	}

}
