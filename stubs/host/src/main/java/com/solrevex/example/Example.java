/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

import com.solrevex.example.table.DoubleArrayDataRow;

/** One row of an example set. */
public class Example {

    private final DoubleArrayDataRow row;

    public Example(DoubleArrayDataRow row) {
        this.row = row;
    }

    /** The value; NaN when missing; for a nominal attribute the index of its value. */
    public double getValue(Attribute attribute) {
        return row.get(attribute.getTableIndex());
    }

    public void setValue(Attribute attribute, double value) {
        row.set(attribute.getTableIndex(), value);
    }

    /** The value as text; "?" when missing. */
    public String getValueAsString(Attribute attribute) {
        double value = getValue(attribute);
        return Double.isNaN(value) ? "?" : attribute.getAsString(value);
    }
}
