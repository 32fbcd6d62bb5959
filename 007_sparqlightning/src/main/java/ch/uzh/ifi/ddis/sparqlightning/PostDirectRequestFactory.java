/*
 * Builds Apache HttpClient POST requests that carry the SPARQL text itself as the UTF-8 body and
 * put the optional graph parameters in the URL query string. Queries are labelled
 * application/sparql-query and updates application/sparql-update. Both methods follow the same
 * steps: parse the endpoint, add the graph parameters, build the POST, set headers and body, log
 * and return it. The request is only built here and never executed.
 */
package ch.uzh.ifi.ddis.sparqlightning;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostDirectRequestFactory implements RequestFactory {

	private static final Logger _log = LoggerFactory.getLogger(PostDirectRequestFactory.class);

	@Override
	public HttpPost createQueryRequest(String endpoint, String defaultGraphUri, String namedGraphUri, String query,
			List<String> acceptedMediaTypes)
			throws URISyntaxException, ClientProtocolException, IOException {
		// An endpoint that is not a valid URI throws URISyntaxException; setParameter replaces any
		// parameter of the same name already in the endpoint, so a default-graph-uri there is
		// overridden.
		URIBuilder requestUrl = new URIBuilder(endpoint);
		if (defaultGraphUri != null) {
			requestUrl.setParameter(PARAM_DEFAULT_GRAPH_URI, defaultGraphUri);
		}
		if (namedGraphUri != null) {
			requestUrl.setParameter(PARAM_NAMED_GRAPH_URI, namedGraphUri);
		}
		// build() encodes the collected parameters into the request URI; the builder is not used
		// after this.
		HttpPost httpPost = new HttpPost(requestUrl.build());
		// The body is the raw query text; this entity's own type is text/plain, and the header set
		// on the request below takes precedence when HttpClient sends it.
		StringEntity input = new StringEntity(query, Consts.UTF_8);
		httpPost.setHeader("Content-Type", CONTENT_TYPE_SPARQL_QUERY);
		// The caller's media types, or Turtle when it names none.
		httpPost.addHeader("Accept", acceptedMediaTypes == null || acceptedMediaTypes.isEmpty() ? ACCEPT_TYPE_TURTLE
				: String.join(", ", acceptedMediaTypes));
		httpPost.setEntity(input);
		_log.debug("Created request \"{}\"", httpPost);
		return httpPost;
	}

	@Override
	public HttpRequestBase createUpdateRequest(String endpoint, String usingGraphUri, String usingNamedGraphUri,
			String update)
			throws URISyntaxException, ClientProtocolException, IOException {
		URIBuilder requestUrl = new URIBuilder(endpoint);
		if (usingGraphUri != null) {
			requestUrl.setParameter(PARAM_USING_GRAPH_URI, usingGraphUri);
		}
		if (usingNamedGraphUri != null) {
			requestUrl.setParameter(PARAM_USING_NAMED_GRAPH_URI, usingNamedGraphUri);
		}
		// Same URL handling as for queries, but with the using-graph parameters of an update.
		HttpPost httpPost = new HttpPost(requestUrl.build());
		StringEntity input = new StringEntity(update, Consts.UTF_8);
		// Replaces the entity's text/plain type on the outgoing request, as for queries.
		httpPost.setHeader("Content-Type", CONTENT_TYPE_SPARQL_UPDATE);
		// Updates accept any response type, while queries ask for the caller's media types.
		httpPost.addHeader("Accept", ACCEPT_TYPE_ALL);
		httpPost.setEntity(input);
		_log.debug("Created request \"{}\"", httpPost);
		return httpPost;
	}

}
