/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

import java.util.ArrayList;
import java.util.List;

public abstract class Ports<T extends Port> {

    private final PortOwner owner;
    private final List<T> ports = new ArrayList<T>();

    Ports(PortOwner owner) {
        this.owner = owner;
    }

    public PortOwner getOwner() {
        return owner;
    }

    /** The port of this name, or null. */
    public T getPortByName(String name) {
        for (T port : ports) {
            if (port.getName().equals(name)) {
                return port;
            }
        }
        return null;
    }

    public T getPortByIndex(int index) {
        return ports.get(index);
    }

    public List<T> getAllPorts() {
        return new ArrayList<T>(ports);
    }

    public int getNumberOfPorts() {
        return ports.size();
    }

    public T createPort(String name) {
        T port = newPort(name);
        ports.add(port);
        return port;
    }

    abstract T newPort(String name);
}
