/*
 * Describes sampling to the planner. The condition needs the input's row count ?Rows to be known.
 * The effect reads the operator's sample_ratio parameter and states that the produced ?Dout is a
 * copy of ?Din whose row count is ?Rows times that ratio. getEffect throws an unchecked exception
 * when the ratio is not set.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.preprocessing.sampling.SamplingOperator;
import com.solrevex.parameter.UndefinedParameterError;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the sampling operator.
 * 
 */
public class SamplingExporter extends AbstractOperatorExporter {

    public SamplingExporter() {
        super(SamplingOperator.class, false, SAMPLING_URI, null);
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);
        // The row arithmetic in getEffect needs ?Rows, so the condition asks for it up front.
        condition.addPremise("amountOfRows(?Din, ?Rows)");
        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        String sampleRatio;
        try {
            // The value is not parsed here; it is pasted as text into the eval expression below.
            sampleRatio = op.getParameter("sample_ratio");
        } catch (UndefinedParameterError e) {
            // Wrapped unchecked because this method may only throw OWLOntologyChangeException.
            throw new RuntimeException("sample ratio not set.", e);
        }

        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");
        effect.addPremise("amountOfRows(?Din, ?Rows)");
        // The sample keeps the sample_ratio share of the rows, e.g. 0.1 of 300 rows gives 30.
        effect.addPremise("eval(?NewRows, @(?Rows * " + sampleRatio + ")@)");
        // The old row count is left out of the copy, so ?Dout carries only the one computed from
        // the ratio.
        effect.addConclusion("copy(?Dout, ?Din, {amountOfRows(?Din, ?_)})");
        effect.addConclusion("amountOfRows(?Dout, ?NewRows)");
        effect.addConclusion("produces(?this, ?Dout)");
        return effect;
    }
}
