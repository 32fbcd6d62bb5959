/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The values of a nominal attribute, each stored in the table as its index. */
public class NominalMapping {

    private final List<String> values = new ArrayList<String>();
    private final Map<String, Integer> indices = new HashMap<String, Integer>();

    /** The index of the value, adding the value if it is new. */
    public int mapString(String value) {
        Integer index = indices.get(value);
        if (index == null) {
            index = values.size();
            values.add(value);
            indices.put(value, index);
        }
        return index;
    }

    /** The index of the value, or -1. */
    public int getIndex(String value) {
        Integer index = indices.get(value);
        return index == null ? -1 : index;
    }

    public String mapIndex(int index) {
        if (index < 0 || index >= values.size()) {
            throw new IllegalArgumentException("Cannot map index " + index + " to a nominal value: only " + values.size() + " values.");
        }
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    public List<String> getValues() {
        return new ArrayList<String>(values);
    }
}
