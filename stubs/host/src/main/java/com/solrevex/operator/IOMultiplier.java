/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

/** Hands its input to every connected output; a new output port grows when the last one is connected. */
public class IOMultiplier extends Operator {

    private final InputPort inputPort = getInputPorts().createPort("input");

    public IOMultiplier(OperatorDescription description) {
        super(description);
        getOutputPorts().createPort("output 1");
    }

    public InputPort getInputPort() {
        return inputPort;
    }

    @Override
    public void portConnected(OutputPort port) {
        if (port == getOutputPorts().getPortByIndex(getOutputPorts().getNumberOfPorts() - 1)) {
            getOutputPorts().createPort("output " + (getOutputPorts().getNumberOfPorts() + 1));
        }
    }

    @Override
    public void doWork() {
        for (OutputPort output : getOutputPorts().getAllPorts()) {
            if (output.isConnected()) {
                output.deliver(inputPort.getAnyDataOrNull());
            }
        }
    }

    @Override
    public void transformMetaData() {
        for (OutputPort output : getOutputPorts().getAllPorts()) {
            output.deliverMD(inputPort.getMetaData());
        }
    }
}
