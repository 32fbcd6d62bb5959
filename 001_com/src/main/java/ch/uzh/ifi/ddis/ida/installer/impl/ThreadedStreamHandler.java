/*
 * Reads a child process's output line by line on its own thread, optionally collecting the text,
 * answering once with a stop command on the first empty line, and picking out the folder that
 * follows an XSB build marker.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ThreadedStreamHandler extends Thread{
	private InputStream in;
	private OutputStream out;
	private String name;
	private String stopCommand;
	private boolean stop;
	private boolean storeOutput;
	private String crtXSBPath;
	private static final String XSB_FLAG ="Making XSB executable";
	/**
	 * Only created when storeOutput is true; lines are appended with no separator between them.
	 */
	private StringBuilder output;
	
	public ThreadedStreamHandler(String name,InputStream in,OutputStream out, String stopCommand, boolean stop, boolean storeOutput){
		this.in = in;
		this.name = name;
		this.out = out;
		this.stop = stop;
		this.stopCommand = stopCommand;
		this.storeOutput =storeOutput;
		if(this.storeOutput)
			this.output = new StringBuilder();
	}
	
	@Override
	public void run(){
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String s= null;
	try {
			while((s = reader.readLine() )!= null){
			if(storeOutput)
				this.output.append(s);
			// The first empty line is taken as the point to answer: the stop command is written and
			// the process input closed.
			if(stop &&  s.equals("")){
				out.write(stopCommand.getBytes());
					out.close();
					stop = false;
				}
			if(s.contains(XSB_FLAG)){
					// Example: "Making XSB executable /opt/XSB/bin/xsb" leaves "/opt/XSB/bin/",
					// cut before the last lowercase "xsb"; a later marker line overwrites it.
					crtXSBPath = s.substring(s.indexOf(XSB_FLAG)+XSB_FLAG.length());
					crtXSBPath = crtXSBPath.trim();
					crtXSBPath = crtXSBPath.substring(0,crtXSBPath.lastIndexOf("xsb"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	public String getCrtXSBPath() {
		return crtXSBPath;
	}

	/**
	 * Valid only when built with storeOutput true.
	 */
	public String getOutput() {
		return output.toString();
	}
	
}
