/*
 * Implements the fact-asserting hooks of ExampleSetConverter by forwarding each one, arguments
 * unchanged, to an IDA GoalFactory given at construction. Each forwarding hook wraps an
 * IDAException in a ConversionException that keeps the original as its cause, so callers deal with
 * a single checked exception type. The annotation hook has no GoalFactory counterpart here and
 * rejects every call.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.example.ExampleSet;

import java.net.URI;
import java.net.URISyntaxException;

public class IDAExampleSetConverter extends ExampleSetConverter {
	private GoalFactory goalFactory;
	
	public IDAExampleSetConverter(GoalFactory goalFactory, ExampleSet exampleSet, String tableName, String location) throws URISyntaxException {
		// The only possible source of the declared URISyntaxException is this superclass
		// constructor, which receives the generated-URI constant as text.
		super(exampleSet, OWLConstants.RAPID_I_GENERATED_URI.toString(), tableName, location);
		this.goalFactory = goalFactory;
	}

	@Override
	protected void addObjectPropertyFact(URI targetUri, URI property, URI valueIndividual) throws ConversionException {
		try {
			goalFactory.addObjectPropertyFact(targetUri, property, valueIndividual);
		} catch (IDAException e) {
			throw new ConversionException("Failed to assert object property: " + e, e);
		}
	}

	@Override
	protected void addClassFact(URI individualUri, URI classUri) throws ConversionException {
		try {
			goalFactory.addClassFact(individualUri, classUri);
		} catch (IDAException e) {
			throw new ConversionException("Failed to assert class fact: " + e, e);
		}
	}

	@Override
	protected void addDataPropertyFact(URI individual, URI property, int value) throws ConversionException {
		try {
			goalFactory.addDataPropertyFact(individual, property, value);
		} catch (IDAException e) {
			throw new ConversionException("Failed to assert data property fact: " + e, e);
		}
	}

	@Override
	protected void addDataPropertyFact(URI individual, URI property, String value) throws ConversionException {
		try {
			goalFactory.addDataPropertyFact(individual, property, value);
		} catch (IDAException e) {
			throw new ConversionException("Failed to assert data property fact: " + e, e);
		}
	}

	@Override
	protected void addDataPropertyFact(URI individual, URI property, double value) throws ConversionException {
		try {
			goalFactory.addDataPropertyFact(individual, property, value);
		} catch (IDAException e) {
			throw new ConversionException("Failed to assert data property fact: " + e, e);
		}
	}

	@Override
	protected void addIndividualAnnotation(URI individualURI, URI annotationURI, String annotation) {
		// This throws an unchecked exception rather than ConversionException, so a conversion that
		// reaches this hook aborts past any ConversionException handler.
		throw new UnsupportedOperationException("IDA does not support individual annotations");
	}
}
