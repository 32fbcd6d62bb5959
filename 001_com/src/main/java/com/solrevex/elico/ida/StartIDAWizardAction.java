/*
 * A Tools menu action, built from the resource key elico.ida.start_wizard, that opens the IDA
 * wizard.
 */
package com.solrevex.elico.ida;

import com.solrevex.elico.ida.gui.wizard.IDAWizard;
import com.solrevex.gui.tools.ResourceAction;

import java.awt.event.ActionEvent;

/**
 * Opens the IDA wizard.
 */
public class StartIDAWizardAction extends ResourceAction {

	private static final long serialVersionUID = 1L;

	public StartIDAWizardAction() {
		super(true, "elico.ida.start_wizard");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs on the calling thread, unlike StartIDAAction, which starts the planner in a
		// ProgressThread.
		IDAWizard.openWizard();
	}
}
