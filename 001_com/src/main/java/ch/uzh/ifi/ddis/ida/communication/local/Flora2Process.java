/*
 * Keeps one shared FloraSession for the whole program and wraps its queries and commands. The
 * constructor opens the session and, when the engine runs as a subprocess, attaches a
 * FloraOutputListener to its output. getFlora2Instance hands out the instance only when a session
 * exists. Queries return null and commands false when the engine throws FlrException.
 */
package ch.uzh.ifi.ddis.ida.communication.local;

import com.declarativa.interprolog.PrologEngine;
import com.declarativa.interprolog.SubprocessEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import net.sourceforge.flora.javaAPI.src.FloraObject;
import net.sourceforge.flora.javaAPI.src.FloraSession;
import net.sourceforge.flora.javaAPI.util.FlrException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Flora2Process {

    private static final Logger logger = LoggerFactory
	    .getLogger(Flora2Process.class);

    /**
     * Created lazily; closeFlora2 or a failed start sets it back to null, so the next
     * getFlora2Instance call builds a new one.
     */
    private static Flora2Process instance;
    private FloraSession flora;
    private FloraOutputListener floraListener;

    /**
     * On FlrException flora is set to null, which getFlora2Instance treats as a failed start.
     * floraListener stays null unless the engine is a SubprocessEngine.
     */
    private Flora2Process() {
	try {
	    flora = new FloraSession();
	    PrologEngine engine = flora.getEngine();
	    if (engine instanceof SubprocessEngine) {
		logger.info("started flora session!");
		SubprocessEngine spEngine = (SubprocessEngine) engine;
		floraListener = new FloraOutputListener();
		spEngine.addPrologOutputListener(floraListener);
	    } else
		logger.info("Console isn't able to show output from the engine");
	} catch (FlrException e) {
	    logger.error("Flora exception when starting flora!", e);
	    flora = null;
	}

    }

    public static Flora2Process getFlora2Instance() {
	if (instance == null) {
	    instance = new Flora2Process();
	}
	// a session that could not be created is not kept: null, and the next call tries again
	if (instance.flora == null) {
	    instance = null;
	}
	return instance;
    }

    /**
     * Returns an iterator over single answers, or null when the engine reports FlrException.
     */
    public Iterator<FloraObject> makeSQuery(String query) {
	try {
	    return flora.ExecuteQuery(query);
	} catch (FlrException e) {
	    logger.info("flr = " + e.getStackTrace().length);
	    return null;
	}
    }

    /**
     * Each row maps the names in vars to their bound objects; null on FlrException.
     */
    public Iterator<HashMap<String, FloraObject>> makeCQuery(String query,
	    Vector<String> vars) {
	try {
	    return flora.ExecuteQuery(query, vars);

	} catch (FlrException e) {
	    logger.info("flr = " + e.getStackTrace().length);
	    return null;
	}

    }

    /**
     * Sends cmd straight to the Prolog engine rather than through the session's ExecuteCommand;
     * loadLibraries uses it for path_sysop calls.
     */
    public boolean makeCommand(String cmd) {
	try {
	    return flora.getEngine().command(cmd);
	} catch (FlrException e) {
	    return false;
	}
    }

    public void closeFlora2() {
	try {
	    if (flora != null) {
		logger.info("closing the planner");
		flora.close();
		// Cleared only when a session existed and close did not throw, because an exception skips
		// this line.
		instance = null;
	    }
	} catch (FlrException e) {
	}
    }

    public boolean executeCommand(String command) {
	try {
	    return flora.ExecuteCommand(command);
	} catch (FlrException e) {
	    return false;
	}
    }

    /**
     * Asks the engine to interrupt its current goal; exceptions are ignored.
     */
    public void interrupt() {
	try {
	    logger.info("interrupting!");
	    if (flora != null) {
		logger.info("in interrupt!");
		flora.getEngine().interrupt();
		logger.info("after interrupt!");
	    }
	} catch (FlrException e) {
	}
    }

    public FloraOutputListener getFloraListener() {
	return floraListener;
    }
}
