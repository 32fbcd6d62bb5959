/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

public class OutputPorts extends Ports<OutputPort> {

    public OutputPorts(PortOwner owner) {
        super(owner);
    }

    @Override
    OutputPort newPort(String name) {
        return new OutputPort(this, name);
    }
}
