/*
 * Checked exception raised by the installer, carrying a message and optionally the underlying
 * cause.
 */
package ch.uzh.ifi.ddis.ida.installer.exception;

public class IDAInstallationException extends Exception{

	private static final long serialVersionUID = 1L;

	public IDAInstallationException(String msg){
		super(msg);
	}
	
	public IDAInstallationException(String msg, Throwable t){
		super(msg,t);
	}
}
