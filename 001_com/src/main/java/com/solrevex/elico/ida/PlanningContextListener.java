package com.solrevex.elico.ida;

/**
 * Is told what changed in a {@link PlanningContext}; a listener overrides what it needs.
 */
public interface PlanningContextListener {

	public default void taskSet() {
	}

	public default void plansFetched() {
	}

	public default void goalSet() {
	}

	public default void evaluationSet() {
	}

	/** The data assignment with this index was added or changed; -1 if all were removed. */
	public default void dataSet(int index) {
	}
}
