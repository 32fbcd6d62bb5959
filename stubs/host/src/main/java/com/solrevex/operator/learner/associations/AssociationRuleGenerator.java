/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.associations;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;

/** Derives association rules from frequent item sets. */
public class AssociationRuleGenerator extends Operator {

    public AssociationRuleGenerator(OperatorDescription description) {
        super(description);
        getInputPorts().createPort("item sets");
        getOutputPorts().createPort("rules");
        getOutputPorts().createPort("item sets");
    }
}
