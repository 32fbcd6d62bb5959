/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.selection;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Keeps the attributes whose weight is high enough. */
public class AttributeWeightSelection extends Operator {

    public AttributeWeightSelection(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("example set input");
        getInputPorts().createPort("weights");
        getOutputPorts().createPort("example set output");
        getOutputPorts().createPort("weights");
    }
}
