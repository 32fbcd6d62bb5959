/*
 * Keeps one shared map from IOObject classes to the converter that describes such objects as IDA
 * individuals; it is preloaded with the example-set converter. Callers either look up a converter
 * for an object, or let assertInputMetaData do the whole job. That method fetches the object from
 * a repository location, picks a converter by the object's runtime type, asserts its facts, and
 * then tags the resulting individual with the location it came from. The data-requirement variant
 * also links that individual to a goal afterwards.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.operator.IOObject;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.LogService;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class IOObjectIDAConverterRegistry {
	private static final IOObjectIDAConverterRegistry INSTANCE = new IOObjectIDAConverterRegistry();

	private Map<Class<? extends IOObject>, IOObjectIDAConverter> convertersByClass = new HashMap<Class<? extends IOObject>, IOObjectIDAConverter>();

	private IOObjectIDAConverterRegistry() {
		register(new ExampleSetIDAConverter());
	}

	public static IOObjectIDAConverterRegistry getInstance() {
		return INSTANCE;
	}

	public void register(IOObjectIDAConverter converter) {
		synchronized (this) {
			// Registering a second converter for the same accepted class replaces the first.
			convertersByClass.put(converter.getAcceptedClass(), converter);
		}
		LogService.getRoot().info(
				"Registered IDA ioobject converter for class " + converter.getAcceptedClass());
	}


	public IOObjectIDAConverter lookup(IOObject object) {
		// search for exact types and in super and all interface types until
		// java.lang.Object
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			IOObjectIDAConverter converter = convertersByClass.get(clazz);
			if (converter != null) {
				return converter;
			}
			for (Class<?> interf : clazz.getInterfaces()) {
				IOObjectIDAConverter iConverter = convertersByClass.get(interf);
				if (iConverter != null) {
					return iConverter;
				}
			}
		}
		return null;
	}
	
	public URI assertInputMetaData(GoalFactory goalFactory, RepositoryLocation loc, String objectIndividualId)
			throws ConversionException {
		IOObject ioObject = null;
		try {
			ioObject = ((IOObjectEntry) loc.locateEntry()).retrieveData(null);
		} catch (RepositoryException e) {
			throw new ConversionException("Failed to fetch I/O-Object: " + e, e);
		}
		IOObjectIDAConverter converter = lookup(ioObject);
		
		if (converter == null) {
			throw new ConversionException("No converter found for objects of type " + ioObject.getClass());
		}

		URI ioobjectURI = converter.assertMataDataFacts(ioObject, objectIndividualId, goalFactory);
		try {
			// Runs only after the converter has returned the individual's URI, and records the
			// repository location as a string data property on that individual.
			goalFactory.addDataPropertyFact(ioobjectURI, OWLConstants.DATA_SOURCE_LOCATION_URI, loc.toString());
		} catch (IDAException e) {
			throw new ConversionException("Failed to add data property fact: " + e, e);
		}
		return ioobjectURI;
	}

	public URI assertInputMetaDataWithDataRequirement(GoalFactory goalFactory,
			RepositoryLocation loc, String objectIndividualId,
			DataRequirement dataRequirement, String mainGoalID) throws ConversionException {
		try {
			URI ioobjectURI = assertInputMetaData(goalFactory, loc, objectIndividualId);
			// A null requirement skips the goal link and just returns the asserted individual.
			if (dataRequirement != null) {
				goalFactory.addDataRequirement(mainGoalID, dataRequirement, ioobjectURI);
			}
			return ioobjectURI;
		} catch (IDAException e) {
			throw new ConversionException("Failed to convert I/O-Object: " + e, e);
		}
	}
	
	
}
