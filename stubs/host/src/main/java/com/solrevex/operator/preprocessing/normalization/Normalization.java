/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.normalization;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;

import java.util.List;

public class Normalization extends PreprocessingOperator {

    /** [0] to mean 0 and standard deviation 1, [1] to the range 0 to 1. */
    public static final String[] NORMALIZATION_METHODS = { "Z-transformation", "range transformation" };

    public Normalization(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeCategory("method", "The normalization method.", NORMALIZATION_METHODS, 0));
        return types;
    }
}
