/*
 * Loads an OWL file with the OWL API and answers the queries the tests need: the class types and
 * data or object property values of a named individual, and the annotation values of a class. Each
 * answer is a TreeSet of strings, so its toString() is sorted and stable enough to compare in
 * assertions. write creates the text fixture files that the converters read.
 */
package com.solrevex.elico.owl;

import com.solrevex.elico.ida.OWLConstants;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;

/** Reads an ontology file back with OWL API 3, without fetching the ontologies it imports. */
public class Ontologies {

    private final OWLOntology ontology;
    private final OWLDataFactory factory;

    public Ontologies(File file) throws Exception {
        org.semanticweb.owlapi.model.OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        // The three imported ontologies are skipped, so loading does not try to resolve their
        // IRIs.
        OWLOntologyLoaderConfiguration configuration = new OWLOntologyLoaderConfiguration()
                .addIgnoredImport(IRI.create(OWLConstants.DMWF_URI)).addIgnoredImport(IRI.create(OWLConstants.RAPID_I_URI))
                .addIgnoredImport(IRI.create(OWLConstants.RAPID_I_GENERATED_URI));
        ontology = manager.loadOntologyFromOntologyDocument(new FileDocumentSource(file), configuration);
        factory = manager.getOWLDataFactory();
    }

    public OWLOntology getOntology() {
        return ontology;
    }

    /**
     * Only builds the individual from its IRI, so an unknown URI yields empty sets rather than an
     * error.
     */
    private OWLNamedIndividual individual(URI uri) {
        return factory.getOWLNamedIndividual(IRI.create(uri));
    }

    public Set<String> types(URI individual) {
        Set<String> result = new TreeSet<String>();
        // asOWLClass expects each asserted type to be a named class.
        for (OWLClassExpression type : individual(individual).getTypes(ontology)) {
            result.add(type.asOWLClass().getIRI().toString());
        }
        return result;
    }

    public Set<String> data(URI individual, URI property) {
        Set<String> result = new TreeSet<String>();
        // getLiteral keeps only the lexical form, dropping the datatype and language.
        for (OWLLiteral value : individual(individual).getDataPropertyValues(factory.getOWLDataProperty(IRI.create(property)), ontology)) {
            result.add(value.getLiteral());
        }
        return result;
    }

    public Set<String> objects(URI individual, URI property) {
        Set<String> result = new TreeSet<String>();
        for (OWLIndividual value : individual(individual).getObjectPropertyValues(factory.getOWLObjectProperty(IRI.create(property)), ontology)) {
            // Each value is expected to be a named individual.
            result.add(value.asOWLNamedIndividual().getIRI().toString());
        }
        return result;
    }

    /** The annotation values of a class for one annotation property. */
    public Set<String> annotations(URI cls, URI property) {
        Set<String> result = new TreeSet<String>();
        for (OWLAnnotation annotation : factory.getOWLClass(IRI.create(cls)).getAnnotations(ontology,
                factory.getOWLAnnotationProperty(IRI.create(property)))) {
            // The cast expects literal annotation values.
            result.add(((OWLLiteral) annotation.getValue()).getLiteral());
        }
        return result;
    }

    /** Writes lines as a file. */
    public static File write(File file, String... lines) throws Exception {
        // Creates parent folders such as elico/ first; the result is not checked.
        file.getParentFile().mkdirs();
        // Lines are joined with \n and no trailing newline, encoded as UTF-8, replacing any
        // existing file.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
