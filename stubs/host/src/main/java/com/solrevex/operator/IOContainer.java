/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class IOContainer {

    private final List<IOObject> objects;

    public IOContainer(IOObject... objects) {
        this(Arrays.asList(objects));
    }

    public IOContainer(Collection<? extends IOObject> objects) {
        this.objects = new ArrayList<IOObject>(objects);
    }

    public <T extends IOObject> T get(Class<T> type) throws MissingIOObjectException {
        return get(type, 0);
    }

    /** The index-th object (from 0) that is of the given type. */
    public <T extends IOObject> T get(Class<T> type, int index) throws MissingIOObjectException {
        int found = 0;
        for (IOObject object : objects) {
            if (type.isInstance(object) && found++ == index) {
                return type.cast(object);
            }
        }
        throw new MissingIOObjectException(type, index);
    }

    public List<IOObject> asList() {
        return new ArrayList<IOObject>(objects);
    }
}
