// Stand-in for InterProlog's com.declarativa.interprolog.util.IPException (unchecked).
package com.declarativa.interprolog.util;

public class IPException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IPException(String message) {
		super(message);
	}
}
