package com.solrevex.elico.ida;

/**
 * Is told when the planner is started or stopped.
 */
public interface IDAListener {

	public void idaStateChanged(IDAController.State state);
}
