package ch.uzh.ifi.ddis.sparqlightning;

/**
 * The RDF term bound to one variable in one row of a SPARQL JSON result: its type (one of the
 * TYPE_ constants of {@link JSONResultSetParser}), its value, and for a literal its datatype or
 * its language ("xml:lang"), null when absent.
 */
public class VariableBinding {

	private final String _type;
	private final String _value;
	private final String _datatype;
	private final String _language;

	public VariableBinding(String type, String value, String datatype, String language) {
		_type = type;
		_value = value;
		_datatype = datatype;
		_language = language;
	}

	public String getType() {
		return _type;
	}

	public String getValue() {
		return _value;
	}

	public String getDatatype() {
		return _datatype;
	}

	public String getLanguage() {
		return _language;
	}

	@Override
	public String toString() {
		return _type + ":" + _value + (_datatype != null ? "^^" + _datatype : "")
				+ (_language != null ? "@" + _language : "");
	}

}
