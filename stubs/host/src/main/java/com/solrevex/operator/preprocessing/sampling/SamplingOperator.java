/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.sampling;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeDouble;

import java.util.List;

/** A random sample of the rows. */
public class SamplingOperator extends PreprocessingOperator {

    public SamplingOperator(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeDouble("sample_ratio", "The share of the rows kept.", 0, 1, 0.1));
        return types;
    }
}
