/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.List;

/** Rows held in memory; each attribute gets its column index when added. */
public class MemoryExampleTable {

    private final List<Attribute> attributes = new ArrayList<Attribute>();
    private final List<DoubleArrayDataRow> rows = new ArrayList<DoubleArrayDataRow>();

    public MemoryExampleTable(Attribute[] attributes) {
        for (Attribute attribute : attributes) {
            addAttribute(attribute);
        }
    }

    public int addAttribute(Attribute attribute) {
        attribute.setTableIndex(attributes.size());
        attributes.add(attribute);
        return attribute.getTableIndex();
    }

    public int getNumberOfAttributes() {
        return attributes.size();
    }

    public void addDataRow(DoubleArrayDataRow row) {
        rows.add(row);
    }

    public DoubleArrayDataRow getDataRow(int index) {
        return rows.get(index);
    }

    public int size() {
        return rows.size();
    }

    /** All rows, with every attribute regular. */
    public ExampleSet createExampleSet() {
        Attributes roles = new Attributes();
        for (Attribute attribute : attributes) {
            roles.addRegular(attribute);
        }
        return new ExampleSet(this, roles, null);
    }
}
