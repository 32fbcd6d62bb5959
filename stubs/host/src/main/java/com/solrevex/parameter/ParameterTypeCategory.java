/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

import java.util.Arrays;

/** One of a fixed list of values; the value is stored by name. */
public class ParameterTypeCategory extends ParameterType {

    private final String[] categories;

    public ParameterTypeCategory(String key, String description, String[] categories, int defaultIndex) {
        super(key, description, categories[defaultIndex]);
        this.categories = categories;
    }

    /** The index of the value, or -1. */
    public int getIndex(String value) {
        return Arrays.asList(categories).indexOf(value);
    }
}
