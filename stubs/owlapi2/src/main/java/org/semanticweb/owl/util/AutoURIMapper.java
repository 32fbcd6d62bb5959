/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.util;

import java.io.File;
import java.net.URI;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.util.AutoIRIMapper;

/** Maps ontology URIs to the ontology files found in a folder (and its subfolders if recursive). */
public class AutoURIMapper implements OWLOntologyURIMapper {
    private final AutoIRIMapper mapper;

    public AutoURIMapper(File directory, boolean recursive) {
        mapper = new AutoIRIMapper(directory, recursive);
    }

    public URI getPhysicalURI(URI ontologyURI) {
        IRI document = mapper.getDocumentIRI(IRI.create(ontologyURI));
        return document == null ? null : document.toURI();
    }
}
