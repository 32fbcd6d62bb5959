// Stand-in for InterProlog's com.declarativa.interprolog.SubprocessEngine (a Prolog engine in a
// child process whose output goes to listeners). The engine here is the Flora-2 engine stand-in
// (ch.uzh.ifi.stubs.flora.FloraEngine) in this JVM; what it prints goes to the listeners.
package com.declarativa.interprolog;

import ch.uzh.ifi.stubs.flora.FloraEngine;

import com.declarativa.interprolog.util.IPException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubprocessEngine extends PrologEngine {

	protected final List<PrologOutputListener> listeners = new CopyOnWriteArrayList<PrologOutputListener>();

	private final FloraEngine flora = new FloraEngine(s -> {
		for (PrologOutputListener listener : listeners) {
			listener.print(s);
		}
	});

	public void addPrologOutputListener(PrologOutputListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean command(String goal) {
		try {
			return flora.command(goal);
		} catch (RuntimeException e) {
			throw new IPException(e.getMessage());
		}
	}

	@Override
	public void interrupt() {
		flora.interrupt();
	}

	/** The Flora-2 engine running here (the stand-in's FloraSession asks it). */
	public FloraEngine getFloraEngine() {
		return flora;
	}
}
