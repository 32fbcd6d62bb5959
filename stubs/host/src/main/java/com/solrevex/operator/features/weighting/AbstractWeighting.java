/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.weighting;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Weighs the attributes of an example set: "example set" in, "weights" and "example set" out. */
public abstract class AbstractWeighting extends Operator {

    public AbstractWeighting(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("example set");
        getOutputPorts().createPort("weights");
        getOutputPorts().createPort("example set");
    }
}
