/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.io;

import java.io.OutputStream;

public interface OWLOntologyOutputTarget {
    OutputStream getOutputStream();
}
