/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.sorting;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.AbstractExampleSetProcessing;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Orders the rows by an attribute: nominal values as text, others as numbers; missing values last; equal rows keep their order. */
public class Sorting extends AbstractExampleSetProcessing {

    public Sorting(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeString("attribute_name", "The attribute to sort by.", null));
        types.add(new ParameterTypeCategory("sorting_direction", "The order.", new String[] { "increasing", "decreasing" }, 0));
        return types;
    }

    @Override
    public ExampleSet apply(final ExampleSet exampleSet) throws OperatorException {
        final Attribute key = exampleSet.getAttributes().get(getParameter("attribute_name"));
        if (key == null) {
            throw new OperatorException("No attribute " + getParameter("attribute_name") + " in the input of " + getName() + ".");
        }
        final int direction = getParameterAsInt("sorting_direction") == 0 ? 1 : -1;
        Integer[] order = new Integer[exampleSet.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                double x = exampleSet.getExample(a).getValue(key), y = exampleSet.getExample(b).getValue(key);
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    return Boolean.compare(Double.isNaN(x), Double.isNaN(y));
                }
                return direction * (key.isNominal() ? key.getAsString(x).compareTo(key.getAsString(y)) : Double.compare(x, y));
            }
        });
        int[] rows = new int[order.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = order[i];
        }
        return exampleSet.reorder(rows);
    }
}
