/*
 * The checked base exception of the API, built from a message and an optional cause.
 */
package ch.uzh.ifi.ddis.ida.api.exception;

public class IDAException extends Exception {


	private static final long serialVersionUID = 1L;

	public IDAException(String msg) {
		super(msg);
	}

	public IDAException(String msg, Throwable t) {
		super(msg, t);
	}

}
