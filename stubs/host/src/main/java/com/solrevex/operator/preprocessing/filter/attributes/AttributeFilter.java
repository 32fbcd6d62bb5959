/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter.attributes;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.operator.tools.AttributeSubsetSelector;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;

import java.util.List;

public class AttributeFilter extends PreprocessingOperator {

    public AttributeFilter(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeCategory("attribute_filter_type", "How the attributes are selected.", AttributeSubsetSelector.CONDITION_NAMES, 0));
        types.add(new ParameterTypeString("attribute", "The attribute to select.", null));
        types.add(new ParameterTypeString("attributes", "The attributes to select, separated by |.", null));
        types.add(new ParameterTypeBoolean("invert_selection", "Whether to keep the attributes not selected.", false));
        types.add(new ParameterTypeBoolean("include_special_attributes", "Whether special attributes can be selected.", false));
        return types;
    }
}
