/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** An operator changing the example set it gets: ports "example set input", "example set output" and "preprocessing model". */
public abstract class PreprocessingOperator extends Operator {

    public PreprocessingOperator(OperatorDescription description) {
        super(description);
        getTransformer().addPassThroughRule(getInputPorts().createPort("example set input"),
                getOutputPorts().createPort("example set output"));
        getOutputPorts().createPort("preprocessing model");
    }
}
