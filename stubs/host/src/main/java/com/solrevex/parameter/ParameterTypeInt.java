/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public class ParameterTypeInt extends ParameterType {

    public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
        super(key, description, Integer.toString(defaultValue));
    }
}
