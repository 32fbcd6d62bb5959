/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.io;

import java.net.URI;

public interface OWLOntologyInputSource {
    URI getPhysicalURI();
}
