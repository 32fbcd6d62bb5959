/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.lazy;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.AbstractLearner;

public class KNNLearner extends AbstractLearner {

    public KNNLearner(OperatorDescription description) {
        super(description);
    }
}
