/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLClassExpression;

/**
 * The OWL API 2 objects, each holding the OWL API 3 object it stands for. Two of them are equal
 * when the objects they hold are.
 */
abstract class Wrapped implements OWLObject {

    final Object target;

    Wrapped(Object target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Wrapped && target.equals(((Wrapped) o).target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }

    static OWLDescription description(OWLClassExpression expression) {
        return expression.isAnonymous() ? new Description(expression) : new Cls(expression.asOWLClass());
    }

    static OWLIndividual individual(org.semanticweb.owlapi.model.OWLIndividual individual) {
        return new Individual(individual);
    }

    static <T> T unwrap(OWLObject object, Class<T> type) {
        return type.cast(((Wrapped) object).target);
    }

    static class Description extends Wrapped implements OWLDescription {
        Description(OWLClassExpression expression) {
            super(expression);
        }

        public boolean isAnonymous() {
            return ((OWLClassExpression) target).isAnonymous();
        }

        public OWLClass asOWLClass() {
            return new Cls(((OWLClassExpression) target).asOWLClass());
        }
    }

    static class Cls extends Description implements OWLClass {
        Cls(org.semanticweb.owlapi.model.OWLClass cls) {
            super(cls);
        }

        public URI getURI() {
            return ((org.semanticweb.owlapi.model.OWLClass) target).getIRI().toURI();
        }

        public Set<OWLDescription> getSuperClasses(OWLOntology ontology) {
            Set<OWLDescription> result = new LinkedHashSet<OWLDescription>();
            for (OWLClassExpression sup : ((org.semanticweb.owlapi.model.OWLClass) target).getSuperClasses(ontology.ontology)) {
                result.add(description(sup));
            }
            return result;
        }
    }

    static class Individual extends Wrapped implements OWLIndividual {
        Individual(org.semanticweb.owlapi.model.OWLIndividual individual) {
            super(individual);
        }

        public URI getURI() {
            org.semanticweb.owlapi.model.OWLIndividual individual = (org.semanticweb.owlapi.model.OWLIndividual) target;
            return individual.isNamed() ? individual.asOWLNamedIndividual().getIRI().toURI() : null;
        }
    }

    static class ObjectProperty extends Wrapped implements OWLObjectProperty {
        ObjectProperty(org.semanticweb.owlapi.model.OWLObjectPropertyExpression property) {
            super(property);
        }

        public URI getURI() {
            return ((org.semanticweb.owlapi.model.OWLObjectPropertyExpression) target).getNamedProperty().getIRI().toURI();
        }
    }

    static class DataProperty extends Wrapped implements OWLDataProperty {
        DataProperty(org.semanticweb.owlapi.model.OWLDataProperty property) {
            super(property);
        }

        public URI getURI() {
            return ((org.semanticweb.owlapi.model.OWLDataProperty) target).getIRI().toURI();
        }
    }

    static class Constant extends Wrapped implements OWLConstant {
        Constant(org.semanticweb.owlapi.model.OWLLiteral literal) {
            super(literal);
        }
    }

    static class Annotation extends Wrapped implements OWLConstantAnnotation {
        Annotation(org.semanticweb.owlapi.model.OWLAnnotation annotation) {
            super(annotation);
        }
    }

    /**
     * Holds an OWL API 3 axiom, or what OWL API 3 no longer counts as an axiom: an imports
     * declaration or an ontology annotation.
     */
    static class Axiom extends Wrapped implements OWLAxiom {
        Axiom(Object axiom) {
            super(axiom);
        }
    }

    static class IndividualAxiom extends Axiom implements OWLIndividualAxiom {
        IndividualAxiom(org.semanticweb.owlapi.model.OWLIndividualAxiom axiom) {
            super(axiom);
        }

        static OWLIndividualAxiom of(org.semanticweb.owlapi.model.OWLIndividualAxiom axiom) {
            if (axiom instanceof org.semanticweb.owlapi.model.OWLClassAssertionAxiom) {
                return new ClassAssertion((org.semanticweb.owlapi.model.OWLClassAssertionAxiom) axiom);
            }
            if (axiom instanceof org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom) {
                return new ObjectPropertyAssertion((org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom) axiom);
            }
            return new IndividualAxiom(axiom);
        }
    }

    static class ClassAssertion extends IndividualAxiom implements OWLClassAssertionAxiom {
        ClassAssertion(org.semanticweb.owlapi.model.OWLClassAssertionAxiom axiom) {
            super(axiom);
        }

        public OWLDescription getDescription() {
            return description(((org.semanticweb.owlapi.model.OWLClassAssertionAxiom) target).getClassExpression());
        }

        public OWLIndividual getIndividual() {
            return individual(((org.semanticweb.owlapi.model.OWLClassAssertionAxiom) target).getIndividual());
        }
    }

    static class ObjectPropertyAssertion extends IndividualAxiom implements OWLObjectPropertyAssertionAxiom {
        ObjectPropertyAssertion(org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom axiom) {
            super(axiom);
        }

        public OWLObjectPropertyExpression getProperty() {
            // Every property comes back as an ObjectProperty, so an inverse property expression
            // also passes for a named property here and reports the URI of the property it
            // inverts; OWL API 2 gives inverse properties a type of their own.
            return new ObjectProperty(((org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom) target).getProperty());
        }

        public OWLIndividual getObject() {
            return individual(((org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom) target).getObject());
        }
    }
}
