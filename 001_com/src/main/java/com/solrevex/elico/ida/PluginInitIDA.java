package com.solrevex.elico.ida;

import com.solrevex.elico.ida.gui.ExportMDAsOWLAction;
import com.solrevex.elico.ida.gui.ExportMDAsOWLRepositoryAction;
import com.solrevex.elico.ida.gui.dockable.IDAView;
import com.solrevex.elico.ida.gui.dockable.IDAWelcomeView;
import com.solrevex.elico.ida.installer.IDAInstallAction;
import com.solrevex.elico.ida.installer.IDAUpdater;
import com.solrevex.elico.ida.operator.IDAOperatorFactory;
import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.gui.MainFrame;
import com.solrevex.repository.gui.RepositoryTree;
import com.solrevex.tools.plugin.Plugin;

/**
 * The plug-in's init class, named in its descriptor: the host calls initPlugin() at its start
 * and initGui(MainFrame) when it has a main frame. The MetaDataExtractor operator comes with the
 * plug-in's operator list (OperatorsIDA.xml).
 */
public class PluginInitIDA {

	/** Registers the preferences, and the task operators each time the planner is started. */
	public static void initPlugin() {
		IDAPreferencesFactory.registerProperties();
		IDAController.getInstance().addIDAListener(new IDAListener() {
			@Override
			public void idaStateChanged(IDAController.State state) {
				if (state == IDAController.State.STARTED) {
					new IDAOperatorFactory().registerOperators(Plugin.getMajorClassLoader(), null);
				}
			}
		});
	}

	/** Adds the views, the menu entries and the repository action, and checks for planner updates. */
	public static void initGui(MainFrame mainFrame) {
		mainFrame.addDockable(new IDAWelcomeView());
		mainFrame.addDockable(new IDAView(mainFrame));
		mainFrame.getFileMenu().add(new ExportMDAsOWLAction());
		mainFrame.getToolsMenu().add(new StartIDAAction());
		mainFrame.getToolsMenu().add(new StartIDAWizardAction());
		mainFrame.getToolsMenu().add(new IDAInstallAction());
		RepositoryTree.addRepositoryAction(ExportMDAsOWLRepositoryAction.class);
		new IDAUpdater().checkForUpdates();
	}
}
