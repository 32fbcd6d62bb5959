/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

/** The attribute value types: each an index into VALUE_TYPE_NAMES, arranged in a tree. */
public class Ontology {

    public static final int ATTRIBUTE_VALUE = 0;
    public static final int NOMINAL = 1;
    public static final int NUMERICAL = 2;
    public static final int INTEGER = 3;
    public static final int REAL = 4;
    public static final int STRING = 5;
    public static final int BINOMINAL = 6;
    public static final int POLYNOMINAL = 7;
    public static final int FILE_PATH = 8;
    public static final int DATE_TIME = 9;
    public static final int DATE = 10;
    public static final int TIME = 11;

    public static final String[] VALUE_TYPE_NAMES = { "attribute_value", "nominal", "numeric", "integer", "real", "text",
            "binominal", "polynominal", "file_path", "date_time", "date", "time" };

    private static final int[] PARENTS = { -1, ATTRIBUTE_VALUE, ATTRIBUTE_VALUE, NUMERICAL, NUMERICAL, NOMINAL, NOMINAL, NOMINAL,
            NOMINAL, ATTRIBUTE_VALUE, DATE_TIME, DATE_TIME };

    public static final Ontology ATTRIBUTE_VALUE_TYPE = new Ontology();

    /** Whether the type is the given one or lies below it. */
    public boolean isA(int type, int ancestor) {
        for (int t = type; t >= 0; t = PARENTS[t]) {
            if (t == ancestor) {
                return true;
            }
        }
        return false;
    }
}
