/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.performance;

import com.solrevex.operator.IOObject;

public class PerformanceVector implements IOObject {
}
