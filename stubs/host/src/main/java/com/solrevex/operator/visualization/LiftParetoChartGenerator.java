/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.visualization;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

public class LiftParetoChartGenerator extends Operator {

    public LiftParetoChartGenerator(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("example set");
        getInputPorts().createPort("model");
        getOutputPorts().createPort("example set");
        getOutputPorts().createPort("model");
        getOutputPorts().createPort("lift pareto chart");
    }
}
