/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.IOObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Rows of a table (all, or a selection in some order) seen through a set of attribute roles. */
public class ExampleSet implements IOObject, Iterable<Example> {

    private final MemoryExampleTable table;
    private final Attributes attributes;
    private final int[] rows;
    private final Map<Attribute, Statistics> statistics = new HashMap<Attribute, Statistics>();
    private Map<Double, Integer> idIndex;

    /** rows: the table rows in this set's order, or null for all rows in table order. */
    public ExampleSet(MemoryExampleTable table, Attributes attributes, int[] rows) {
        this.table = table;
        this.attributes = attributes;
        this.rows = rows;
    }

    public MemoryExampleTable getExampleTable() {
        return table;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public int size() {
        return rows == null ? table.size() : rows.length;
    }

    /** The same rows seen through other attribute roles. */
    public ExampleSet withAttributes(Attributes newAttributes) {
        return new ExampleSet(table, newAttributes, rows);
    }

    /** These rows in another order: the i-th row of the result is the order[i]-th of this set. */
    public ExampleSet reorder(int[] order) {
        int[] newRows = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            newRows[i] = rows == null ? order[i] : rows[order[i]];
        }
        return new ExampleSet(table, attributes.copy(), newRows);
    }

    public Example getExample(int index) {
        return new Example(table.getDataRow(rows == null ? index : rows[index]));
    }

    public Iterator<Example> iterator() {
        return new Iterator<Example>() {
            private int next = 0;

            public boolean hasNext() {
                return next < size();
            }

            public Example next() {
                return getExample(next++);
            }
        };
    }

    public void recalculateAllAttributeStatistics() {
        statistics.clear();
        Iterator<AttributeRole> roles = attributes.allAttributeRoles();
        while (roles.hasNext()) {
            Attribute attribute = roles.next().getAttribute();
            statistics.put(attribute, new Statistics(this, attribute));
        }
    }

    public double getStatistics(Attribute attribute, String name) {
        return getStatistics(attribute, name, null);
    }

    /** See {@link Statistics}; computed on first use if not recalculated before. */
    public double getStatistics(Attribute attribute, String name, String parameter) {
        Statistics attributeStatistics = statistics.get(attribute);
        if (attributeStatistics == null) {
            attributeStatistics = new Statistics(this, attribute);
            statistics.put(attribute, attributeStatistics);
        }
        return attributeStatistics.get(name, parameter);
    }

    /** Indexes the rows by the value of the id attribute. */
    public void remapIds() {
        idIndex = new HashMap<Double, Integer>();
        Attribute id = attributes.getId();
        for (int i = 0; i < size(); i++) {
            idIndex.put(getExample(i).getValue(id), i);
        }
    }

    /** The row whose id attribute has this value, or null. */
    public Example getExampleFromId(double id) {
        if (idIndex == null) {
            remapIds();
        }
        Integer index = idIndex.get(id);
        return index == null ? null : getExample(index);
    }

    @Override
    public String toString() {
        return "ExampleSet: " + size() + " examples, " + attributes.size() + " regular attributes";
    }
}
