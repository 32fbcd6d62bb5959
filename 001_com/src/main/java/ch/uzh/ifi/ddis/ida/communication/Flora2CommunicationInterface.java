/*
 * Declares two Flora-2 query calls: one returning plain strings, and one returning a
 * variable-to-value map per answer.
 */
package ch.uzh.ifi.ddis.ida.communication;

import java.util.HashMap;
import java.util.Vector;

public interface Flora2CommunicationInterface {
	public Vector<String> makeSQuery(String query);
	public Vector<HashMap<String, String>> makeCQuery(String query, Vector<String> vars);
}
