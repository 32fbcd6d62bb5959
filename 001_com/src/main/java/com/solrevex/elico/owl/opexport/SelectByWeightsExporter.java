package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.features.selection.AttributeWeightSelection;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the selection of attributes by their weights; its "weights" output only hands the
 * weights on.
 * 
 */
public class SelectByWeightsExporter extends AbstractOperatorExporter {

    public SelectByWeightsExporter() {
        super(AttributeWeightSelection.class, false, ATTRIBUTE_REDUCTION_URI, "weights");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // Besides the table, the operator needs attribute weights.
        return uses(super.getCondition(op, opName), "usesAW(?this, ?Weights)", "DataTable(?Din)", "AttributeWeights(?Weights)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        effect.addPremise("usesAW(?this, ?Weights)");
        // Which attributes stay depends on the weights' values, which the planner does not know.
        effect.addConclusion("copy(?Dout, ?Din, {})");
        effect.addConclusion("produces(?this, ?Dout)");
        return effect;
    }
}
