package com.solrevex.elico.owl;

import java.net.URI;
import java.net.URISyntaxException;

import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;

/**
 * A converter that builds an ontology from scratch on each call of convert.
 */
public abstract class AbstractConverter extends OWLHelper {

	public void initialize(String ontologyURI) throws URISyntaxException, OWLOntologyCreationException {
		initialize(new URI(ontologyURI));
	}

	/**
	 * Replaces every character that may not stand in a URI fragment name by '_', for example
	 * "#RM_Filter Examples" becomes "#RM_Filter_Examples".
	 */
	public static String escapeName(String name) {
		return name.replaceAll("[^a-zA-Z0-9_#.\\-]", "_");
	}

	public abstract void convert() throws OWLOntologyCreationException, OWLOntologyChangeException, URISyntaxException;
}
