/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

public interface Observable<T> {

    /** onEDT: the observer is told on the Swing event thread. */
    void addObserver(Observer<T> observer, boolean onEDT);

    void removeObserver(Observer<T> observer);
}
