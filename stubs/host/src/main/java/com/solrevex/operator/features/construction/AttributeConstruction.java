/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.construction;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;

import java.util.List;

/** Adds attributes computed from others. */
public class AttributeConstruction extends PreprocessingOperator {

    public AttributeConstruction(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeCategory("operation_name", "The operation combining two attributes.",
                new String[] { "mult", "div", "sub", "plus" }, 0));
        types.add(new ParameterTypeString("function_descriptions", "The new attributes, as name,expression.", null));
        return types;
    }
}
