package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import ch.uzh.ifi.ce.ex5.LpSolveNatives;
import ch.uzh.ifi.stubs.maps.MapsDistanceServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TSPGmapsDriverTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void natives() {
		LpSolveNatives.assumeLoadable();
	}

	/**
	 * Cities file -> travel times from the maps stand-in -> solved TSP in output.tsp: on four known cities at the corners
	 * of a convex shape the shortest tour runs round the edge; a city the service doesn't know costs the placeholder
	 * both ways, so it closes the shortest path through the others.
	 */
	@Test
	public void writesShortestTourToOutputFile() throws Exception {
		HttpServer maps = MapsDistanceServer.start(0);
		Path output = Paths.get("output.tsp");
		try {
			System.setProperty("googlemaps.url", "http://127.0.0.1:" + maps.getAddress().getPort());
			File cities = folder.newFile("cities.txt");
			Files.write(cities.toPath(), Arrays.asList("Geneva", "Zurich", "Atlantis", "Lugano", "Basel"));

			TSPGmapsDriver.main(new String[] { cities.getPath() });

			String printed = new String(Files.readAllBytes(output), StandardCharsets.UTF_8);
			Assert.assertTrue(printed, printed.startsWith("TSP solved"));
			Assert.assertEquals(TravelingSalesmanProblemTest.tour("Geneva", "Basel", "Zurich", "Lugano", "Atlantis"),
					TravelingSalesmanProblemTest.tourEdges(printed));
		} finally {
			System.clearProperty("googlemaps.url");
			maps.stop(0);
			Files.deleteIfExists(output);
		}
	}
}
