/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.tools.Observable;
import com.solrevex.tools.Observer;
import com.solrevex.tools.container.Pair;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.SwingUtilities;
import java.util.List;

/** Macros and the repository locations the process reads its inputs from; observers are told when a location is set. */
public class ProcessContext implements Observable<ProcessContext> {

    private final Map<Observer<ProcessContext>, Boolean> observers = new LinkedHashMap<Observer<ProcessContext>, Boolean>();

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

    /** Sets the location the index-th input is read from. */
    public void setInputRepositoryLocation(int index, String location) {
        while (inputRepositoryLocations.size() <= index) {
            inputRepositoryLocations.add("");
        }
        inputRepositoryLocations.set(index, location);
        for (Map.Entry<Observer<ProcessContext>, Boolean> observer : new LinkedHashMap<Observer<ProcessContext>, Boolean>(observers).entrySet()) {
            if (observer.getValue() && !SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(() -> observer.getKey().update(this, this));
            } else {
                observer.getKey().update(this, this);
            }
        }
    }

    public void addObserver(Observer<ProcessContext> observer, boolean onEDT) {
        observers.put(observer, onEDT);
    }

    public void removeObserver(Observer<ProcessContext> observer) {
        observers.remove(observer);
    }
}
