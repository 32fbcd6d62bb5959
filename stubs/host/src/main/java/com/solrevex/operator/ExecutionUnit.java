/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.Process;
import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.operator.ports.PortOwner;

import java.util.ArrayList;
import java.util.List;

/** A subprocess: operators run in order between inner sources (the chain's inputs) and inner sinks. */
public class ExecutionUnit {

    private final OperatorChain enclosingOperator;
    private final String name;
    private final OutputPorts innerSources;
    private final InputPorts innerSinks;
    private final List<Operator> operators = new ArrayList<Operator>();

    ExecutionUnit(OperatorChain enclosingOperator, String name) {
        this.enclosingOperator = enclosingOperator;
        this.name = name;
        innerSources = new OutputPorts(new PortOwner(enclosingOperator));
        innerSinks = new InputPorts(new PortOwner(enclosingOperator));
    }

    public String getName() {
        return name;
    }

    public OperatorChain getEnclosingOperator() {
        return enclosingOperator;
    }

    public OutputPorts getInnerSources() {
        return innerSources;
    }

    public InputPorts getInnerSinks() {
        return innerSinks;
    }

    public void addOperator(Operator operator) {
        operators.add(operator);
        operator.setEnclosingExecutionUnit(this);
    }

    public List<Operator> getOperators() {
        return new ArrayList<Operator>(operators);
    }

    public void execute() throws OperatorException {
        for (Operator operator : operators) {
            Process process = enclosingOperator.getProcess();
            if (process != null && process.isStopped()) {
                throw new OperatorException("Process stopped.");
            }
            operator.execute();
        }
    }

    public void transformMetaData() {
        for (Operator operator : operators) {
            operator.transformMetaData();
        }
    }
}
