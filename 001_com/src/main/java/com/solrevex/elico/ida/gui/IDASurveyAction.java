/*
 * Menu action that opens the fixed survey page in the system browser, and shows an error dialog if
 * the desktop or browser cannot be used.
 */
package com.solrevex.elico.ida.gui;

import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

public class IDASurveyAction extends ResourceAction {

	private static final long serialVersionUID = 1L;

	public IDASurveyAction() {
		super(true, "elico.ida.survey");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			Desktop.getDesktop().browse(new URI("http://survey.example/ida-survey.html"));
		} catch (Exception e1) {
			SwingTools.showSimpleErrorMessage("cannot_open_browser", e1);
		}
	}
}
