/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import com.solrevex.tools.I18N;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ProgressListener;

import java.util.logging.Level;

/** A task run in its own thread, named by the GUI label KEY.label; its progress goes to the log. */
public abstract class ProgressThread implements Runnable {

    private final String name;

    public ProgressThread(String i18nKey) {
        this.name = I18N.getGUILabel(i18nKey + ".label");
    }

    public abstract void run();

    public String getName() {
        return name;
    }

    public ProgressListener getProgressListener() {
        return new ProgressListener() {
            private int total = 100;

            public void setTotal(int total) {
                this.total = total;
            }

            public void setCompleted(int completed) {
                LogService.getRoot().log(Level.FINE, name + ": " + completed + " of " + total);
            }

            public void setMessage(String message) {
                LogService.getRoot().log(Level.FINE, name + ": " + message);
            }

            public void complete() {
                LogService.getRoot().log(Level.FINE, name + ": done");
            }
        };
    }

    public Thread start() {
        Thread thread = new Thread(this, name);
        thread.start();
        return thread;
    }

    /** Runs the task and waits for its end. */
    public void startAndWait() {
        try {
            start().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
