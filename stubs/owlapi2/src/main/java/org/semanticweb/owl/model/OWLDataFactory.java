/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

import java.net.URI;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLLiteral;

public class OWLDataFactory {

    private final org.semanticweb.owlapi.model.OWLDataFactory factory;

    OWLDataFactory(org.semanticweb.owlapi.model.OWLDataFactory factory) {
        this.factory = factory;
    }

    public OWLClass getOWLClass(URI uri) {
        return new Wrapped.Cls(factory.getOWLClass(IRI.create(uri)));
    }

    public OWLObjectProperty getOWLObjectProperty(URI uri) {
        return new Wrapped.ObjectProperty(factory.getOWLObjectProperty(IRI.create(uri)));
    }

    public OWLDataProperty getOWLDataProperty(URI uri) {
        return new Wrapped.DataProperty(factory.getOWLDataProperty(IRI.create(uri)));
    }

    public OWLIndividual getOWLIndividual(URI uri) {
        return new Wrapped.Individual(factory.getOWLNamedIndividual(IRI.create(uri)));
    }

    public OWLConstant getOWLTypedConstant(String value) {
        return new Wrapped.Constant(factory.getOWLLiteral(value));
    }

    public OWLAnnotation getCommentAnnotation(String comment) {
        return new Wrapped.Annotation(factory.getOWLAnnotation(factory.getRDFSComment(), factory.getOWLLiteral(comment)));
    }

    public OWLConstantAnnotation getOWLConstantAnnotation(URI annotationURI, OWLConstant constant) {
        return new Wrapped.Annotation(factory.getOWLAnnotation(factory.getOWLAnnotationProperty(IRI.create(annotationURI)),
                Wrapped.unwrap(constant, OWLLiteral.class)));
    }

    /**
     * The ontology argument is ignored in this stub, unlike OWL API 2, whose imports declaration
     * records the importing ontology; the import only reaches an ontology when this axiom is
     * passed to addAxiom, which applies it to the ontology given there.
     */
    public OWLAxiom getOWLImportsDeclarationAxiom(OWLOntology ontology, URI importedOntologyURI) {
        return new Wrapped.Axiom(factory.getOWLImportsDeclaration(IRI.create(importedOntologyURI)));
    }

    /**
     * The ontology argument is ignored here as well, where OWL API 2 keeps it as the axiom's
     * subject; the annotation is attached to whichever ontology addAxiom later receives.
     */
    public OWLAxiom getOWLOntologyAnnotationAxiom(OWLOntology ontology, OWLAnnotation annotation) {
        return new Wrapped.Axiom(((Wrapped) annotation).target);
    }

    public OWLAxiom getOWLEntityAnnotationAxiom(OWLEntity entity, URI annotationURI, OWLConstant constant) {
        return getOWLEntityAnnotationAxiom(entity, getOWLConstantAnnotation(annotationURI, constant));
    }

    public OWLAxiom getOWLEntityAnnotationAxiom(OWLEntity entity, OWLAnnotation annotation) {
        return new Wrapped.Axiom(factory.getOWLAnnotationAssertionAxiom(IRI.create(entity.getURI()),
                Wrapped.unwrap(annotation, org.semanticweb.owlapi.model.OWLAnnotation.class)));
    }

    public OWLAxiom getOWLClassAssertionAxiom(OWLIndividual individual, OWLDescription description) {
        return new Wrapped.ClassAssertion(factory.getOWLClassAssertionAxiom(Wrapped.unwrap(description, OWLClassExpression.class),
                Wrapped.unwrap(individual, org.semanticweb.owlapi.model.OWLIndividual.class)));
    }

    public OWLAxiom getOWLSubClassAxiom(OWLDescription subClass, OWLDescription superClass) {
        return new Wrapped.Axiom(factory.getOWLSubClassOfAxiom(Wrapped.unwrap(subClass, OWLClassExpression.class),
                Wrapped.unwrap(superClass, OWLClassExpression.class)));
    }

    public OWLAxiom getOWLSubDataPropertyAxiom(OWLDataPropertyExpression subProperty, OWLDataPropertyExpression superProperty) {
        return new Wrapped.Axiom(factory.getOWLSubDataPropertyOfAxiom(
                Wrapped.unwrap(subProperty, org.semanticweb.owlapi.model.OWLDataPropertyExpression.class),
                Wrapped.unwrap(superProperty, org.semanticweb.owlapi.model.OWLDataPropertyExpression.class)));
    }

    public OWLAxiom getOWLDataPropertyAssertionAxiom(OWLIndividual subject, OWLDataPropertyExpression property, String value) {
        return dataPropertyAssertion(subject, property, factory.getOWLLiteral(value));
    }

    public OWLAxiom getOWLDataPropertyAssertionAxiom(OWLIndividual subject, OWLDataPropertyExpression property, int value) {
        return dataPropertyAssertion(subject, property, factory.getOWLLiteral(value));
    }

    public OWLAxiom getOWLDataPropertyAssertionAxiom(OWLIndividual subject, OWLDataPropertyExpression property, double value) {
        return dataPropertyAssertion(subject, property, factory.getOWLLiteral(value));
    }

    private OWLAxiom dataPropertyAssertion(OWLIndividual subject, OWLDataPropertyExpression property, OWLLiteral value) {
        return new Wrapped.IndividualAxiom(factory.getOWLDataPropertyAssertionAxiom(
                Wrapped.unwrap(property, org.semanticweb.owlapi.model.OWLDataPropertyExpression.class),
                Wrapped.unwrap(subject, org.semanticweb.owlapi.model.OWLIndividual.class), value));
    }

    public OWLAxiom getOWLObjectPropertyAssertionAxiom(OWLIndividual subject, OWLObjectPropertyExpression property, OWLIndividual object) {
        return new Wrapped.ObjectPropertyAssertion(factory.getOWLObjectPropertyAssertionAxiom(
                Wrapped.unwrap(property, org.semanticweb.owlapi.model.OWLObjectPropertyExpression.class),
                Wrapped.unwrap(subject, org.semanticweb.owlapi.model.OWLIndividual.class),
                Wrapped.unwrap(object, org.semanticweb.owlapi.model.OWLIndividual.class)));
    }
}
