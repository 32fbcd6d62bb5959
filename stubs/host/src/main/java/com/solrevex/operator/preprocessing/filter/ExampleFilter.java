/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter;

import com.solrevex.example.set.ConditionedExampleSet;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;

import java.util.List;

public class ExampleFilter extends PreprocessingOperator {

    public ExampleFilter(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeCategory("condition_class", "Which rows are kept.", ConditionedExampleSet.KNOWN_CONDITION_NAMES, 0));
        types.add(new ParameterTypeString("parameter_string", "The parameter of the condition.", null));
        return types;
    }
}
