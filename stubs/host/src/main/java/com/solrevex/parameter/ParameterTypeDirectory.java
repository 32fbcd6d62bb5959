/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

public class ParameterTypeDirectory extends ParameterType {

    public ParameterTypeDirectory(String key, String description, boolean optional) {
        super(key, description, null);
    }
}
