/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public class ParameterTypeString extends ParameterType {

    public ParameterTypeString(String key, String description, String defaultValue) {
        super(key, description, defaultValue);
    }
}
