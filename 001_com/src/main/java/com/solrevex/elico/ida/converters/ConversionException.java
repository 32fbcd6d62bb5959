package com.solrevex.elico.ida.converters;

/**
 * Thrown when an object cannot be converted into facts or individuals.
 */
public class ConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConversionException(String message) {
		super(message);
	}

	public ConversionException(String message, Throwable cause) {
		super(message, cause);
	}
}
