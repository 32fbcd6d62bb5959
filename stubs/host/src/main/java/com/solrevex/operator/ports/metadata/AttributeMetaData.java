/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports.metadata;

public class AttributeMetaData {

    private final String name;
    private final int valueType;
    private final String role;

    public AttributeMetaData(String name, int valueType) {
        this(name, valueType, null);
    }

    public AttributeMetaData(String name, int valueType, String role) {
        this.name = name;
        this.valueType = valueType;
        this.role = role;
    }
}
