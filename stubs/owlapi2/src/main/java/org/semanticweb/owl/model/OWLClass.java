/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

import java.util.Set;

public interface OWLClass extends OWLDescription, OWLEntity {
    /** The superclasses asserted in the given ontology. */
    Set<OWLDescription> getSuperClasses(OWLOntology ontology);
}
