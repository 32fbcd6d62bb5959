package ch.uzh.ifi.ddis.ida.core;

/**
 * Reads the integers in the reasoner's answers, which may carry surrounding blanks.
 */
public class IntegerParser {

	public int parseInteger(String value) throws NumberFormatException {
		return Integer.parseInt(value.trim());
	}
}
