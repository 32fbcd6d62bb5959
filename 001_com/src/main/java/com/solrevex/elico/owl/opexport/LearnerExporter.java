package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.learner.AbstractLearner;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all learners of prediction models; their "exampleSet" output only hands the input on.
 * 
 */
public class LearnerExporter extends AbstractOperatorExporter {

    public LearnerExporter() {
        super(AbstractLearner.class, true, PREDICTIVE_SUPERVISED_LEARNER_URI, "exampleSet");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // A learner needs a target whose values are known.
        return uses(super.getCondition(op, opName), "uses(?this, ?Din)", "TableWithFilledTarget(?Din)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        return makes(super.getEffect(op, opName), "uses(?this, ?Din)", "?Model", "PredictionModel", "producesPredictionModel");
    }
}
