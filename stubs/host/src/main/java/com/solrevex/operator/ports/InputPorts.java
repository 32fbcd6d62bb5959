/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

public class InputPorts extends Ports<InputPort> {

    public InputPorts(PortOwner owner) {
        super(owner);
    }

    @Override
    InputPort newPort(String name) {
        return new InputPort(this, name);
    }
}
