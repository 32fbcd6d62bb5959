// Stand-in for the Flora-2 Java API's net.sourceforge.flora.javaAPI.src.FloraSession: a Flora-2
// session on a Prolog engine; only the members the planner library calls. No reasoner runs
// behind it yet, so queries and commands fail with an FlrException.
package net.sourceforge.flora.javaAPI.src;

import com.declarativa.interprolog.PrologEngine;
import com.declarativa.interprolog.SubprocessEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import net.sourceforge.flora.javaAPI.util.FlrException;

public class FloraSession {

	private final SubprocessEngine engine = new SubprocessEngine();

	public PrologEngine getEngine() {
		return engine;
	}

	/** Answers of a query, each as one term. */
	public Iterator<FloraObject> ExecuteQuery(String query) {
		throw new FlrException("No Flora-2 reasoner to answer " + query);
	}

	/** Answers of a query, each a map from the given variable names to their bindings. */
	public Iterator<HashMap<String, FloraObject>> ExecuteQuery(String query, Vector<String> vars) {
		throw new FlrException("No Flora-2 reasoner to answer " + query);
	}

	public boolean ExecuteCommand(String command) {
		throw new FlrException("No Flora-2 reasoner to run " + command);
	}

	public void close() {
		// nothing was opened
	}
}
