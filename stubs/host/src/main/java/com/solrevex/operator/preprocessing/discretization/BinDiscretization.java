/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.discretization;

import com.solrevex.operator.OperatorDescription;

/** Bins of equal range. */
public class BinDiscretization extends AbstractDiscretizationOperator {

    public BinDiscretization(OperatorDescription description) {
        super(description);
    }
}
