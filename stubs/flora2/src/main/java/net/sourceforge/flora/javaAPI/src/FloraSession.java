// Stand-in for the Flora-2 Java API's net.sourceforge.flora.javaAPI.src.FloraSession: a Flora-2
// session on a Prolog engine; only the members the planner library calls. The reasoner behind it
// is the Flora-2 engine stand-in (ch.uzh.ifi.stubs.flora.FloraEngine); a query or command it
// cannot answer, or one after close(), fails with an FlrException.
package net.sourceforge.flora.javaAPI.src;

import ch.uzh.ifi.stubs.flora.FloraEngine;

import com.declarativa.interprolog.PrologEngine;
import com.declarativa.interprolog.SubprocessEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sourceforge.flora.javaAPI.util.FlrException;

public class FloraSession {

	private final SubprocessEngine engine = new SubprocessEngine();
	private final FloraEngine flora = engine.getFloraEngine();
	private boolean closed;

	public PrologEngine getEngine() {
		return engine;
	}

	/** Answers of a query, each as one term. */
	public Iterator<FloraObject> ExecuteQuery(String query) {
		try {
			open();
			List<FloraObject> answers = new ArrayList<FloraObject>();
			for (String answer : flora.query(query)) {
				answers.add(new FloraObject(answer));
			}
			return answers.iterator();
		} catch (RuntimeException e) {
			throw new FlrException(e.getMessage());
		}
	}

	/** Answers of a query, each a map from the given variable names to their bindings. */
	public Iterator<HashMap<String, FloraObject>> ExecuteQuery(String query, Vector<String> vars) {
		try {
			open();
			List<HashMap<String, FloraObject>> answers = new ArrayList<HashMap<String, FloraObject>>();
			for (Map<String, String> answer : flora.query(query, vars)) {
				HashMap<String, FloraObject> objects = new HashMap<String, FloraObject>();
				for (Map.Entry<String, String> binding : answer.entrySet()) {
					objects.put(binding.getKey(), new FloraObject(binding.getValue()));
				}
				answers.add(objects);
			}
			return answers.iterator();
		} catch (RuntimeException e) {
			throw new FlrException(e.getMessage());
		}
	}

	public boolean ExecuteCommand(String command) {
		try {
			open();
			return flora.execute(command);
		} catch (RuntimeException e) {
			throw new FlrException(e.getMessage());
		}
	}

	public void close() {
		closed = true;
	}

	private void open() {
		if (closed) {
			throw new FlrException("The Flora-2 session is closed");
		}
	}
}
