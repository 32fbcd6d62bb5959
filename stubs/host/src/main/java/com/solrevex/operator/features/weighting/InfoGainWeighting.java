/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.features.weighting;

import com.solrevex.operator.OperatorDescription;

public class InfoGainWeighting extends AbstractWeighting {

    public InfoGainWeighting(OperatorDescription description) {
        super(description);
    }
}
