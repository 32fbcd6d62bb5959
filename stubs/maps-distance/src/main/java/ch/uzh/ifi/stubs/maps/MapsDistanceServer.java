/*
 * Stand-in for the maps Distance Matrix web service (http://maps.googleapis.com) that 002_ex5's
 * GoogleMapsPollingService asks. It answers GET /maps/api/distancematrix/json?origins=A|B&destinations=A|B
 * on 127.0.0.1 with the travel time between each pair, computed from its own table of city coordinates
 * (great-circle distance at a fixed travel speed). A city it does not know gets the element status NOT_FOUND.
 */
package ch.uzh.ifi.stubs.maps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapsDistanceServer {

	/** Travel speed in km/h over the great-circle distance. */
	private static final double SPEED_KMH = 80.0;
	private static final double EARTH_RADIUS_KM = 6371.0;

	/** Latitude and longitude in degrees, keyed by lower-case city name. */
	private static final Map<String, double[]> CITIES = new HashMap<>();
	static {
		city("Zurich", 47.3769, 8.5417);
		city("Geneva", 46.2044, 6.1432);
		city("Basel", 47.5596, 7.5886);
		city("Bern", 46.9480, 7.4474);
		city("Lausanne", 46.5197, 6.6323);
		city("Lucerne", 47.0502, 8.3093);
		city("St. Gallen", 47.4245, 9.3767);
		city("Lugano", 46.0037, 8.9511);
		city("Chur", 46.8508, 9.5320);
		city("Sion", 46.2331, 7.3606);
		city("Milan", 45.4642, 9.1900);
		city("Munich", 48.1351, 11.5820);
		city("Stuttgart", 48.7758, 9.1829);
		city("Lyon", 45.7640, 4.8357);
		city("Strasbourg", 48.5734, 7.7521);
		city("Vienna", 48.2082, 16.3738);
		city("Paris", 48.8566, 2.3522);
		city("Berlin", 52.5200, 13.4050);
	}

	private static void city(String name, double lat, double lon) {
		CITIES.put(name.toLowerCase(Locale.ROOT), new double[] { lat, lon });
	}

	/** Starts the server on 127.0.0.1:port (0 takes a free port). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/distancematrix/json", MapsDistanceServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Maps distance stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		// Unlike the real service, no API key is required here.
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		byte[] body = matrix(query.get("origins").split("\\|"), query.get("destinations").split("\\|")).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String matrix(String[] origins, String[] destinations) {
		// Unlike the real Distance Matrix service, the reply has no origin_addresses or
		// destination_addresses lists and no distance in any element.
		StringBuilder json = new StringBuilder("{\"rows\":[");
		for (int i = 0; i < origins.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"elements\":[");
			for (int j = 0; j < destinations.length; j++) {
				double[] from = CITIES.get(origins[i].trim().toLowerCase(Locale.ROOT));
				double[] to = CITIES.get(destinations[j].trim().toLowerCase(Locale.ROOT));
				json.append(j > 0 ? "," : "");
				if (from == null || to == null) {
					json.append("{\"status\":\"NOT_FOUND\"}");
				} else {
					long seconds = Math.round(kilometres(from, to) / SPEED_KMH * 3600);
					// The text always has both parts: 4500 seconds gives "1 hours 15 mins" and
					// 1800 gives "0 hours 30 mins", where the real service writes "1 hour 15 mins"
					// and "30 mins".
					json.append("{\"duration\":{\"value\":").append(seconds).append(",\"text\":\"")
							.append(seconds / 3600).append(" hours ").append(seconds % 3600 / 60)
							.append(" mins\"},\"status\":\"OK\"}");
				}
			}
			json.append("]}");
		}
		return json.append("],\"status\":\"OK\"}").toString();
	}

	/** Great-circle distance (haversine). */
	private static double kilometres(double[] from, double[] to) {
		double dLat = Math.toRadians(to[0] - from[0]);
		double dLon = Math.toRadians(to[1] - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
	}
}
