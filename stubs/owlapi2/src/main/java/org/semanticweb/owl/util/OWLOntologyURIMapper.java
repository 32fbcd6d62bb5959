/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.util;

import java.net.URI;

public interface OWLOntologyURIMapper {
    /** The document to load an ontology from, or null when this mapper does not know it. */
    URI getPhysicalURI(URI ontologyURI);
}
