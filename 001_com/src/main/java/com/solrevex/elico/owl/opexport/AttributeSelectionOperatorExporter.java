/*
 * Exports the forward selection, backward elimination and brute-force selection operators under a
 * single attribute-selection superclass. canExportOperatorChains returns true for all three. The
 * condition adds only that ?Din is a DataTable to the superclass condition, and the effect is
 * inherited unchanged.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.features.selection.BackwardAttributeEliminationOperator;
import com.solrevex.operator.features.selection.BruteForceSelection;
import com.solrevex.operator.features.selection.ForwardAttributeSelectionOperator;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all attribute selection operators (not weighting, that is another story).
 * 
 * 
 */

public class AttributeSelectionOperatorExporter extends AbstractOperatorExporter implements OWLConstants {

    @Override
    public boolean canExport(OperatorDescription op) {
        // Compares classes by equality, so subclasses of these three operators are not matched.
        return ForwardAttributeSelectionOperator.class.equals(op.getOperatorClass())
                || BackwardAttributeEliminationOperator.class.equals(op.getOperatorClass())
                || BruteForceSelection.class.equals(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return ATTRIBUTE_SELECTION_OP_URI;
    }

    @Override
    public boolean canExportOperatorChains() {
        return true;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // The added premise requires the input bound as ?Din to be a DataTable.
        condition.addPremise("DataTable(?Din)");
        return condition;
    }
}
