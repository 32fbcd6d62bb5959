// Stand-in for InterProlog's com.declarativa.interprolog.SubprocessEngine (a Prolog engine in a
// child process whose output goes to listeners). No Prolog system runs behind this stand-in, so a
// goal sent to it fails with an IPException.
package com.declarativa.interprolog;

import com.declarativa.interprolog.util.IPException;

import java.util.ArrayList;
import java.util.List;

public class SubprocessEngine extends PrologEngine {

	protected final List<PrologOutputListener> listeners = new ArrayList<PrologOutputListener>();

	public void addPrologOutputListener(PrologOutputListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean command(String goal) {
		throw new IPException("No Prolog engine to run " + goal);
	}

	@Override
	public void interrupt() {
		// nothing runs, so there is nothing to interrupt
	}
}
