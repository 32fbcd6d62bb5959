/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner;

import com.solrevex.operator.Model;

public abstract class PredictionModel implements Model {
}
