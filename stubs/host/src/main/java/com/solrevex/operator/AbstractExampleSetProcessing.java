/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.parameter.UndefinedParameterError;

/** An operator that turns the example set at its input into the one at its output. */
public abstract class AbstractExampleSetProcessing extends Operator {

    private final InputPort exampleSetInput = getInputPorts().createPort("example set input");
    private final OutputPort exampleSetOutput = getOutputPorts().createPort("example set output");

    public AbstractExampleSetProcessing(OperatorDescription description) {
        super(description);
        getTransformer().addRule(new MDTransformationRule() {
            public void transformMD() {
                MetaData input = exampleSetInput.getMetaData();
                try {
                    exampleSetOutput.deliverMD(input instanceof ExampleSetMetaData ? modifyMetaData((ExampleSetMetaData) input) : input);
                } catch (UndefinedParameterError e) {
                    exampleSetOutput.deliverMD(new ExampleSetMetaData());
                }
            }
        });
    }

    protected MetaData modifyMetaData(ExampleSetMetaData metaData) throws UndefinedParameterError {
        return metaData;
    }

    public abstract ExampleSet apply(ExampleSet exampleSet) throws OperatorException;

    @Override
    public void doWork() throws OperatorException {
        exampleSetOutput.deliver(apply(exampleSetInput.getData(ExampleSet.class)));
    }
}
