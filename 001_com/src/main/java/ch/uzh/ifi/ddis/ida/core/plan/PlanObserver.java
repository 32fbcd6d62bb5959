/*
 * Relays planning progress to an IDAProgressListener: each time a PlanningProcess notifies, its
 * current value is logged and passed on to the listener.
 */
package ch.uzh.ifi.ddis.ida.core.plan;

import ch.uzh.ifi.ddis.ida.api.IDAProgressListener;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanObserver implements Observer{

	private static final Logger logger = LoggerFactory
			.getLogger(PlanObserver.class);
	private IDAProgressListener progressListener;
	private PlanningProcess process;
	
	/**
	 * Constructs a plan observer with an IDAProgressListener implementation
	 * @param progressListener
	 */
	public PlanObserver(IDAProgressListener progressListener){
		this.progressListener = progressListener;
	}
	
	/**
	 * Fired when ever an update happens
	 */
	@Override
	public void update(Observable o, Object arg) {
		// The cast assumes only PlanningProcess instances are observed; any other Observable
		// throws ClassCastException here.
		process = (PlanningProcess) o;
		logger.info("update "+process.getValue());
		progressListener.setProgress(process.getValue());
	}

}
