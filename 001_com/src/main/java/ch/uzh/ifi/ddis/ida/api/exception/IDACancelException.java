/*
 * A checked IDAException for cancellation; the two-argument constructor also keeps the cause.
 */
package ch.uzh.ifi.ddis.ida.api.exception;

public class IDACancelException extends IDAException {


	private static final long serialVersionUID = 1L;

	public IDACancelException(String msg) {
		super(msg);
	}

	public IDACancelException(String msg, Throwable t) {
		super(msg, t);
	}

}
