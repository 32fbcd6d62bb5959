/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.associations.fpgrowth;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Finds frequent item sets. */
public class FPGrowth extends Operator {

    public FPGrowth(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("example set");
        getOutputPorts().createPort("example set");
        getOutputPorts().createPort("frequent sets");
    }
}
