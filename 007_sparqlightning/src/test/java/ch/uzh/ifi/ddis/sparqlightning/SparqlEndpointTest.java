/*
 * Starts one Fuseki server per class on the loopback interface with a free port and an empty
 * transactional in-memory dataset at /ds, and one shared HTTP client. Each test builds requests
 * with a RequestFactory, runs them through execute and checks the parsed rows. Because all tests
 * share one dataset, each writes into graphs of its own.
 */
package ch.uzh.ifi.ddis.sparqlightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.sparql.core.DatasetGraphFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends the factories' requests to a real SPARQL endpoint (Fuseki, in-memory dataset) on 127.0.0.1
 * and parses its JSON results.
 */
public class SparqlEndpointTest {

	private static final String EX = "http://example.org/";
	/**
	 * Accept list holding only the JSON result type, passed to every query request.
	 */
	private static final List<String> JSON = Arrays.asList(RequestFactory.ACCEPT_TYPE_JSON);

	private static FusekiServer _server;
	private static String _endpoint;
	private static CloseableHttpClient _client;

	@BeforeClass
	public static void startEndpoint() {
		// Port 0 lets the system pick a free port; getHttpPort then reads the one actually bound.
		_server = FusekiServer.create().loopback(true).port(0).add("/ds", DatasetGraphFactory.createTxnMem())
				.build().start();
		_endpoint = "http://127.0.0.1:" + _server.getHttpPort() + "/ds";
		_client = HttpClients.createDefault();
	}

	@AfterClass
	public static void stopEndpoint() throws Exception {
		_client.close();
		_server.stop();
	}

	/** Executes the request, expects success (2xx) and, where asked for, parses the JSON result. */
	private static List<Map<String, VariableBinding>> execute(HttpRequestBase request, boolean json) throws Exception {
		try {
			HttpResponse response = _client.execute(request);
			assertEquals(2, response.getStatusLine().getStatusCode() / 100);
			if (!json) {
				return null;
			}
			// Checked with startsWith because the header can carry parameters after the media
			// type, such as a charset.
			assertTrue(response.getEntity().getContentType().getValue().startsWith(RequestFactory.ACCEPT_TYPE_JSON));
			return new GsonJSONResultSetParser().parse(response.getEntity().getContent());
		} finally {
			request.releaseConnection();
		}
	}

	/**
	 * Inserts "Zürich"@de into a source graph, copies it with using-graph-uri into a second graph,
	 * then selects it with that graph as default and named graph: only then is there one row.
	 */
	private static void updateThenSelect(RequestFactory factory) throws Exception {
		// The factory's class name in the graph names keeps the two update tests apart in the
		// shared dataset.
		String source = EX + factory.getClass().getSimpleName() + "/source";
		String graph = EX + factory.getClass().getSimpleName() + "/graph";
		execute(factory.createUpdateRequest(_endpoint, null, null,
				"INSERT DATA { GRAPH <" + source + "> { <" + EX + "zurich> <" + EX + "name> \"Zürich\"@de } }"), false);
		// The source graph is passed as using-graph, so the WHERE clause sees only the triple
		// inserted just before and copies it into graph.
		execute(factory.createUpdateRequest(_endpoint, source, null,
				"INSERT { GRAPH <" + graph + "> { ?s ?p ?o } } WHERE { ?s ?p ?o }"), false);
		// Graph is both default and named graph here: the plain pattern matches the default graph
		// and GRAPH ?g the named one, so ?g binds to graph.
		List<Map<String, VariableBinding>> rows = execute(factory.createQueryRequest(_endpoint, graph, graph,
				"SELECT ?s ?name ?g WHERE { ?s <" + EX + "name> ?name FILTER(?name = \"Zürich\"@de)"
						+ " GRAPH ?g { ?s ?p ?name } }", JSON), true);
		assertEquals(1, rows.size());
		Map<String, VariableBinding> row = rows.get(0);
		assertEquals(JSONResultSetParser.TYPE_URI, row.get("s").getType());
		assertEquals(EX + "zurich", row.get("s").getValue());
		assertEquals(JSONResultSetParser.TYPE_LITERAL, row.get("name").getType());
		assertEquals("Zürich", row.get("name").getValue());
		assertEquals("de", row.get("name").getLanguage());
		assertEquals(graph, row.get("g").getValue());
	}

	@Test
	public void updateThenSelectPostDirect() throws Exception {
		updateThenSelect(new PostDirectRequestFactory());
	}

	@Test
	public void updateThenSelectPostUrlEncoded() throws Exception {
		updateThenSelect(new PostUrlEncodedRequestFactory());
	}

	@Test
	public void parsesEachTermTypeAndLeavesUnboundVariablesOut() throws Exception {
		// VALUES yields two rows; in the second, all three variables are UNDEF, so only ?b, bound
		// by BIND, has a value.
		List<Map<String, VariableBinding>> rows = execute(new PostUrlEncodedRequestFactory().createQueryRequest(
				_endpoint, null, null, "SELECT ?u ?n ?l ?b WHERE { VALUES (?u ?n ?l) { (<" + EX + "u> 42 \"x\"@en)"
						+ " (UNDEF UNDEF UNDEF) } BIND(BNODE() AS ?b) }", JSON), true);
		assertEquals(2, rows.size());
		Map<String, VariableBinding> row = rows.get(0);
		assertEquals(JSONResultSetParser.TYPE_URI, row.get("u").getType());
		assertEquals("42", row.get("n").getValue());
		// 42 is an xsd:integer literal with no language, while "x"@en has a language and no
		// datatype.
		assertEquals("http://www.w3.org/2001/XMLSchema#integer", row.get("n").getDatatype());
		assertNull(row.get("n").getLanguage());
		assertEquals("en", row.get("l").getLanguage());
		assertNull(row.get("l").getDatatype());
		assertEquals(JSONResultSetParser.TYPE_BNODE, row.get("b").getType());
		// The second row's only key is b, since the parser leaves unbound variables out of the
		// map.
		assertEquals(Arrays.asList("b"), Arrays.asList(rows.get(1).keySet().toArray()));
	}

}
