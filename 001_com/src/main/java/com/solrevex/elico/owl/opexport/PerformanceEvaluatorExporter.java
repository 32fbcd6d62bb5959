package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.performance.PerformanceEvaluator;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the performance evaluator.
 * 
 */
public class PerformanceEvaluatorExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        return PerformanceEvaluator.class.equals(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return MODEL_EVALUATION_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // Predictions are rated against the target, so the table needs both.
        condition.addPremise("targetAttribute(?Din, ?Label)");
        condition.addPremise("predictedAttribute(?Din, ?Prediction)");
        condition.addConclusion("uses(?this, ?Din)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        effect.addConclusion("newFor(?Performance, <?this>)");
        effect.addConclusion("PerformanceVector(?Performance)");
        effect.addConclusion("produces(?this, ?Performance)");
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
