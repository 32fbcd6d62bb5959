package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.features.weighting.AbstractWeighting;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all attribute weighting operators.
 * 
 */
public class WeightingOperatorExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        // Matches all subclasses.
        return AbstractWeighting.class.isAssignableFrom(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return ATTRIBUTE_WEIGHTING_OP_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // The weights rate each attribute against the target.
        condition.addPremise("TableWithFilledTarget(?Din)");
        condition.addConclusion("uses(?this, ?Din)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        effect.addConclusion("newFor(?Weights, <?this>)");
        effect.addConclusion("AttributeWeights(?Weights)");
        effect.addConclusion("producesAW(?this, ?Weights)");
        return effect;
    }

    /**
     * The "example set" output only hands the input on.
     */
    @Override
    protected boolean isPortIgnored(OutputPort port) {
        return "example set".equals(port.getName()) || super.isPortIgnored(port);
    }
}
