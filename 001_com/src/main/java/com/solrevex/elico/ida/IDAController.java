package com.solrevex.elico.ida;

import ch.uzh.ifi.ddis.ida.api.IDAFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;

import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.tools.LogService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

/**
 * Starts and stops the planner with the plug-in's preferences and tells the listeners.
 */
public class IDAController {

	public enum State { STOPPED, STARTED }

	private static final IDAController INSTANCE = new IDAController();

	private State state = State.STOPPED;

	private List<IDAListener> listeners = new CopyOnWriteArrayList<IDAListener>();

	private IDAController() {
	}

	public static IDAController getInstance() {
		return INSTANCE;
	}

	public IDAInterface getIDAInterface() {
		return IDAFactory.getIDA();
	}

	/** The main goals, or null while the planner is not started. */
	public Tree<MainGoal> getMainGoals() throws ch.uzh.ifi.ddis.ida.api.exception.IDAException {
		return state == State.STARTED ? getIDAInterface().getMainGoals() : null;
	}

	/** The tasks, or null while the planner is not started. */
	public Tree<Task> getTasks() throws ch.uzh.ifi.ddis.ida.api.exception.IDAException {
		return state == State.STARTED ? getIDAInterface().getTasks() : null;
	}

	/**
	 * Starts the planner unless it runs, asking for the preferences if they are missing. Failures
	 * are shown to the user; the state stays STOPPED then.
	 */
	public synchronized void startIDA() {
		if (state == State.STARTED) {
			return;
		}
		IDAPreferencesFactory preferencesFactory = new IDAPreferencesFactory();
		if (!preferencesFactory.ensureConfigured()) {
			LogService.getRoot().warning("IDA is not configured. Planner not started.");
			return;
		}
		try {
			getIDAInterface().startPlanner(preferencesFactory.createPreferences());
		} catch (Exception e) {
			SwingTools.showSimpleErrorMessage("elico.ida.error_starting_planner", e, e.toString());
			return;
		}
		LogService.getRoot().info("Planner started.");
		setState(State.STARTED);
	}

	/** Shuts the planner down; failures are logged. */
	public synchronized void stopIDA() {
		if (state == State.STOPPED) {
			return;
		}
		try {
			getIDAInterface().shutDownPlanner();
		} catch (Exception e) {
			LogService.getRoot().log(Level.WARNING, "Failed to shut down planner: " + e, e);
		}
		setState(State.STOPPED);
	}

	public void addIDAListener(IDAListener listener) {
		listeners.add(listener);
	}

	private void setState(State state) {
		this.state = state;
		for (IDAListener listener : listeners) {
			listener.idaStateChanged(state);
		}
	}
}
