/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public class ParameterTypeDouble extends ParameterType {

    public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
        super(key, description, Double.toString(defaultValue));
    }
}
