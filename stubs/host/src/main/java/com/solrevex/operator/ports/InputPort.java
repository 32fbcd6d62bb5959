/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.metadata.MetaData;

public class InputPort extends Port {

    private OutputPort source;
    private IOObject data;

    InputPort(Ports<InputPort> ports, String name) {
        super(ports, name);
    }

    @Override
    public boolean isConnected() {
        return source != null;
    }

    void setSource(OutputPort source) {
        this.source = source;
    }

    void receive(IOObject data) {
        this.data = data;
    }

    public IOObject getAnyDataOrNull() {
        return data;
    }

    public <T extends IOObject> T getData(Class<T> type) throws OperatorException {
        if (!type.isInstance(data)) {
            throw new OperatorException("Input port " + getSpec() + " expects " + type.getSimpleName() + " but got "
                    + (data == null ? "nothing" : data.getClass().getSimpleName()) + ".");
        }
        return type.cast(data);
    }

    public MetaData getMetaData() {
        return source == null ? null : source.getMetaData();
    }
}
