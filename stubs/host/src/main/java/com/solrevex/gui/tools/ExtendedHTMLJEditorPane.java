/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.tools;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

/** An HTML pane in the look of the host's help texts. */
public class ExtendedHTMLJEditorPane extends JEditorPane {

    private static final long serialVersionUID = 1L;

    public ExtendedHTMLJEditorPane(String text, String type) {
        super(type, text);
    }

    public void installDefaultStylesheet() {
        if (getEditorKit() instanceof HTMLEditorKit) {
            ((HTMLEditorKit) getEditorKit()).getStyleSheet().addRule("body { font-family: sans-serif; font-size: 11pt; }");
        }
    }
}
