package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.OperatorOWLConverter;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Writes the operators it knows into the ontology of an {@link OperatorOWLConverter} as OWL classes.
 */
public interface OperatorExporter extends OWLConstants {

    boolean canExport(OperatorDescription opDesc);

    /**
     * Operator chains are offered only to exporters that return true here.
     */
    boolean canExportOperatorChains();

    void export(OperatorDescription opDesc, OperatorOWLConverter conv) throws OWLOntologyChangeException,
            OperatorCreationException;

    /**
     * The class written for the operator with its present parameter values.
     */
    URI getSuperclassWithParameters(Operator op);
}
