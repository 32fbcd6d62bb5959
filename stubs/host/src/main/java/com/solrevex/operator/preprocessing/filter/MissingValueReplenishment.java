/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;

public class MissingValueReplenishment extends PreprocessingOperator {

    public MissingValueReplenishment(OperatorDescription description) {
        super(description);
    }
}
