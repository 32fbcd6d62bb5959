/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.discretization;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.List;

public abstract class AbstractDiscretizationOperator extends PreprocessingOperator {

    public AbstractDiscretizationOperator(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeCategory("range_name_type", "How the ranges are named.", new String[] { "long", "short", "interval" }, 0));
        types.add(new ParameterTypeInt("number_of_bins", "The number of bins.", 2, Integer.MAX_VALUE, 2));
        return types;
    }
}
