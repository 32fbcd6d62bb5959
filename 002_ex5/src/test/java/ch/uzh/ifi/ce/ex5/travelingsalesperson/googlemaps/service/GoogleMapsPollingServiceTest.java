/*
 * Starts a local HTTP server from MapsDistanceServer on a free port, points the googlemaps.url
 * property at it, and checks that GoogleMapsPollingService returns the 3×3 travel-time matrix
 * flattened row by row, with MIP.MAX_VALUE wherever a pair involves the city the server does not
 * know.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.service;

import ch.uzh.ifi.stubs.maps.MapsDistanceServer;

import com.sun.net.httpserver.HttpServer;

import edu.harvard.econcs.jopt.solver.mip.MIP;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class GoogleMapsPollingServiceTest {

	/**
	 * The matrix is flattened row by row, and a pair the service gives no duration for gets the placeholder.
	 */
	@Test
	public void unknownCityGetsPlaceholderAtItsPairs() throws Exception {
		HttpServer maps = MapsDistanceServer.start(0);
		try {
			// Cleared in finally so later tests are not sent to this server.
			System.setProperty("googlemaps.url", "http://127.0.0.1:" + maps.getAddress().getPort());
			List<Double> distances = new GoogleMapsPollingService().getDistanceMatrix(new String[] { "Zurich", "Atlantis", "Bern" });

			double none = MIP.MAX_VALUE;
			Assert.assertEquals(9, distances.size());
			// Entry i*3+j holds the time from city i to city j, and Atlantis is index 1. That
			// fills positions 1, 3, 4, 5 and 7 with the placeholder, including Atlantis to itself
			// at 4, while the other two diagonal entries are 0.0. Positions 2 and 6 are Zurich to
			// Bern and Bern to Zurich.
			Assert.assertEquals(Arrays.asList(0.0, none, distances.get(2), none, none, none, distances.get(6), none, 0.0), distances);
			Assert.assertTrue(distances.get(2) > 0 && distances.get(2) < none);
		} finally {
			System.clearProperty("googlemaps.url");
			maps.stop(0);
		}
	}
}
