/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.outlier;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.List;

/** Adds an outlier attribute marking the rows farthest from their neighbours. */
public class DistanceBasedOutlierDetection extends PreprocessingOperator {

    public DistanceBasedOutlierDetection(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeInt("number_of_neighbors", "The neighbours to look at.", 1, Integer.MAX_VALUE, 10));
        types.add(new ParameterTypeInt("number_of_outliers", "The rows marked.", 2, Integer.MAX_VALUE, 10));
        return types;
    }
}
