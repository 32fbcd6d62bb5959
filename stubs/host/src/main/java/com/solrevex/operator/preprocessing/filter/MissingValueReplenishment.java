/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter;

import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.Statistics;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.preprocessing.PreprocessingOperator;

import java.util.Iterator;

/** Replaces the missing values of the regular attributes by their average (numerical) or mode (nominal). */
public class MissingValueReplenishment extends PreprocessingOperator {

    public MissingValueReplenishment(OperatorDescription description) {
        super(description);
    }

    @Override
    public void doWork() throws OperatorException {
        ExampleSet exampleSet = getInputPorts().getPortByName("example set input").getData(ExampleSet.class);
        Iterator<AttributeRole> roles = exampleSet.getAttributes().allAttributeRoles();
        while (roles.hasNext()) {
            AttributeRole role = roles.next();
            Attribute attribute = role.getAttribute();
            if (role.isSpecial()) {
                continue;
            }
            double replacement = exampleSet.getStatistics(attribute, attribute.isNominal() ? Statistics.MODE : Statistics.AVERAGE);
            for (Example example : exampleSet) {
                if (Double.isNaN(example.getValue(attribute))) {
                    example.setValue(attribute, replacement);
                }
            }
        }
        exampleSet.recalculateAllAttributeStatistics();
        getOutputPorts().getPortByName("example set output").deliver(exampleSet);
    }
}
