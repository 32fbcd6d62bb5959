/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example.table;

import java.util.Arrays;

/** A table row; a column beyond its end is missing (NaN). */
public class DoubleArrayDataRow {

    private double[] data;

    public DoubleArrayDataRow(double[] data) {
        this.data = data;
    }

    public double get(int index) {
        return index < data.length ? data[index] : Double.NaN;
    }

    public void set(int index, double value) {
        if (index >= data.length) {
            int oldLength = data.length;
            data = Arrays.copyOf(data, index + 1);
            Arrays.fill(data, oldLength, index, Double.NaN);
        }
        data[index] = value;
    }
}
