/*
 * Names the JSON keys and term type strings of a SPARQL results document, and declares one parser
 * that reads such a document from a stream into a list of maps from strings to VariableBinding.
 */
package ch.uzh.ifi.ddis.sparqlightning;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface JSONResultSetParser {

	public static final String KEY_HEAD = "head";
	public static final String KEY_LINK = "link";
	public static final String KEY_VARS = "vars";
	public static final String KEY_RESULTS = "results";
	public static final String KEY_BINDINGS = "bindings";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATATYPE = "datatype";
	public static final String KEY_VALUE = "value";

	public static final String TYPE_URI = "uri";
	public static final String TYPE_LITERAL = "literal";
	public static final String TYPE_BNODE = "bnode";

	/**
	 * Returns one map per element of the list; IOException is declared for failures while reading
	 * the stream.
	 */
	public abstract List<Map<String, VariableBinding>> parse(InputStream input) throws IOException;

}
