/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.tools.Ontology;

public class AttributeFactory {

    public static Attribute createAttribute(String name, int valueType) {
        return Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NOMINAL) ? new NominalAttribute(name, valueType)
                : new NumericalAttribute(name, valueType);
    }
}
