/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.preprocessing.filter;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.AbstractExampleSetProcessing;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.List;

/** Adds a polynominal attribute whose value joins the values of the listed attributes (separated by |) with the separator. */
public class AttributeConcatenation extends AbstractExampleSetProcessing {

    public AttributeConcatenation(OperatorDescription description) {
        super(description);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeString("attribute_name", "The name of the new attribute.", null));
        types.add(new ParameterTypeString("attributes", "The attributes to join, separated by |.", null));
        types.add(new ParameterTypeString("separator", "What goes between the values.", "_"));
        return types;
    }

    @Override
    public ExampleSet apply(ExampleSet exampleSet) throws OperatorException {
        List<Attribute> parts = new ArrayList<Attribute>();
        for (String name : getParameter("attributes").split("\\|")) {
            Attribute part = exampleSet.getAttributes().get(name.trim());
            if (part == null) {
                throw new OperatorException("No attribute " + name + " in the input of " + getName() + ".");
            }
            parts.add(part);
        }
        String separator = getParameter("separator");
        Attribute joined = AttributeFactory.createAttribute(getParameter("attribute_name"), Ontology.POLYNOMINAL);
        exampleSet.getExampleTable().addAttribute(joined);
        for (Example example : exampleSet) {
            StringBuilder value = new StringBuilder();
            for (Attribute part : parts) {
                value.append(value.length() > 0 || part != parts.get(0) ? separator : "").append(example.getValueAsString(part));
            }
            example.setValue(joined, joined.getMapping().mapString(value.toString()));
        }
        ExampleSet result = exampleSet.withAttributes(exampleSet.getAttributes().copy());
        result.getAttributes().addRegular(joined);
        return result;
    }
}
