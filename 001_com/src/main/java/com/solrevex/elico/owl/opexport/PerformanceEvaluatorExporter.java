package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.performance.PerformanceEvaluator;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the performance evaluator; its "example set" output only hands the input on.
 * 
 */
public class PerformanceEvaluatorExporter extends AbstractOperatorExporter {

    public PerformanceEvaluatorExporter() {
        super(PerformanceEvaluator.class, false, MODEL_EVALUATION_URI, "example set");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // Predictions are rated against the target, so the table needs both.
        return uses(super.getCondition(op, opName), "uses(?this, ?Din)", "targetAttribute(?Din, ?Label)",
                "predictedAttribute(?Din, ?Prediction)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        return makes(super.getEffect(op, opName), "uses(?this, ?Din)", "?Performance", "PerformanceVector", "produces");
    }
}
