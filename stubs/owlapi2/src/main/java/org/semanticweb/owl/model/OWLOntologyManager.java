/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

import java.net.URI;

import org.semanticweb.owl.io.OWLOntologyInputSource;
import org.semanticweb.owl.io.OWLOntologyOutputTarget;
import org.semanticweb.owl.util.OWLOntologyURIMapper;
import org.semanticweb.owlapi.io.StreamDocumentTarget;
import org.semanticweb.owlapi.model.AddImport;
import org.semanticweb.owlapi.model.AddOntologyAnnotation;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLException;
import org.semanticweb.owlapi.model.OWLImportsDeclaration;
import org.semanticweb.owlapi.model.OWLOntologyIRIMapper;

/**
 * Forwards to an OWL API 3 manager, where OWL API 2 has an interface; ontologies and the data
 * factory are wrappers around that manager's objects, and its exceptions are rethrown as the OWL
 * API 2 ones.
 */
public class OWLOntologyManager {

    private final org.semanticweb.owlapi.model.OWLOntologyManager manager;
    private final OWLDataFactory factory;

    public OWLOntologyManager(org.semanticweb.owlapi.model.OWLOntologyManager manager) {
        this.manager = manager;
        this.factory = new OWLDataFactory(manager.getOWLDataFactory());
    }

    public OWLDataFactory getOWLDataFactory() {
        return factory;
    }

    public void addURIMapper(final OWLOntologyURIMapper mapper) {
        manager.addIRIMapper(new OWLOntologyIRIMapper() {
            public IRI getDocumentIRI(IRI ontologyIRI) {
                URI physical = mapper.getPhysicalURI(ontologyIRI.toURI());
                return physical == null ? null : IRI.create(physical);
            }
        });
    }

    public OWLOntology createOntology(URI ontologyURI) throws OWLOntologyCreationException {
        try {
            return new OWLOntology(manager.createOntology(IRI.create(ontologyURI)));
        } catch (OWLException e) {
            throw new OWLOntologyCreationException("Cannot create ontology " + ontologyURI + ": " + e, e);
        }
    }

    public OWLOntology loadOntology(OWLOntologyInputSource source) throws OWLOntologyCreationException {
        try {
            return new OWLOntology(manager.loadOntologyFromOntologyDocument(IRI.create(source.getPhysicalURI())));
        } catch (OWLException e) {
            throw new OWLOntologyCreationException("Cannot load ontology " + source.getPhysicalURI() + ": " + e, e);
        }
    }

    /** Adds an axiom; imports declarations and ontology annotations go in as the changes OWL API 3 has for them. */
    public void addAxiom(OWLOntology ontology, OWLAxiom axiom) throws OWLOntologyChangeException {
        // Only axioms built by this stub's wrappers are accepted: any other OWLAxiom fails here
        // with ClassCastException, before the try, rather than with OWLOntologyChangeException.
        Object target = ((Wrapped) axiom).target;
        try {
            if (target instanceof OWLImportsDeclaration) {
                manager.applyChange(new AddImport(ontology.ontology, (OWLImportsDeclaration) target));
            } else if (target instanceof org.semanticweb.owlapi.model.OWLAnnotation) {
                manager.applyChange(new AddOntologyAnnotation(ontology.ontology, (org.semanticweb.owlapi.model.OWLAnnotation) target));
            } else {
                manager.addAxiom(ontology.ontology, (org.semanticweb.owlapi.model.OWLAxiom) target);
            }
        } catch (RuntimeException e) {
            throw new OWLOntologyChangeException("Cannot add " + axiom + ": " + e, e);
        }
    }

    /** Writes the ontology as RDF/XML. */
    public void saveOntology(OWLOntology ontology, OWLOntologyOutputTarget target) throws OWLOntologyStorageException {
        try {
            manager.saveOntology(ontology.ontology, new StreamDocumentTarget(target.getOutputStream()));
        } catch (OWLException e) {
            throw new OWLOntologyStorageException("Cannot save ontology: " + e, e);
        }
    }
}
