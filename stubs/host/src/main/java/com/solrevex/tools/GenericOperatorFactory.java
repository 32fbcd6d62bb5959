/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import com.solrevex.tools.plugin.Plugin;

/** Registers operators that a plug-in makes at run time rather than lists in its operator file. */
public interface GenericOperatorFactory {

    void registerOperators(ClassLoader classLoader, Plugin plugin);
}
