package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.associations.AssociationRuleGenerator;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the generator of association rules from frequent item sets.
 * 
 */
public class AssociationRuleGeneratorExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        return AssociationRuleGenerator.class.equals(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return UNSUPERVISED_LEARNER_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // The input is what the FPGrowth exporter's effect produces.
        condition.addPremise("FrequentItemSets(?ItemSet)");
        condition.addConclusion("usesFIS(?this, ?ItemSet)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("usesFIS(?this, ?ItemSet)");
        effect.addConclusion("newFor(?Rules, <?this>)");
        effect.addConclusion("AssociationRules(?Rules)");
        effect.addConclusion("produces(?this, ?Rules)");
        return effect;
    }

    /**
     * The "item sets" output only hands the input on.
     */
    @Override
    protected boolean isPortIgnored(OutputPort port) {
        return "item sets".equals(port.getName()) || super.isPortIgnored(port);
    }
}
