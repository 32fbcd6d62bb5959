/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

import java.util.LinkedList;
import java.util.List;

/** An operator's meta data rules, applied in the order added. */
public class MDTransformer {

    private final List<MDTransformationRule> rules = new LinkedList<MDTransformationRule>();

    public void addRule(MDTransformationRule rule) {
        rules.add(rule);
    }

    public void addPassThroughRule(final InputPort input, final OutputPort output) {
        addRule(new MDTransformationRule() {
            public void transformMD() {
                output.deliverMD(input.getMetaData());
            }
        });
    }

    public void addGenerationRule(final OutputPort output, final Class<? extends IOObject> objectClass) {
        addRule(new MDTransformationRule() {
            public void transformMD() {
                output.deliverMD(new MetaData(objectClass));
            }
        });
    }

    public void transformMetaData() {
        for (MDTransformationRule rule : rules) {
            rule.transformMD();
        }
    }
}
