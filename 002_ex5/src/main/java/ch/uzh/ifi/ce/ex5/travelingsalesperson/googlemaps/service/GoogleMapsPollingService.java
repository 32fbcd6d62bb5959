/*
 * Fetches travel durations among a list of cities by sending them as both the origins and the
 * destinations of one distance matrix request, then flattening the square reply into a list. The
 * proxy field is created once per service instance and reused on every call.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.service;

import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.GoogleMaps;
import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto.DistanceElements;
import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto.DistanceMatrixResult;
import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto.Element;

import edu.harvard.econcs.jopt.solver.mip.MIP;

import java.util.ArrayList;
import java.util.List;

import si.mazi.rescu.RestProxyFactory;

public class GoogleMapsPollingService {
	private static final String GOOGLE_MAPS_URL = "http://maps.googleapis.com";
	private static final int MAX_ELEMENTS_PER_REQUEST = 10;
	// The system property googlemaps.url points the service elsewhere, e.g. at a stand-in on 127.0.0.1.
	private GoogleMaps gmaps = RestProxyFactory.createProxy(GoogleMaps.class, System.getProperty("googlemaps.url", GOOGLE_MAPS_URL));
	
	
    public List<Double> getDistanceMatrix(String[] cities) {
    	StringBuilder cityStringBuilder = new StringBuilder(cities[0]);
		// Only the first ten cities are joined, separated by a pipe character; an empty array
		// fails at cities[0].
		for (int i = 1; i < Math.min(cities.length, MAX_ELEMENTS_PER_REQUEST); i++) {
			cityStringBuilder.append("|");
			cityStringBuilder.append(cities[i]);
		}
		
	
		DistanceMatrixResult matrixResult = gmaps.getDistanceMatrix(cityStringBuilder.toString(), cityStringBuilder.toString(), false);
		List<Double> distances = new ArrayList<>(Math.min(cities.length, MAX_ELEMENTS_PER_REQUEST) * Math.min(cities.length, MAX_ELEMENTS_PER_REQUEST));
		
		// Row-major flattening: for three cities A, B and C the nine values come out as A to A, A
		// to B, A to C, B to A and so on, so index i*3+j holds city i to city j.
		for (DistanceElements row: matrixResult.getRows()) {
			for (Element element: row.getElements()) {
				if (element.getDuration() != null) {
					distances.add((double) element.getDuration().getValue());
				} else {
					// Pairs without a duration get a large placeholder value, the largest JOpt takes
					distances.add((double) MIP.MAX_VALUE);
				}
			}
		}
		
    	return distances;
    	
    }
    
}
