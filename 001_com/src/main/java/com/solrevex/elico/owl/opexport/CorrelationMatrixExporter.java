/*
 * Exports the correlation matrix operator as a reporting step. The condition requires a
 * missing-value-free table whose input columns are all scalar or binary, and concludes that the
 * operator uses it. The effect creates a new CorrelationMatrix individual, and produces only that
 * matrix, not a copy of the table.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.visualization.dependencies.CorrelationMatrixOperator;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the correlation matrix calculator
 * 
 * 
 */
public class CorrelationMatrixExporter extends AbstractOperatorExporter {

    @Override
    public boolean canExport(OperatorDescription op) {
        return op.getOperatorClass().equals(CorrelationMatrixOperator.class);
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return REPORTING_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        condition
                .addPremise("[MissingValueFreeDataTable and (inputColumn only (ScalarColumn or BinaryColumn))](?Din)");
        condition.addConclusion("uses(?this, ?Din)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this,?Din)");
        // newFor is given only ?this, and ?Matrix is the only thing the effect concludes is
        // produced.
        effect.addConclusion("newFor(?Matrix, <?this>)");
        effect.addConclusion("CorrelationMatrix(?Matrix)");

        effect.addConclusion("produces(?this, ?Matrix)");
        return effect;
    }
}
