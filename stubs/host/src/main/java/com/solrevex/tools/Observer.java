/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

public interface Observer<T> {

    void update(Observable<T> observable, T argument);
}
