/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.selection;

import com.solrevex.operator.OperatorDescription;

public class BruteForceSelection extends FeatureSelectionOperator {

    public BruteForceSelection(OperatorDescription description) {
        super(description);
    }
}
