package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.learner.associations.AssociationRuleGenerator;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the generator of association rules from frequent item sets; its "item sets" output only
 * hands the input on.
 * 
 */
public class AssociationRuleGeneratorExporter extends AbstractOperatorExporter {

    public AssociationRuleGeneratorExporter() {
        super(AssociationRuleGenerator.class, false, UNSUPERVISED_LEARNER_URI, "item sets");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // The input is what the FPGrowth exporter's effect produces.
        return uses(super.getCondition(op, opName), "usesFIS(?this, ?ItemSet)", "FrequentItemSets(?ItemSet)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        return makes(super.getEffect(op, opName), "usesFIS(?this, ?ItemSet)", "?Rules", "AssociationRules", "produces");
    }
}
