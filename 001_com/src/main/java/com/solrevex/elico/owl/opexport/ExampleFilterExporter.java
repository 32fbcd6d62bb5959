/*
 * Exports the example filter under two presets: condition class index 7 with parameter_string
 * "outlier_0_3", and condition class index 3. getCondition and getEffect read condition_class with
 * getParameterOrNull and branch the same way: index 3 is the missing-value case, and anything
 * else, including null, is treated as the outlier filter. The missing-value branch copies the
 * table with a new column that has zero missing values. The outlier branch copies the outlier
 * column with its maximumValue set to OUTLIER_THRESHOLD.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.example.set.ConditionedExampleSet;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.ExampleFilter;
import com.solrevex.tools.container.Pair;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports all instance filters.
 * 
 * 
 */
public class ExampleFilterExporter extends AbstractOperatorExporter {

    public ExampleFilterExporter() {
        // do not export all:
        registerPresetParameter(ExampleFilter.class, new Pair<String, String>("condition_class",
                ConditionedExampleSet.KNOWN_CONDITION_NAMES[7]), new Pair<String, String>(
                "parameter_string", "outlier_" + "0.3".replace('.', '_')));

        registerPresetParameter(ExampleFilter.class, "condition_class",
                ConditionedExampleSet.KNOWN_CONDITION_NAMES[3]);

    }


    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {

        // Null when unset; null never equals the index 3 name, so it takes the outlier branch.
        String condParam = op.getParameters().getParameterOrNull("condition_class");

        Implication condition = super.getCondition(op, opName);

        if (ConditionedExampleSet.KNOWN_CONDITION_NAMES[3].equals(condParam)) {
            condition.addPremise("containsColumn(?Din, ?Col)");
            condition.addPremise("representsAttribute(?Col, ?Att)");
            // Requires a column that is not known to be free of missing values.
            condition.addPremise("not({MissingValueFreeColumn(?Col)})");
        } else { // it is the outlier-removing example filter
            condition.addPremise("outlier(?Din, ?OutlierAttribute)");
            condition.addPremise("containsColumn(?Din, ?OutlierColumn)");
            condition.addPremise("representsAttribute(?OutlierColumn, ?OutlierAttribute)");
        }
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {

        String condParam = op.getParameters().getParameterOrNull("condition_class");

        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        if (ConditionedExampleSet.KNOWN_CONDITION_NAMES[3].equals(condParam)) {
            effect.addPremise("containsColumn(?Din, ?Col)");
            effect.addPremise("representsAttribute(?Col, ?Att)");

            effect
                    .addConclusion("copy(?Dout, ?Din, {amountOfRows(?Din, ?_), containsColumn(?Din, ?_), hasAttribute(?Din, ?_)})");
            effect.addConclusion("copy(?NewCol, ?Col, {amountOfMissingValues(?Col, ?_), representsAttribute(?Col,?_)})");
            effect.addConclusion("copy(?NewAtt, ?Att, {})");
            effect.addConclusion("containsColumn(?Dout, ?NewCol)");
            effect.addConclusion("hasAttribute(?Dout, ?NewAtt)");
            effect.addConclusion("representsAttribute(?NewCol, ?NewAtt)");
            // States that the replacement column has no missing values.
            effect.addConclusion("amountOfMissingValues(?NewCol, 0)");
        } else { // it is the outlier-removing example filter
            effect.addPremise("outlier(?Din, ?OutlierAttribute)");
            effect.addPremise("representsAttribute(?OutlierColumn,?OutlierAttribute)");
            effect
                    .addConclusion("copy(?Dout, ?Din, {containsColumn(?Din, ?OutlierColumn), outlier(?Din, ?OutlierAttribute), amountOfRows(?Din, ?_)})");
            effect.addConclusion("copy(?NewOutlierColumn, ?OutlierColumn, {maximumValue(?OutlierColumn, ?_)})");
            effect.addConclusion("representsAttribute(?NewOutlierColumn, ?OutlierAttribute)");
            effect.addConclusion("containsColumn(?Dout, ?NewOutlierColumn)");
            // With OUTLIER_THRESHOLD at 0.3 this writes "maximumValue(?NewOutlierColumn, 0.3)",
            // the same 0.3 as in the preset's parameter_string.
            effect.addConclusion("maximumValue(?NewOutlierColumn, " + OUTLIER_THRESHOLD + ")");
        }
        effect.addConclusion("produces(?this, ?Dout)");

        return effect;
    }


    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return INSTANCE_REDUCTION_URI;
    }

    /**
     * Read only in getEffect's outlier branch.
     */
    private static final double OUTLIER_THRESHOLD = 0.3d;



    @Override
    public boolean canExport(OperatorDescription op) {
        return ExampleFilter.class.equals(op.getOperatorClass());
    }
}
