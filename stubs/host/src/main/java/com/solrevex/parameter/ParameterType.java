/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public abstract class ParameterType {

    private final String key;
    private final String description;
    private final String defaultValue;

    protected ParameterType(String key, String description, String defaultValue) {
        this.key = key;
        this.description = description;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    /** The default as a parameter value, or null. */
    public String getDefaultValue() {
        return defaultValue;
    }

    /** A value as it is stored and written. */
    public String toString(Object value) {
        return value == null ? null : value.toString();
    }
}
