/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public class ParameterTypeBoolean extends ParameterType {

    public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
        super(key, description, Boolean.toString(defaultValue));
    }
}
