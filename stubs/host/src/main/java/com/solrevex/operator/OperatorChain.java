/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import java.util.ArrayList;
import java.util.List;

/** An operator holding subprocesses; by default it runs them in order. */
public abstract class OperatorChain extends Operator {

    private final List<ExecutionUnit> subprocesses = new ArrayList<ExecutionUnit>();

    public OperatorChain(OperatorDescription description, String... subprocessNames) {
        super(description);
        for (String subprocessName : subprocessNames) {
            subprocesses.add(new ExecutionUnit(this, subprocessName));
        }
    }

    public ExecutionUnit getSubprocess(int index) {
        return subprocesses.get(index);
    }

    public List<ExecutionUnit> getSubprocesses() {
        return new ArrayList<ExecutionUnit>(subprocesses);
    }

    public List<Operator> getImmediateChildren() {
        List<Operator> children = new ArrayList<Operator>();
        for (ExecutionUnit subprocess : subprocesses) {
            children.addAll(subprocess.getOperators());
        }
        return children;
    }

    @Override
    public void doWork() throws OperatorException {
        for (ExecutionUnit subprocess : subprocesses) {
            subprocess.execute();
        }
    }
}
