/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ExecutionUnit;

/** Derives the meta data inside a subprocess. */
public class SubprocessTransformRule implements MDTransformationRule {

    private final ExecutionUnit subprocess;

    public SubprocessTransformRule(ExecutionUnit subprocess) {
        this.subprocess = subprocess;
    }

    public void transformMD() {
        subprocess.transformMetaData();
    }
}
