package com.solrevex.elico.ida;

import com.solrevex.operator.performance.PerformanceVector;

/** Stores the result of the evaluation of a plan. Either the evaluation resulted in
 * a performance vector, or the Throwable is caught.
 */
public class PlanEvaluation {

	/** The exception of the plan execution. */
	private Throwable exception;

	/** The performance of the plan. */
	private PerformanceVector performance;

	/** The constructor for the case when the plan execution was successful. */
	public PlanEvaluation(PerformanceVector performance) {
		// Only one field is ever set. Here exception stays null, which marks a successful run.
		this.performance = performance;
	}

	/** The constructor for the case when the plan execution was not successful. */
	public PlanEvaluation(Throwable exception) {
		// The performance stays null on this path.
		this.exception = exception;
	}

	/** Return the exception caught. Or null, if none was caught. */
	public Throwable getException() {
		return exception;
	}

	/** Returns the performance vector. */
	public PerformanceVector getPerformance() {
		// Null when this instance was built from a Throwable.
		return performance;
	}
}
