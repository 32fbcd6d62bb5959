/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

public class OWLOntologyChangeException extends Exception {
    private static final long serialVersionUID = 1L;

    public OWLOntologyChangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
