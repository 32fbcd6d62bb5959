/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.bayes;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.AbstractLearner;

public class NaiveBayes extends AbstractLearner {

    public NaiveBayes(OperatorDescription description) {
        super(description);
    }
}
