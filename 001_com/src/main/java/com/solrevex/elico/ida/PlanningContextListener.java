package com.solrevex.elico.ida;

/**
 * Is told what changed in a {@link PlanningContext}.
 */
public interface PlanningContextListener {

	public void taskSet();

	public void plansFetched();

	public void goalSet();

	public void evaluationSet();

	/** The data assignment with this index was added or changed; -1 if all were removed. */
	public void dataSet(int index);
}
