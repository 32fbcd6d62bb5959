/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.performance;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Rates predictions against the label: "labelled data" in, "performance" and "example set" out. */
public class PerformanceEvaluator extends Operator {

    public PerformanceEvaluator(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("labelled data");
        getOutputPorts().createPort("performance");
        getOutputPorts().createPort("example set");
    }
}
