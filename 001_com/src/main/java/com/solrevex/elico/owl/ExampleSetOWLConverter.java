/*
 * Turns an ExampleSet into OWL axioms by implementing the fact-writing hooks of
 * ExampleSetConverter with calls on one OWLHelper. preConvert first runs the superclass step, then
 * sets up the helper's ontology under the converter's ontology base URI and adds an import of the
 * DMWF ontology. Each later hook gets individuals, properties or constants from the helper's
 * factory and adds the resulting axiom to that same ontology. Ontology change failures come back
 * as ConversionException with the cause kept. The axioms stay in the helper, and getOWLHelper is
 * how callers read or stream them once conversion is done.
 */
package com.solrevex.elico.owl;

import com.solrevex.SolreVex;
import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.ExampleSetConverter;
import com.solrevex.example.ExampleSet;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.RepositoryLocation;

import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.semanticweb.owl.model.OWLConstant;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Converts an ExampleSet to a set of OWL individuals.
 */
public class ExampleSetOWLConverter extends ExampleSetConverter {

    /**
     * The OWL helper to create the OWL axioms and expressions with.
     */
    private OWLHelper owlHelper = new OWLHelper();

    /**
     * Creates a new converter
     *
     * @param exampleSet
     * @param tableBaseUri
     * @param tableName
     * @param location
     * @throws URISyntaxException
     */
    public ExampleSetOWLConverter(ExampleSet exampleSet,
            String tableBaseUri, String tableName, String location)
            throws URISyntaxException {
        super(exampleSet, tableBaseUri, tableName, location);
    }

    /**
     * Returns the OWL helper object. Can be used to access the set of
     * generated axioms.
     *
     * @return the OWL helper
     */
    public OWLHelper getOWLHelper() {
        // Returns the same helper instance every time, so axioms added by the hooks can still be
        // reached through it after conversion.
        return owlHelper;
    }

    @Override
    protected void preConvert() throws ConversionException {
        // The superclass step runs before the helper is initialized, and the hooks below all write
        // through the helper's factory and ontology set up here.
        super.preConvert();
        try {

            owlHelper.initialize(getOntologyBaseURI());
            owlHelper.addAxiom(owlHelper.getFactory().getOWLImportsDeclarationAxiom(owlHelper.getOntology(), DMWF_URI));
        } catch (Exception e) {
            // Any failure, checked or unchecked, is wrapped, so callers see one exception type
            // from this step with the original as cause.
            throw new ConversionException("Failed to initialize OWL factory: " + e, e);
        }
    }

    @Override
    public void addDataPropertyFact(URI individualURI, URI property, String value) throws ConversionException {
        // Individuals are identified by URI, so facts asserted for the same URI in separate calls
        // attach to the same OWL individual.
        OWLIndividual individual = owlHelper.getFactory().getOWLIndividual(individualURI);
        try {
            // The literal passed to the axiom depends on the overload the caller picked: a string
            // here, an int or a double in the two methods below.
            owlHelper.addAxiom(owlHelper.getFactory().getOWLDataPropertyAssertionAxiom(individual, owlHelper.getFactory().
                    getOWLDataProperty(property),
                    value));
        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to assert data property axiom: " + e, e);
        }
    }

    @Override
    public void addDataPropertyFact(URI individualURI, URI property, int value) throws ConversionException {
        try {
            OWLIndividual individual = owlHelper.getFactory().getOWLIndividual(individualURI);
            owlHelper.addAxiom(owlHelper.getFactory().getOWLDataPropertyAssertionAxiom(individual, owlHelper.getFactory().
                    getOWLDataProperty(property),
                    value));
        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to assert data property axiom: " + e, e);
        }
    }

    @Override
    public void addDataPropertyFact(URI individualURI, URI property, double value) throws ConversionException {
        try {
            OWLIndividual individual = owlHelper.getFactory().getOWLIndividual(individualURI);
            owlHelper.addAxiom(owlHelper.getFactory().getOWLDataPropertyAssertionAxiom(individual, owlHelper.getFactory().
                    getOWLDataProperty(property),
                    value));
        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to assert data property axiom: " + e, e);
        }

    }

    @Override
    protected void addObjectPropertyFact(URI targetUri, URI property, URI valueUri) throws ConversionException {
        OWLIndividual target = owlHelper.getFactory().getOWLIndividual(targetUri);
        OWLIndividual value = owlHelper.getFactory().getOWLIndividual(valueUri);
        try {
            // Both ends are individuals looked up by URI, and the assertion links target to value
            // through the named object property.
            owlHelper.addAxiom(owlHelper.getFactory().getOWLObjectPropertyAssertionAxiom(target, owlHelper.getFactory().getOWLObjectProperty(property), value));
        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to assert object property: " + e, e);
        }
    }

    @Override
    protected void addClassFact(URI individualUri, URI classUri) throws ConversionException {
        try {

            // Class membership goes through the helper's createIndividual rather than a hand-built
            // axiom, so the helper decides how the individual and its type are recorded.
            owlHelper.createIndividual(individualUri, classUri);

        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to assert class fact: " + e, e);
        }
    }

    @Override
    protected void addIndividualAnnotation(URI entityURI, URI annotationURI, String annotation) throws ConversionException {
        OWLIndividual ind = owlHelper.getFactory().getOWLIndividual(entityURI);

        // The annotation text becomes a typed constant and is attached to the individual under
        // annotationURI.
        OWLConstant constant = owlHelper.getFactory().getOWLTypedConstant(annotation);
        try {
            owlHelper.addAxiom(owlHelper.getFactory().getOWLEntityAnnotationAxiom(ind, annotationURI, constant));
        } catch (OWLOntologyChangeException e) {
            throw new ConversionException("Failed to add annotation: " + e, e);
        }
    }

    /**
     * Standalone run without a UI. The execution mode must be set before init, and init must come
     * before repository access. Arguments: the repository location and the output file.
     */
    public static void main(String[] args) throws Exception {
        SolreVex.setExecutionMode(SolreVex.ExecutionMode.EMBEDDED_WITHOUT_UI);
        SolreVex.init();
        // With no arguments, the repository entry and the output file fall back to fixed defaults.
        RepositoryLocation loc = new RepositoryLocation(args.length > 0 ? args[0] : "//Local/elico/NormalIris");
        // The entry must hold an ExampleSet; any other stored object type fails here with a
        // ClassCastException.
        ExampleSet eSet = (ExampleSet) ((IOObjectEntry) loc.locateEntry()).retrieveData(null);

        ExampleSetOWLConverter conv = new ExampleSetOWLConverter(eSet, "http://ontology.example/NormalIris", "normalIris", null);
        conv.setUseColumnGroups(true);
        // Once convert returns, the helper holds the generated axioms, which the next lines write
        // to the output file.
        conv.convert();
        FileOutputStream os = new FileOutputStream(args.length > 1 ? args[1] : "/home/user/ontologies/dmo/NormalizedIris-Grouped.owl");
        conv.getOWLHelper().stream(os);
        os.close();
    }
}
