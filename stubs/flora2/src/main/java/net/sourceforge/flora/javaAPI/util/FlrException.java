// Stand-in for the Flora-2 Java API's net.sourceforge.flora.javaAPI.util.FlrException (unchecked).
package net.sourceforge.flora.javaAPI.util;

public class FlrException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FlrException(String message) {
		super(message);
	}
}
