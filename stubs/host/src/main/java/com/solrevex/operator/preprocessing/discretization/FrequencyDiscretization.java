/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.discretization;

import com.solrevex.operator.OperatorDescription;

/** Bins holding equally many values. */
public class FrequencyDiscretization extends AbstractDiscretizationOperator {

    public FrequencyDiscretization(OperatorDescription description) {
        super(description);
    }
}
