/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps an OWL API 3 ontology, where OWL API 2 has an interface; each getter builds a new ordered
 * set of wrappers on every call, so changing a returned set does not change the ontology.
 */
public class OWLOntology implements OWLObject {

    final org.semanticweb.owlapi.model.OWLOntology ontology;

    OWLOntology(org.semanticweb.owlapi.model.OWLOntology ontology) {
        this.ontology = ontology;
    }

    /** Class and property assertions and the other axioms about individuals. */
    public Set<OWLIndividualAxiom> getIndividualAxioms() {
        Set<OWLIndividualAxiom> result = new LinkedHashSet<OWLIndividualAxiom>();
        for (org.semanticweb.owlapi.model.OWLAxiom axiom : ontology.getAxioms()) {
            if (axiom instanceof org.semanticweb.owlapi.model.OWLIndividualAxiom) {
                result.add(Wrapped.IndividualAxiom.of((org.semanticweb.owlapi.model.OWLIndividualAxiom) axiom));
            }
        }
        return result;
    }

    public Set<OWLClassAssertionAxiom> getClassAssertionAxioms(OWLClass cls) {
        Set<OWLClassAssertionAxiom> result = new LinkedHashSet<OWLClassAssertionAxiom>();
        for (org.semanticweb.owlapi.model.OWLClassAssertionAxiom axiom : ontology.getClassAssertionAxioms(
                Wrapped.unwrap(cls, org.semanticweb.owlapi.model.OWLClass.class))) {
            result.add(new Wrapped.ClassAssertion(axiom));
        }
        return result;
    }

    public Set<OWLObjectPropertyAssertionAxiom> getObjectPropertyAssertionAxioms(OWLIndividual individual) {
        Set<OWLObjectPropertyAssertionAxiom> result = new LinkedHashSet<OWLObjectPropertyAssertionAxiom>();
        for (org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom axiom : ontology.getObjectPropertyAssertionAxioms(
                Wrapped.unwrap(individual, org.semanticweb.owlapi.model.OWLIndividual.class))) {
            result.add(new Wrapped.ObjectPropertyAssertion(axiom));
        }
        return result;
    }

    @Override
    public String toString() {
        return ontology.toString();
    }
}
