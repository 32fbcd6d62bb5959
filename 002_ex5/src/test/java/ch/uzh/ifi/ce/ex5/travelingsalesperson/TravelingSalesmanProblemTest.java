package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import ch.uzh.ifi.ce.ex5.LpSolveNatives;

import edu.harvard.econcs.jopt.solver.IMIPResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TravelingSalesmanProblemTest {

	@BeforeClass
	public static void natives() {
		LpSolveNatives.assumeLoadable();
	}

	/**
	 * Two clusters of three cities: two triangles (1544) are cheaper than any tour, so only subtour elimination
	 * gives the shortest tour A-B-E-F-D-C (2661, found by trying all tours).
	 */
	@Test
	public void solvesShortestTour() {
		String[] cities = { "A", "D", "B", "F", "C", "E" };
		double[][] xy = { { 0, 0 }, { 9, 0 }, { 0, 2 }, { 12, 0 }, { 2, 0 }, { 9, 2 } };
		List<Double> distances = new ArrayList<>();
		for (double[] from : xy) {
			for (double[] to : xy) {
				distances.add((double) Math.round(100 * Math.hypot(from[0] - to[0], from[1] - to[1])));
			}
		}
		TravelingSalesmanProblem tsp = new TravelingSalesmanProblem(cities, distances);
		IMIPResult result = tsp.solve();

		Assert.assertEquals(2661, result.getObjectiveValue(), 1e-6);
		Assert.assertEquals(tour("A", "B", "E", "F", "D", "C"), tourEdges(tsp.toString()));
	}

	/** The legs of a closed tour, each as its two cities in alphabetical order. */
	static Set<List<String>> tour(String... cities) {
		Set<List<String>> edges = new HashSet<>();
		for (int i = 0; i < cities.length; i++) {
			edges.add(edge(cities[i], cities[(i + 1) % cities.length]));
		}
		return edges;
	}

	/** The legs that the "From .. to .." lines of the printed solution name. */
	static Set<List<String>> tourEdges(String printed) {
		Set<List<String>> edges = new HashSet<>();
		Matcher leg = Pattern.compile("^From (.+) to (.+)$", Pattern.MULTILINE).matcher(printed);
		while (leg.find()) {
			edges.add(edge(leg.group(1), leg.group(2)));
		}
		return edges;
	}

	private static List<String> edge(String a, String b) {
		return a.compareTo(b) < 0 ? Arrays.asList(a, b) : Arrays.asList(b, a);
	}
}
