/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.set;

/** The conditions by which the example filter keeps rows. */
public class ConditionedExampleSet {

    /** [3] keeps the rows without missing values; [7] keeps the rows its parameter_string accepts. */
    public static final String[] KNOWN_CONDITION_NAMES = { "all", "correct_predictions", "wrong_predictions",
            "no_missing_attributes", "missing_attributes", "no_missing_labels", "missing_labels", "attribute_value_filter" };
}
