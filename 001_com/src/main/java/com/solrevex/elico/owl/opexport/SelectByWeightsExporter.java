package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.features.selection.AttributeWeightSelection;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the selection of attributes by their weights.
 * 
 */
public class SelectByWeightsExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        return AttributeWeightSelection.class.equals(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return ATTRIBUTE_REDUCTION_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // Besides the table, the operator needs attribute weights.
        condition.addPremise("DataTable(?Din)");
        condition.addPremise("AttributeWeights(?Weights)");
        condition.addConclusion("usesAW(?this, ?Weights)");
        return condition;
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

    /**
     * The "weights" output only hands the weights on.
     */
    @Override
    protected boolean isPortIgnored(OutputPort port) {
        return "weights".equals(port.getName()) || super.isPortIgnored(port);
    }
}
