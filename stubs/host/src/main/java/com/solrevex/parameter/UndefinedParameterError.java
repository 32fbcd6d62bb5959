/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.parameter;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorException;

public class UndefinedParameterError extends OperatorException {
    private static final long serialVersionUID = 1L;

    public UndefinedParameterError(String key, Operator operator) {
        super("Parameter '" + key + "' of operator '" + operator.getName() + "' is not set.");
    }
}
