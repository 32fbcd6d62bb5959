/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.Process;

public class ProcessRootOperator extends OperatorChain {

    private Process process;

    public ProcessRootOperator(OperatorDescription description) {
        super(description, "Main Process");
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    @Override
    public Process getProcess() {
        return process;
    }

    @Override
    public void transformMetaData() {
        getSubprocess(0).transformMetaData();
    }
}
