package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.features.weighting.AbstractWeighting;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all attribute weighting operators; their "example set" output only hands the input on.
 * 
 */
public class WeightingOperatorExporter extends AbstractOperatorExporter {

    public WeightingOperatorExporter() {
        super(AbstractWeighting.class, true, ATTRIBUTE_WEIGHTING_OP_URI, "example set");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // The weights rate each attribute against the target.
        return uses(super.getCondition(op, opName), "uses(?this, ?Din)", "TableWithFilledTarget(?Din)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        return makes(super.getEffect(op, opName), "uses(?this, ?Din)", "?Weights", "AttributeWeights", "producesAW");
    }
}
