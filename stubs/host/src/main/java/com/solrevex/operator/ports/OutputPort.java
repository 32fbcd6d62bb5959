/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.metadata.MetaData;

public class OutputPort extends Port {

    private InputPort destination;
    private MetaData metaData;

    OutputPort(Ports<OutputPort> ports, String name) {
        super(ports, name);
    }

    @Override
    public boolean isConnected() {
        return destination != null;
    }

    public InputPort getDestination() {
        return destination;
    }

    public void connectTo(InputPort inputPort) {
        if (destination != null || inputPort.isConnected()) {
            throw new IllegalStateException("Cannot connect " + getSpec() + " to " + inputPort.getSpec() + ": already connected.");
        }
        destination = inputPort;
        inputPort.setSource(this);
        getPorts().getOwner().getOperator().portConnected(this);
    }

    public void disconnect() {
        if (destination != null) {
            destination.setSource(null);
            destination = null;
        }
    }

    /** Hands the object on to the connected input port. */
    public void deliver(IOObject data) {
        if (destination != null) {
            destination.receive(data);
        }
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void deliverMD(MetaData metaData) {
        this.metaData = metaData;
    }
}
