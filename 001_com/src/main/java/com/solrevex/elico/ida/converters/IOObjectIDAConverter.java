package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;

import com.solrevex.operator.IOObject;

import java.net.URI;

/**
 * Interface to implement by convertors from {@link IOObject} instances to IDA
 * model individuals.
 */
public interface IOObjectIDAConverter {
	/**
	 * @return The class which instances are handled by this converter.
	 */
	Class<? extends IOObject> getAcceptedClass();

	/**
	 * Asserts facts describing the given {@link IOObject} as an individual
	 * using the goal factory.
	 * 
	 * @return the URI of the asserted individual.
	 * @throws ConversionException if the facts cannot be asserted.
	 */
	URI assertMataDataFacts(IOObject object, String individualId, GoalFactory goalFactory) throws ConversionException;
}
