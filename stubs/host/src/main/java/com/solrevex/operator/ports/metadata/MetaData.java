/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.IOObject;

/** What is known before a run about the object a port will carry. */
public class MetaData {

    private final Class<? extends IOObject> objectClass;

    public MetaData(Class<? extends IOObject> objectClass) {
        this.objectClass = objectClass;
    }

    public Class<? extends IOObject> getObjectClass() {
        return objectClass;
    }
}
