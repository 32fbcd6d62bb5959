package com.solrevex.elico.ida.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.rules.ExternalResource;

/**
 * The dialogs a GUI test answers. A dialog counts once its opening has been dispatched: one shown
 * from another thread is showing before its own set-up has run (a JOptionPane then clears its
 * value, undoing an answer given before). Only dialogs opened while the rule holds count.
 */
public class Windows extends ExternalResource {

    private final List<Window> opened = new CopyOnWriteArrayList<Window>();

    private final AWTEventListener listener = new AWTEventListener() {
        @Override
        public void eventDispatched(AWTEvent event) {
            if (event.getID() == WindowEvent.WINDOW_OPENED) {
                opened.add(0, ((WindowEvent) event).getWindow());
            }
        }
    };

    @Override
    protected void before() {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
    }

    @Override
    protected void after() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    /** The first component of the type in the dialog opened last that shows one, waited for. */
    public <T> T inDialog(final Class<T> type) throws Exception {
        return await(new Callable<T>() {
            @Override
            public T call() {
                for (Window window : opened) {
                    List<T> found = window instanceof JDialog && window.isShowing() ? find(window, type) : new ArrayList<T>();
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
                return null;
            }
        });
    }

    /** The component and all it holds that are of the type. */
    public static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** The condition's first value other than null, asked every 100 ms for up to 10 s. */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out");
    }
}
