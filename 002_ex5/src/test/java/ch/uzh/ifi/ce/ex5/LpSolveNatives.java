package ch.uzh.ifi.ce.ex5;

import org.junit.Assume;

/**
 * The solver runs on LPSolve natives that jopt ships for x86-64 only (unpacked into target/lpsolve); where they
 * cannot load, the tests that solve are skipped.
 */
public final class LpSolveNatives {

	private LpSolveNatives() {
	}

	public static void assumeLoadable() {
		try {
			System.loadLibrary("lpsolve55j");
		} catch (UnsatisfiedLinkError e) {
			Assume.assumeNoException("LPSolve natives cannot load (jopt ships them for x86-64 only, this is "
					+ System.getProperty("os.arch") + "), so nothing can be solved here", e);
		}
	}
}
