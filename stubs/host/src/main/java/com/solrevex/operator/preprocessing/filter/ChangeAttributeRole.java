/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.PreprocessingOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;

import java.util.List;

public class ChangeAttributeRole extends PreprocessingOperator {

    public ChangeAttributeRole(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeString("attribute", "The attribute whose role changes.", null));
        types.add(new ParameterTypeCategory("target_role", "The new role.",
                new String[] { "regular", "id", "label", "prediction", "cluster", "weight", "batch" }, 0));
        types.add(new ParameterTypeBoolean("include_special_attributes", "Whether special attributes can be chosen.", false));
        return types;
    }
}
