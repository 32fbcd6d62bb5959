/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.tools.Observable;
import com.solrevex.tools.Observer;
import com.solrevex.tools.container.Pair;

import java.util.LinkedList;
import java.util.List;

/**
 * Macros and the repository locations the process reads its inputs from. The locations change only
 * through their list, which tells no one, so observers are never called and not kept.
 */
public class ProcessContext implements Observable<ProcessContext> {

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

    public void addObserver(Observer<ProcessContext> observer, boolean onEDT) {
    }

    public void removeObserver(Observer<ProcessContext> observer) {
    }
}
