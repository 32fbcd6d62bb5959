package ch.uzh.ifi.ddis.ida.core.compiler;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;

/**
 * Thrown when a fact cannot be written in Flora syntax.
 */
public class IDAFactRendererException extends IDAException {

	private static final long serialVersionUID = 1L;

	public IDAFactRendererException(String msg) {
		super(msg);
	}

	public IDAFactRendererException(String msg, Throwable t) {
		super(msg, t);
	}
}
