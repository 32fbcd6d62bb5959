/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

/** The tool bar of a view: actions on its left (0) or right (1) side. */
public class ViewToolBar extends JToolBar {

    private static final long serialVersionUID = 1L;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Component glue = Box.createHorizontalGlue();

    public ViewToolBar() {
        setFloatable(false);
        add(glue);
    }

    public JButton add(Action action, int side) {
        JButton button = new JButton(action);
        if (side == RIGHT) {
            add(button);
        } else {
            add(button, getComponentIndex(glue));
        }
        return button;
    }
}
