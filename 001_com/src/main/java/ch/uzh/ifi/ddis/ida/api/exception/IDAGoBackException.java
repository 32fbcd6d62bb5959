/*
 * A checked IDAException named for going back; the two-argument constructor also keeps the cause.
 */
package ch.uzh.ifi.ddis.ida.api.exception;

public class IDAGoBackException extends IDAException {


	private static final long serialVersionUID = 1L;

	public IDAGoBackException(String msg) {
		super(msg);
	}

	public IDAGoBackException(String msg, Throwable t) {
		super(msg, t);
	}

}
