/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

import com.solrevex.example.table.NominalMapping;
import com.solrevex.tools.Ontology;

/** A column: its name, value type (an index into Ontology.VALUE_TYPE_NAMES) and index in its table. */
public abstract class Attribute {

    private final String name;
    private final int valueType;
    private int tableIndex = -1;

    protected Attribute(String name, int valueType) {
        this.name = name;
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public int getValueType() {
        return valueType;
    }

    public int getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    public boolean isNominal() {
        return Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NOMINAL);
    }

    public boolean isNumerical() {
        return Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NUMERICAL);
    }

    /** The value mapping of a nominal attribute; numerical ones have none. */
    public abstract NominalMapping getMapping();

    /** A known (non-missing) value as text. */
    public abstract String getAsString(double value);

    @Override
    public String toString() {
        return name;
    }
}
