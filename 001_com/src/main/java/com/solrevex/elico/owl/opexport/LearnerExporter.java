package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.AbstractLearner;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all learners of prediction models.
 * 
 */
public class LearnerExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        // Matches all subclasses.
        return AbstractLearner.class.isAssignableFrom(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return PREDICTIVE_SUPERVISED_LEARNER_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // A learner needs a target whose values are known.
        condition.addPremise("TableWithFilledTarget(?Din)");
        condition.addConclusion("uses(?this, ?Din)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        effect.addConclusion("newFor(?Model, <?this>)");
        effect.addConclusion("PredictionModel(?Model)");
        effect.addConclusion("producesPredictionModel(?this, ?Model)");
        return effect;
    }

    /**
     * The "exampleSet" output only hands the input on.
     */
    @Override
    protected boolean isPortIgnored(OutputPort port) {
        return "exampleSet".equals(port.getName()) || super.isPortIgnored(port);
    }
}
