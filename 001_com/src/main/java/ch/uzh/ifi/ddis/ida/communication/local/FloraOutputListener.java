package ch.uzh.ifi.ddis.ida.communication.local;

import ch.uzh.ifi.ddis.ida.core.plan.PlanObserver;
import ch.uzh.ifi.ddis.ida.core.plan.PlanningProcess;

import com.declarativa.interprolog.PrologOutputListener;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects engine output and passes cleaned text to PlanningProcess, but only while listen is
 * true.
 */
public class FloraOutputListener implements PrologOutputListener {

    private static final Logger logger = LoggerFactory
	    .getLogger(FloraOutputListener.class);
    private StringBuffer printBuffer = new StringBuffer();
    private StringBuffer allText = new StringBuffer();
    private PlanningProcess process;
    /**
     * Off by default, so output is dropped until setListen(true) is called.
     */
    private volatile boolean listen = false;

    public FloraOutputListener() {
	process = new PlanningProcess();
	// flushes the collected engine output every 300 ms; a daemon, so it does not keep the JVM
	// running
	Thread flusher = new Thread(new Runnable() {
	    @Override
	    public void run() {
		while (true) {
		    try {
			Thread.sleep(300);
		    } catch (InterruptedException e) {
		    }
		    if (printBuffer.length() > 0) {
			String collected = "";
			// The buffer is read and emptied under its lock, so print appends before or after,
			// and cleaning runs outside the lock.
			synchronized (printBuffer) {
			    collected = printBuffer.toString();
			    printBuffer.setLength(0);
			}
			clean(collected);

		    }
		}
	    }
	});
	flusher.setDaemon(true);
	flusher.start();
    }

    @Override
    public void print(String s) {
	// output from before listening is dropped here, so a later flush does not count it
	if (!listen)
	    return;
	synchronized (printBuffer) {
	    printBuffer.append(s);
	}
    }

    private String clean(String stringToClear) {
	// Strips prompt echoes and "yes" answers. For example, "| ?- yes\nfoo" becomes "foo".
	String cleaned = stringToClear.replaceAll("\\|\\s\\?-\\s*yes\\s*", "");
	cleaned = cleaned.replaceAll("\\|\\s\\?-\\s", "");
	cleaned = cleaned.replaceAll("[\\n]?\\byes\\b", "");
	cleaned = cleaned.replaceAll("\\n\\n", "\n");

	// Text that is empty after cleaning never reaches PlanningProcess.
	if (!cleaned.equals("")) {
	    if (listen)
		process.checkData(cleaned);

	}
	return cleaned;
    }

    public void setListen(boolean val) {
	listen = val;
    }

    public void setData(List<String> methods,
	    Map<String, List<String>> methodSteps, int planNumber) {
	process.setData(methods, methodSteps, planNumber);
    }

    public void setObserver(PlanObserver observer) {
	process.addObserver(observer);
    }
}
