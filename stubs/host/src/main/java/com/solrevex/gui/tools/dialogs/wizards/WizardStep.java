/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools.dialogs.wizards;

import com.solrevex.tools.I18N;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** A step of a wizard, titled by the GUI label dialog.KEY.title. */
public abstract class WizardStep {

    private final String key;
    private final EventListenerList listeners = new EventListenerList();

    public WizardStep(String key) {
        this.key = key;
    }

    public String getTitle() {
        return I18N.getGUILabel("dialog." + key + ".title");
    }

    protected abstract boolean canGoBack();

    protected abstract boolean canProceed();

    protected abstract JComponent getComponent();

    /** Called when the wizard comes to this step; false keeps the wizard where it was. */
    protected boolean performEnteringAction() {
        return true;
    }

    /** Called when the wizard leaves this step forward; false keeps it here. */
    protected boolean performLeavingAction() {
        return true;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    /** Tells the wizard that whether it can go on or back may have changed. */
    protected void fireStateChanged() {
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
