package ch.uzh.ifi.ddis.ifp.streams;

/**
 * <p>
 * Representation of an Esper statement read from the configuration xml.
 * Output specification and name are handled automatically and are not part of the
 * Esper statement itself.
 * </p>
 * 
 */
public class StatementBean {

	/**
	 * Also serves as the identity: toString and hashCode use the name when set, and fall back to
	 * Object's versions when it is null.
	 */
	private String _name;
	/**
	 * Sink names from the output attribute, or null when the statement has none.
	 */
	private String[] _output;
	private String _esperStatement;

	/**
	 * @return the _name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name the _name to set
	 */
	public void setName(String name) {
		_name = name;
	}

    /**
     * @return the _output sink names
     */
    public String[] getOutput() {
        return _output;
    }

    /**
     * @param output the _output to set
     */
    public void setOutput(final String[] output) {
        _output = output;
    }

    /**
	 * @return the _esperStatement
	 */
	public String getEsperStatement() {
		return _esperStatement;
	}

	/**
	 * @param esperStatement the _esperStatement to set
	 */
	public void setEsperStatement(String esperStatement) {
		_esperStatement = esperStatement;
	}

	@Override
	public String toString() {
		final String result = getName();
		return result == null ? super.toString() : result;
	}

	@Override
	public int hashCode() {
		final String result = getName();
		return result == null ? super.hashCode() : result.hashCode();
	}
}
