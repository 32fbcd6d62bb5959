/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

import java.util.HashMap;
import java.util.Map;

/** Names of the statistics an example set computes per attribute, and their computation. */
public class Statistics {

    public static final String UNKNOWN = "unknown";
    public static final String COUNT = "count";
    public static final String MODE = "mode";
    public static final String LEAST = "least";
    public static final String MINIMUM = "minimum";
    public static final String MAXIMUM = "maximum";
    public static final String AVERAGE = "average";
    public static final String VARIANCE = "variance";

    private int unknown, known;
    private double minimum = Double.POSITIVE_INFINITY, maximum = Double.NEGATIVE_INFINITY, sum, squaredSum;
    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
    private final Attribute attribute;

    Statistics(ExampleSet exampleSet, Attribute attribute) {
        this.attribute = attribute;
        for (Example example : exampleSet) {
            double value = example.getValue(attribute);
            if (Double.isNaN(value)) {
                unknown++;
                continue;
            }
            known++;
            minimum = Math.min(minimum, value);
            maximum = Math.max(maximum, value);
            sum += value;
            squaredSum += value * value;
            if (attribute.isNominal()) {
                Integer count = counts.get((int) value);
                counts.put((int) value, count == null ? 1 : count + 1);
            }
        }
    }

    /**
     * unknown: missing values; minimum, maximum, average, variance (of the sample, n - 1) of the
     * known values; count: how often the value named by the parameter occurs; mode and least: the
     * index of the most and the least frequent value (-1 when there is none). Others are NaN.
     */
    double get(String name, String parameter) {
        if (UNKNOWN.equals(name)) {
            return unknown;
        } else if (COUNT.equals(name)) {
            Integer count = counts.get(attribute.getMapping().getIndex(parameter));
            return count == null ? 0 : count;
        } else if (MODE.equals(name) || LEAST.equals(name)) {
            int best = -1;
            for (int index = 0; index < attribute.getMapping().size(); index++) {
                int count = counts.containsKey(index) ? counts.get(index) : 0;
                int bestCount = best < 0 ? 0 : (counts.containsKey(best) ? counts.get(best) : 0);
                if (best < 0 || (MODE.equals(name) ? count > bestCount : count < bestCount)) {
                    best = index;
                }
            }
            return best;
        } else if (known == 0) {
            return Double.NaN;
        } else if (MINIMUM.equals(name)) {
            return minimum;
        } else if (MAXIMUM.equals(name)) {
            return maximum;
        } else if (AVERAGE.equals(name)) {
            return sum / known;
        } else if (VARIANCE.equals(name)) {
            return known < 2 ? 0 : Math.max(0, (squaredSum - sum * sum / known) / (known - 1));
        }
        return Double.NaN;
    }
}
