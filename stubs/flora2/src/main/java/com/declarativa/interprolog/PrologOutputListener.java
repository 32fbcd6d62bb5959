// Stand-in for InterProlog's com.declarativa.interprolog.PrologOutputListener: receives what the
// Prolog engine prints.
package com.declarativa.interprolog;

public interface PrologOutputListener {

	void print(String s);
}
