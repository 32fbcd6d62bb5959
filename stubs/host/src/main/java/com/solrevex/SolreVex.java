/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.tools.OperatorService;
import com.solrevex.tools.ParameterService;

public class SolreVex {

    public enum ExecutionMode { UI, EMBEDDED_WITHOUT_UI }

    private static ExecutionMode executionMode = ExecutionMode.UI;

    public static void setExecutionMode(ExecutionMode mode) {
        executionMode = mode;
    }

    public static ExecutionMode getExecutionMode() {
        return executionMode;
    }

    /** Loads the settings and registers the host's and the plug-ins' operators. */
    public static void init() {
        ParameterService.init();
        OperatorService.init();
    }
}
