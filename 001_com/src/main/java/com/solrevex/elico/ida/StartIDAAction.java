/*
 * Runs IDAController.startIDA() in a ProgressThread, so the Swing event thread stays free while
 * the planner starts.
 */
package com.solrevex.elico.ida;

import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;

import java.awt.event.ActionEvent;

/**
 * Starts the planner in the background.
 */
public class StartIDAAction extends ResourceAction {

	private static final long serialVersionUID = 1L;

	public StartIDAAction() {
		super(true, "elico.ida.start_ida");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// startIDA is synchronized, so a second click waits and then returns early because the
		// state is STARTED.
		new ProgressThread("elico.ida.starting_planner") {
			@Override
			public void run() {
				IDAController.getInstance().startIDA();
			}
		}.start();
	}
}
