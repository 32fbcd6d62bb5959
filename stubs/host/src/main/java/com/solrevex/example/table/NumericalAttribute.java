/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.tools.Ontology;

public class NumericalAttribute extends Attribute {

    public NumericalAttribute(String name, int valueType) {
        super(name, valueType);
    }

    @Override
    public NominalMapping getMapping() {
        throw new UnsupportedOperationException("Numerical attribute " + getName() + " has no value mapping.");
    }

    @Override
    public String getAsString(double value) {
        return Ontology.ATTRIBUTE_VALUE_TYPE.isA(getValueType(), Ontology.INTEGER) ? Long.toString((long) value) : Double.toString(value);
    }
}
