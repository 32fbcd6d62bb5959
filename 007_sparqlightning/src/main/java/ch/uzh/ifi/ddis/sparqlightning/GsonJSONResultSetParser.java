/*
 * Reads the whole stream into a Gson tree, walks the array under results/bindings and turns each
 * binding object into one row map from variable name to VariableBinding. Each binding is built
 * from the type, value, datatype and xml:lang members of the term, with null for any member that
 * is missing. Rows keep the order of the array. Gson parse errors leave as IOException, the only
 * checked exception the method declares.
 */
package ch.uzh.ifi.ddis.sparqlightning;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads a SPARQL JSON result (UTF-8) with Gson: one map per row of "results"/"bindings", holding
 * only the variables bound in that row.
 */
public class GsonJSONResultSetParser implements JSONResultSetParser {

	private static final Logger _log = LoggerFactory.getLogger(GsonJSONResultSetParser.class);

	/**
	 * Member name under which the language tag of a literal appears, read into the binding's
	 * language.
	 */
	public static final String KEY_XML_LANG = "xml:lang";

	@Override
	public List<Map<String, VariableBinding>> parse(InputStream input) throws IOException {
		List<Map<String, VariableBinding>> rows = new ArrayList<Map<String, VariableBinding>>();
		try {
			JsonObject document = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (JsonElement bindings : document.getAsJsonObject(KEY_RESULTS).getAsJsonArray(KEY_BINDINGS)) {
				// A LinkedHashMap keeps the variables in the order the JSON object lists them.
				Map<String, VariableBinding> row = new LinkedHashMap<String, VariableBinding>();
				for (Map.Entry<String, JsonElement> binding : bindings.getAsJsonObject().entrySet()) {
					JsonObject term = binding.getValue().getAsJsonObject();
					row.put(binding.getKey(), new VariableBinding(getString(term, KEY_TYPE), getString(term, KEY_VALUE),
							getString(term, KEY_DATATYPE), getString(term, KEY_XML_LANG)));
				}
				rows.add(row);
			}
		} catch (JsonParseException e) {
			// Wrapping lets callers handle malformed JSON through the same IOException as read
			// failures.
			throw new IOException(e);
		}
		_log.debug("Parsed {} result rows", rows.size());
		return rows;
	}

	/**
	 * Returns null for an absent member, so a URI or bnode gets null datatype and language.
	 */
	private static String getString(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element == null ? null : element.getAsString();
	}

}
