// Stand-in for InterProlog's com.declarativa.interprolog.PrologEngine (the Prolog engine a Flora-2
// session runs on); only the members the planner library calls.
package com.declarativa.interprolog;

public abstract class PrologEngine {

	/** Runs a Prolog goal; true when it succeeds. */
	public abstract boolean command(String goal);

	/** Interrupts the goal being run. */
	public abstract void interrupt();
}
