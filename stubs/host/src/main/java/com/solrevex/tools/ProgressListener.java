/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

public interface ProgressListener {

    void setTotal(int total);

    void setCompleted(int completed);

    void setMessage(String message);

    void complete();
}
