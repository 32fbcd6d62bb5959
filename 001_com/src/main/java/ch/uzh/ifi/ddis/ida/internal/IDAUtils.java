package ch.uzh.ifi.ddis.ida.internal;

/**
 * Sequence numbers for the ids of data requirements (dr), parameter requirements (pr) and
 * optional goal requirements (og). They are global: each id takes the current number, and the
 * number is then advanced.
 */
public class IDAUtils {
	private static int drSeqNumber = 0;
	private static int prSeqNumber = 0;
	private static int ogSeqNumber = 0;

	public static synchronized int getDRSeqNumber() {
		return drSeqNumber;
	}

	public static synchronized void addDRSeqNumber() {
		drSeqNumber++;
	}

	public static synchronized int getPRSeqNumber() {
		return prSeqNumber;
	}

	public static synchronized void addPRSeqNumber() {
		prSeqNumber++;
	}

	public static synchronized int getOGSeqNumber() {
		return ogSeqNumber;
	}

	public static synchronized void addOGSeqNumber() {
		ogSeqNumber++;
	}
}
