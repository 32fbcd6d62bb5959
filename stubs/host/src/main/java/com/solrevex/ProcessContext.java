/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.tools.container.Pair;

import java.util.LinkedList;
import java.util.List;

/** Macros and the repository locations the process reads its inputs from. */
public class ProcessContext {

    private final List<Pair<String, String>> macros = new LinkedList<Pair<String, String>>();
    private final List<String> inputRepositoryLocations = new LinkedList<String>();

    public void addMacro(Pair<String, String> macro) {
        macros.add(macro);
    }

    /** The value of the last macro added under this name, or null. */
    public String getMacro(String name) {
        String value = null;
        for (Pair<String, String> macro : macros) {
            if (macro.getFirst().equals(name)) {
                value = macro.getSecond();
            }
        }
        return value;
    }

    public List<String> getInputRepositoryLocations() {
        return inputRepositoryLocations;
    }
}
