/*
 * Defines how SPARQL protocol requests are built for queries and updates, and the parameter names,
 * content types and Accept types that the implementations share. The two implementations in this
 * package return an unsent HttpPost and differ in where the SPARQL text goes: the raw body, or a
 * form-encoded body.
 */
package ch.uzh.ifi.ddis.sparqlightning;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;

public interface RequestFactory {

	public static final String RDF_GRAPH_STORE = "rdf-graph-store";

	public static final String PARAM_QUERY = "query";
	public static final String PARAM_UPDATE = "update";

	/**
	 * Dataset parameters for queries; the using-graph pair below plays the same role for updates.
	 */
	public static final String PARAM_DEFAULT_GRAPH_URI = "default-graph-uri";
	public static final String PARAM_NAMED_GRAPH_URI = "named-graph-uri";

	public static final String PARAM_USING_GRAPH_URI = "using-graph-uri";
	public static final String PARAM_USING_NAMED_GRAPH_URI = "using-named-graph-uri";

	public static final String CONTENT_TYPE_FORM_URL_ENCODED = "application/x-www-form-urlencoded";
	public static final String CONTENT_TYPE_SPARQL_UPDATE = "application/sparql-update";
	public static final String CONTENT_TYPE_SPARQL_QUERY = "application/sparql-query";

	/**
	 * Sent by the direct POST factory for updates; Turtle is what both factories ask for when a
	 * query caller names no media type.
	 */
	public static final String ACCEPT_TYPE_ALL = "*/*";
	public static final String ACCEPT_TYPE_SPARQL_XML = "application/sparql-results+xml";
	public static final String ACCEPT_TYPE_JSON = "application/sparql-results+json";
	public static final String ACCEPT_TYPE_RDFXML = "application/rdf+xml";
	public static final String ACCEPT_TYPE_TURTLE = "text/turtle";

	/**
	 * A null graph URI is left out of the request, and a null or empty media type list falls back
	 * to Turtle; an unparseable endpoint throws URISyntaxException.
	 */
	public abstract HttpRequestBase createQueryRequest(String endpoint, String defaultGraphUri,
			String namedGraphUri, String query, List<String> acceptedMediaTypes)
			throws URISyntaxException, ClientProtocolException, IOException;

	/**
	 * Null using-graph URIs are left out; the update text is required in both implementations, as
	 * the body or as the update form field.
	 */
	public abstract HttpRequestBase createUpdateRequest(String endpoint, String usingGraphUri,
			String usingNamedGraphUri, String update)
			throws URISyntaxException, ClientProtocolException, IOException;

}
