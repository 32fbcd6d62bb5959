/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.Process;
import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.operator.ports.PortOwner;
import com.solrevex.operator.ports.metadata.MDTransformer;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An operator: ports, parameters and the work it does when its process runs. */
public abstract class Operator {

    private static final Pattern MACRO = Pattern.compile("%\\{([^}]*)\\}");

    private final OperatorDescription description;
    private String name;
    private final InputPorts inputPorts = new InputPorts(new PortOwner(this));
    private final OutputPorts outputPorts = new OutputPorts(new PortOwner(this));
    private final MDTransformer transformer = new MDTransformer();
    private Parameters parameters;
    private ExecutionUnit executionUnit;

    public Operator(OperatorDescription description) {
        this.description = description;
        this.name = description.getName();
    }

    public String getName() {
        return name;
    }

    public void rename(String name) {
        this.name = name;
    }

    public String getOperatorClassName() {
        return description.getKey();
    }

    public OperatorDescription getOperatorDescription() {
        return description;
    }

    public InputPorts getInputPorts() {
        return inputPorts;
    }

    public OutputPorts getOutputPorts() {
        return outputPorts;
    }

    public MDTransformer getTransformer() {
        return transformer;
    }

    public ExecutionUnit getExecutionUnit() {
        return executionUnit;
    }

    void setEnclosingExecutionUnit(ExecutionUnit executionUnit) {
        this.executionUnit = executionUnit;
    }

    /** The process this operator is part of, or null. */
    public Process getProcess() {
        return executionUnit == null ? null : executionUnit.getEnclosingOperator().getProcess();
    }

    public List<ParameterType> getParameterTypes() {
        return new LinkedList<ParameterType>();
    }

    public Parameters getParameters() {
        if (parameters == null) {
            parameters = new Parameters(getParameterTypes());
        }
        return parameters;
    }

    public void setParameter(String key, String value) {
        getParameters().setParameter(key, value);
    }

    /** The value set or the default, with the process's macros %{name} replaced. */
    public String getParameter(String key) throws UndefinedParameterError {
        String value = getParameters().getParameterOrNull(key);
        if (value == null) {
            throw new UndefinedParameterError(key, this);
        }
        Process process = getProcess();
        Matcher macro = MACRO.matcher(value);
        StringBuffer result = new StringBuffer();
        while (macro.find()) {
            String macroValue = process == null ? null : process.getContext().getMacro(macro.group(1));
            macro.appendReplacement(result, Matcher.quoteReplacement(macroValue != null ? macroValue : macro.group()));
        }
        macro.appendTail(result);
        return result.toString();
    }

    /** A category parameter gives the index of its value, others their value read as a number. */
    public int getParameterAsInt(String key) throws UndefinedParameterError {
        String value = getParameter(key);
        ParameterType type = getParameters().getParameterType(key);
        if (type instanceof ParameterTypeCategory && ((ParameterTypeCategory) type).getIndex(value) >= 0) {
            return ((ParameterTypeCategory) type).getIndex(value);
        }
        return Integer.parseInt(value.trim());
    }

    public boolean getParameterAsBoolean(String key) {
        return Boolean.parseBoolean(getParameters().getParameterOrNull(key));
    }

    /** Runs the operator within its process. */
    public void execute() throws OperatorException {
        doWork();
    }

    /** What the operator does; operators of the host this stand-in does not carry out say so. */
    public void doWork() throws OperatorException {
        throw new OperatorException("Operator '" + getName() + "' (" + getOperatorClassName() + ") does not run in this host.");
    }

    /** Derives the meta data at the output ports from those at the input ports. */
    public void transformMetaData() {
        transformer.transformMetaData();
    }

    /** Called when one of this operator's output ports gets connected. */
    public void portConnected(OutputPort port) {
    }

    @Override
    public String toString() {
        return name;
    }
}
