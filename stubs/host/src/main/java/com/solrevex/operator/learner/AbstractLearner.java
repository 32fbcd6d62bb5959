/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Learns a model from labelled data: "training set" in, "model" and "exampleSet" out. */
public abstract class AbstractLearner extends Operator {

    public AbstractLearner(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("training set");
        getOutputPorts().createPort("model");
        getOutputPorts().createPort("exampleSet");
    }
}
