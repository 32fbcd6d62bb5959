/*
 * Adapts the example-set converter to the IDA converter interface. It builds an
 * IDAExampleSetConverter with no location, enables column grouping when shouldUseColumnGrouping
 * returns true for the set, runs convert and returns the table URI.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.tools.LogService;

import java.net.URI;

public class ExampleSetIDAConverter implements IOObjectIDAConverter {

	@Override
	public URI assertMataDataFacts(IOObject ioobject, String namePrefix, GoalFactory goalFactory) throws ConversionException {
		ExampleSet exampleSet = (ExampleSet)ioobject;
		try {
			ExampleSetConverter converter = new IDAExampleSetConverter(goalFactory, exampleSet, namePrefix, null);
			boolean groupwise = ExampleSetConverter.shouldUseColumnGrouping(exampleSet);
			if (groupwise) {
				LogService.getRoot().info("Example set has " + exampleSet.getAttributes().size() + " columns. Enabling column grouping.");
			}
			converter.setUseColumnGroups(groupwise);
			return converter.convert();
		} catch (Exception e) {
			throw new ConversionException("Failed to convert I/O-Object: " + e, e);
		}
	}

	@Override
	public Class<? extends IOObject> getAcceptedClass() {
		return ExampleSet.class;
	}

}
