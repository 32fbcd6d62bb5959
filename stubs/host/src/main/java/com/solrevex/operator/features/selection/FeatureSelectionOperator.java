/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.selection;

import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;

/** Searches attribute subsets, rating each by its subprocess: "example set" in, "example set" and "attribute weights" out. */
public abstract class FeatureSelectionOperator extends OperatorChain {

    public FeatureSelectionOperator(OperatorDescription description) {
        super(description, "Performance Evaluation");
        getInputPorts().createPort("example set");
        getOutputPorts().createPort("example set");
        getOutputPorts().createPort("attribute weights");
        getSubprocess(0).getInnerSources().createPort("example set");
        getSubprocess(0).getInnerSinks().createPort("performance");
    }
}
