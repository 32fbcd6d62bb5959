package ch.uzh.ifi.ddis.ida.core.parser.grammar;

/**
 * A property of a parsed plan step with a literal value: <code>prop-value(Literal,type)</code>.
 */
public class DataPropInstance {
	private final String propID;
	private final String value;
	private final String dataType;

	public DataPropInstance(String propID, String value, String dataType) {
		this.propID = propID;
		this.value = value;
		this.dataType = dataType;
	}

	public String getPropID() {
		return propID;
	}

	/** The literal without its quotes. */
	public String getValue() {
		return value;
	}

	public String getDataType() {
		return dataType;
	}
}
