/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

public abstract class Port {

    private final Ports<? extends Port> ports;
    private final String name;

    Port(Ports<? extends Port> ports, String name) {
        this.ports = ports;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Ports<? extends Port> getPorts() {
        return ports;
    }

    public abstract boolean isConnected();

    /** A locked port is kept while its connections are rewired; this host drops no port, so there is nothing to keep. */
    public void lock() {
    }

    public void unlock() {
    }

    /** Operator name and port name, e.g. "Read CSV.output". */
    public String getSpec() {
        return ports.getOwner().getOperator().getName() + "." + name;
    }

    @Override
    public String toString() {
        return getSpec();
    }
}
