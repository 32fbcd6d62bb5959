/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.discretization;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.List;

/** Bins of equal range. */
public class BinDiscretization extends AbstractDiscretizationOperator {

    public BinDiscretization(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeInt("number_of_bins", "The number of bins.", 2, Integer.MAX_VALUE, 2));
        return types;
    }
}
