package com.solrevex.elico.ida;

/**
 * Thrown when the IDA plug-in cannot do its work, e.g. when its preferences are missing.
 */
public class IDAException extends Exception {

	private static final long serialVersionUID = 1L;

	public IDAException(String message) {
		super(message);
	}

	public IDAException(String message, Throwable cause) {
		super(message, cause);
	}
}
