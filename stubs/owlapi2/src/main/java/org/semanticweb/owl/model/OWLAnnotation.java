/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

public interface OWLAnnotation extends OWLObject {
}
