/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

public class NominalAttribute extends Attribute {

    private final NominalMapping mapping = new NominalMapping();

    public NominalAttribute(String name, int valueType) {
        super(name, valueType);
    }

    @Override
    public NominalMapping getMapping() {
        return mapping;
    }

    @Override
    public String getAsString(double value) {
        return mapping.mapIndex((int) value);
    }
}
