/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports;

import com.solrevex.operator.Operator;

/** The operator whose ports (or whose subprocess's inner ports) these are. */
public class PortOwner {

    private final Operator operator;

    public PortOwner(Operator operator) {
        this.operator = operator;
    }

    public Operator getOperator() {
        return operator;
    }
}
