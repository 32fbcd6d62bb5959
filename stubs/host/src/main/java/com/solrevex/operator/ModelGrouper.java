/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

/** Groups models into one. */
public class ModelGrouper extends Operator {

    public ModelGrouper(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("models in 1");
        getOutputPorts().createPort("model out");
    }
}
