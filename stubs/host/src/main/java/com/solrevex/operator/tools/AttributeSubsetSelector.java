/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.tools;

/** The ways operators select the attributes they work on. */
public class AttributeSubsetSelector {

    /** [1] one attribute named by parameter attribute; [2] those listed in parameter attributes. */
    public static final String[] CONDITION_NAMES = { "all", "single", "subset", "regular_expression", "value_type",
            "no_missing_values" };
}
