/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.tree;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.AbstractLearner;

public class DecisionTreeLearner extends AbstractLearner {

    public DecisionTreeLearner(OperatorDescription description) {
        super(description);
    }
}
