/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.visualization.dependencies;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

public class CorrelationMatrixOperator extends Operator {

    public CorrelationMatrixOperator(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("example set");
        getOutputPorts().createPort("example set");
        getOutputPorts().createPort("matrix");
        getOutputPorts().createPort("weights");
    }
}
