package com.solrevex.elico.owl;

import java.io.OutputStream;
import java.net.URI;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.StreamOutputTarget;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.OWLOntologyStorageException;

/**
 * Holds one ontology under construction: axioms are added to it and it is written out as RDF/XML.
 */
public class OWLHelper {

	private OWLOntologyManager manager;
	private OWLOntology ontology;
	private OWLDataFactory factory;

	/**
	 * Starts a new, empty ontology with the given URI; the one built before is dropped.
	 */
	public void initialize(URI ontologyURI) throws OWLOntologyCreationException {
		manager = OWLManager.createOWLOntologyManager();
		factory = manager.getOWLDataFactory();
		ontology = manager.createOntology(ontologyURI);
	}

	public OWLDataFactory getFactory() {
		return factory;
	}

	public OWLOntology getOntology() {
		return ontology;
	}

	public void addAxiom(OWLAxiom axiom) throws OWLOntologyChangeException {
		manager.addAxiom(ontology, axiom);
	}

	/**
	 * Asserts that the individual belongs to the class and returns the individual.
	 */
	public OWLIndividual createIndividual(URI individualURI, URI classURI) throws OWLOntologyChangeException {
		OWLIndividual individual = factory.getOWLIndividual(individualURI);
		addAxiom(factory.getOWLClassAssertionAxiom(individual, factory.getOWLClass(classURI)));
		return individual;
	}

	public void stream(OutputStream os) throws OWLOntologyStorageException {
		manager.saveOntology(ontology, new StreamOutputTarget(os));
	}
}
