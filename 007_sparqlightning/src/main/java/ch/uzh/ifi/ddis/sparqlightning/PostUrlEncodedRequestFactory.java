/*
 * Builds POST requests whose body is the form-encoded parameter list, using URIBuilder only as a
 * parameter collector. The HttpPost target is built from the builder before the query or update
 * parameter is added, so the SPARQL text goes into the body and not into the URL. Queries honour
 * the caller's Accept types, while updates always ask for text/plain.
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
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the "URL-encoded POST protocol binding" from the SPARQL 1.1
 * protocol specification: parameters are sent form-encoded in the request body.
 */
public class PostUrlEncodedRequestFactory implements RequestFactory {

	private static final Logger _log = LoggerFactory.getLogger(PostUrlEncodedRequestFactory.class);

	@Override
	public HttpPost createQueryRequest(String endpoint, String defaultGraphUri, String namedGraphUri, String query,
			List<String> acceptedMediaTypes)
			throws URISyntaxException, ClientProtocolException, IOException {
		URIBuilder requestUrl = new URIBuilder(endpoint);
		// Built before any parameter is added, so the request URL is the endpoint as given, and
		// later setParameter calls affect only the body.
		HttpPost httpPost = new HttpPost(requestUrl.build());
		// Replaces a query parameter of the same name that the endpoint URI may already hold.
		requestUrl.setParameter(PARAM_QUERY, query);

		if (defaultGraphUri != null) {
			requestUrl.setParameter(PARAM_DEFAULT_GRAPH_URI, defaultGraphUri);
		}
		if (namedGraphUri != null) {
			requestUrl.setParameter(PARAM_NAMED_GRAPH_URI, namedGraphUri);
		}

		// getQueryParams also returns the endpoint's own query parameters, so those appear both in
		// the URL and in the body; the content type states UTF-8 to match the encoding.
		StringEntity input = new StringEntity(URLEncodedUtils.format(requestUrl.getQueryParams(), Consts.UTF_8),
				ContentType.create(CONTENT_TYPE_FORM_URL_ENCODED, Consts.UTF_8));
		// The caller's media types, or Turtle when it names none.
		httpPost.addHeader("Accept", acceptedMediaTypes == null || acceptedMediaTypes.isEmpty() ? ACCEPT_TYPE_TURTLE
				: String.join(", ", acceptedMediaTypes));
		httpPost.setEntity(input);
		_log.debug("Created request \"{}\"", httpPost);
		return httpPost;
	}

	@Override
	public HttpRequestBase createUpdateRequest(String endpoint, String usingGraphUri, String usingNamedGraphUri,
			String update) throws URISyntaxException, ClientProtocolException, IOException {
		URIBuilder requestUrl = new URIBuilder(endpoint);
		HttpPost httpPost = new HttpPost(requestUrl.build());
		// Same ordering as for queries: the target URL was fixed before this parameter was added.
		requestUrl.setParameter(PARAM_UPDATE, update);

		if (usingGraphUri != null) {
			requestUrl.setParameter(PARAM_USING_GRAPH_URI, usingGraphUri);
		}

		if (usingNamedGraphUri != null) {
			requestUrl.setParameter(PARAM_USING_NAMED_GRAPH_URI, usingNamedGraphUri);
		}
		// Formatting percent-encodes every value, so the body string contains only ASCII
		// characters.
		String bodyString = URLEncodedUtils.format(requestUrl.getQueryParams(), Consts.UTF_8);
		_log.debug("Created request body: {}", bodyString);
		// The content type carries no charset here, unlike the query body.
		StringEntity input = new StringEntity(bodyString,
				ContentType.create(CONTENT_TYPE_FORM_URL_ENCODED));
		httpPost.setEntity(input);
		// setHeader replaces any earlier Accept value. Updates ask for plain text, queries for
		// the caller's media types.
		httpPost.setHeader("Accept", "text/plain");
		_log.debug("Created request \"{}\"", httpPost);
		return httpPost;

	}

}
