/*
 * Swing action that builds a fresh installation dialog each time it fires and shows it; the dialog
 * handles configuration and the installation run.
 */
package com.solrevex.elico.ida.installer;

import com.solrevex.gui.tools.ResourceAction;

import java.awt.event.ActionEvent;

/**
 * Main action for launching the installer GUI.
 */
public class IDAInstallAction extends ResourceAction {
	
	private static final long serialVersionUID = 1L;

	public IDAInstallAction() {
		super(true, "elico.ida.install");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		new IDAInstallationDialog().setVisible(true);
	}
}
