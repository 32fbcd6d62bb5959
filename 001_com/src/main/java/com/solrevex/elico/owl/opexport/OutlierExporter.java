/*
 * Describes distance-based outlier detection to the planner as an OWL condition and effect. The
 * condition requires the input table ?Din to have no missing values and only scalar input columns.
 * The effect states that the produced ?Dout is a full copy of ?Din plus one new scalar column,
 * whose attribute is named "outlier" and is recorded as the table's outlier attribute. Both
 * methods add to the implications that the base exporter builds.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.preprocessing.outlier.DistanceBasedOutlierDetection;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the outlier detection, which adds a column marking outliers.
 * 
 */
public class OutlierExporter extends AbstractOperatorExporter {

    public OutlierExporter() {
        super(DistanceBasedOutlierDetection.class, false, OUTLIER_DETECTION_URI, null);
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // Distances need scalar columns without missing values.
        return uses(super.getCondition(op, opName), "uses(?this, ?Din)",
                "[MissingValueFreeDataTable and (inputColumn only ScalarColumn)](?Din)");
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);
        // Binds ?Din to the operator's input so that every conclusion below can refer to it.
        effect.addPremise("uses(?this, ?Din)");
        // The new column is what the outlier branch of the ExampleFilter exporter's condition looks
        // for.
        effect.addConclusion("copy(?Dout, ?Din, {})");
        // The new column hangs off ?Dout, and its attribute hangs off that column, so each
        // application gets its own column and attribute.
        effect.addConclusion("newFor(?OutlierColumn, <?Dout>)");
        effect.addConclusion("ScalarColumn(?OutlierColumn)");
        effect.addConclusion("newFor(?OutlierAttribute, <?OutlierColumn>)");
        effect.addConclusion("representsAttribute(?OutlierColumn, ?OutlierAttribute)");
        effect.addConclusion("attributeName(?OutlierAttribute, \"outlier\")");
        effect.addConclusion("containsColumn(?Dout, ?OutlierColumn)");
        effect.addConclusion("outlier(?Dout, ?OutlierAttribute)");
        effect.addConclusion("produces(?this, ?Dout)");
        return effect;
    }
}
