/*
 * Loads a plan ontology from a file, resolving its imports against a local folder, and scans its
 * individuals for operators. The constructor must run first, since it sets the manager, factory
 * and ontology that convert and isOperator read. convert first reports on standard error, for
 * every class assertion, whether its asserted class reaches the operator class through named
 * superclasses. It then records, as OperatorIndividual pairs, the class assertions the ontology
 * holds for the operator class whose description is named. Finally it walks each recorded
 * individual's object property assertions, matching them against the uses and produces properties.
 */
package com.solrevex.elico.owl;

import com.solrevex.elico.ida.OWLConstants;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.inference.OWLReasonerException;
import org.semanticweb.owl.io.FileInputSource;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLClassAssertionAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLIndividualAxiom;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLObjectPropertyExpression;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.util.AutoURIMapper;

/**
 * Loads a plan file as an ontology and collects the operator individuals it contains.
 * 
 */
public class PlanToProcessConverter implements OWLConstants {

	private Logger LOGGER = Logger.getLogger(PlanToProcessConverter.class.getName());

	private OWLOntologyManager manager;

	private OWLOntology ontology;

	private OWLDataFactory factory;

	/**
	 * Pairs an asserted individual with the named class it was asserted into, as found by convert.
	 */
	private class OperatorIndividual {

		private OWLIndividual individual;
		private OWLClass owlClass;

		public OperatorIndividual(OWLIndividual individual, OWLClass owlClass) {
			this.individual = individual;
			this.owlClass = owlClass;
		}

	}

	/**
	 * Filled only by convert and never cleared, so each further call to convert appends the same
	 * pairs again.
	 */
	private List<OperatorIndividual> operatorIndividuals = new LinkedList<OperatorIndividual>();

	public PlanToProcessConverter(File source, File root) throws OWLOntologyCreationException {
		manager = OWLManager.createOWLOntologyManager();
		// Maps imported ontology URIs to files found under root so that the plan's imports load
		// locally; the true flag makes the mapper search subfolders as well.
		manager.addURIMapper(new AutoURIMapper(root, true));
		factory = manager.getOWLDataFactory();

		LOGGER.info("Loading: " + source);
		// A file that cannot be parsed or whose imports cannot be resolved raises
		// OWLOntologyCreationException here, and no converter is built.
		ontology = manager.loadOntology(new FileInputSource(source));
		LOGGER.info("Ontology " + source + " loaded.");
	}

	public com.solrevex.Process convert() throws OWLReasonerException {
		System.err.println("Converting...");
		OWLClass opClass = factory.getOWLClass(OPERATOR_URI);

		OWLObjectProperty usesProperty = factory.getOWLObjectProperty(USES_URI);
		OWLObjectProperty producesProperty = factory.getOWLObjectProperty(PRODUCES_URI);

		for (OWLIndividualAxiom ind : ontology.getIndividualAxioms()) {
			if (ind instanceof OWLClassAssertionAxiom) {
				OWLClassAssertionAxiom classAssertion = (OWLClassAssertionAxiom) ind;
				System.err.println("Checking " + ind);
				// Only named classes can match; an anonymous description returns false at once.
				boolean isOp = isOperator(classAssertion.getDescription());
				System.err.println("Is op: " + ind + ": " + isOp);
			}
		}

		System.err.println("----");

		for (OWLClassAssertionAxiom ax : ontology.getClassAssertionAxioms(opClass)) {
			System.err.println("IndividualName: " + ax.getIndividual());
			// asOWLClass only works on named classes, so assertions into class expressions are
			// left out of operatorIndividuals.
			if (!ax.getDescription().isAnonymous()) {
				OWLClass subClass = ax.getDescription().asOWLClass();
				operatorIndividuals.add(new OperatorIndividual(ax.getIndividual(), subClass));
				System.err.println("Operator class: " + subClass.getURI());
			}

		}

		for (OperatorIndividual individual : operatorIndividuals) {
			// Looks up the assertions with the recorded individual as subject, then compares each
			// property with the two properties fetched at the top of the method.
			for (OWLObjectPropertyAssertionAxiom property : ontology.getObjectPropertyAssertionAxioms(individual.individual)) {
				OWLObjectPropertyExpression propertyExpr = property.getProperty();
				if (propertyExpr.equals(usesProperty)) {
					OWLIndividual usedObject = property.getObject();
				}

				if (propertyExpr.equals(producesProperty)) {
					OWLIndividual producedObject = property.getObject();
				}
			}

		}

		return null;
	}

	/**
	 * Arguments: the plan file and the folder holding the ontologies it imports.
	 */
	public static void main(String[] argv) throws OWLOntologyCreationException, OWLReasonerException {
		// The first argument is the plan file and the second the import folder; a missing argument
		// falls back to a fixed path.
		PlanToProcessConverter conv = new PlanToProcessConverter(new File(argv.length > 0 ? argv[0] : "/home/user/Dokumente/elico/e-LICO DMO/plan.owl"),
				new File(argv.length > 1 ? argv[1] : "/home/user/Dokumente/elico/e-LICO DMO"));
		conv.convert();
	}

	/**
	 * Recursive: a named class matches if it is the operator class or if any superclass asserted
	 * in this ontology matches. Example: A below B below Operator fails at A, recurses into B,
	 * fails there, then matches at Operator and returns true. Superclasses that are class
	 * expressions are not followed.
	 */
	public boolean isOperator(OWLDescription owlDescription) {
		if (owlDescription instanceof OWLClass) {
			OWLClass owlClass = (OWLClass) owlDescription;
			if (owlClass.getURI().equals(OPERATOR_URI)) {
				return true;
			} else {
				System.err.println("Not an operator: "+owlClass.getURI());
			}
			for (OWLDescription parent : owlClass.getSuperClasses(ontology)) {
				System.err.println("Checking parent: "+parent);
				if (isOperator(parent)) {
					return true;
				}
			}
			System.err.println("All parents failed.");
			return false;

		} else {
			return false;
		}
	}
}
