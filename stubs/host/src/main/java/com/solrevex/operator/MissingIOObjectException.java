/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

public class MissingIOObjectException extends OperatorException {
    private static final long serialVersionUID = 1L;

    public MissingIOObjectException(Class<?> requested, int index) {
        super("No " + (index + 1) + ". object of type " + requested.getSimpleName() + " available.");
    }
}
