package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.service.GoogleMapsPollingService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the executable class responsible for encapsulating everything relevant related to solving TSP instances using Google Maps API.
 *
 */
public class TSPGmapsDriver {

    /**
     * Loads the cities, solves the TSP and writes the result to 'output.tsp'.
     * @param args the first entry being the file location of the text file with the city names
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {

        String[] cities;
        // The default path is resolved against the working directory.
        if(args.length>0) cities = loadCitiesFromFile(args[0]);
        else cities = loadCitiesFromFile("src/main/resources/cities.txt");

        System.out.println(cities.length);
        GoogleMapsPollingService gmapsPolling = new GoogleMapsPollingService();
        // The list must hold cities.length * cities.length entries, or the
        // TravelingSalesmanProblem constructor throws.
        List<Double> distances = gmapsPolling.getDistanceMatrix(cities);
        TravelingSalesmanProblem tsp = new TravelingSalesmanProblem(cities, distances);
        tsp.solve();

        // The file is written to the working directory, and FileWriter replaces any earlier
        // content.
        File file = new File("output.tsp");
        if(!file.exists()) file.createNewFile();

        FileWriter fw = new FileWriter(file.getAbsoluteFile());
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(tsp.toString());
        bw.close();
    }

    /**
     * Every line becomes one city, blank lines included. A file that can't be read throws its
     * IOException.
     */
    private static String[] loadCitiesFromFile(final String fileName) throws IOException {

        BufferedReader br = null;
        List<String> cities = new ArrayList<>();

        try {
            String sCurrentLine;
            br = new BufferedReader(new FileReader(fileName));
            while ((sCurrentLine = br.readLine()) != null) {
                cities.add(sCurrentLine);
            }
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        String[] cityArr = new String[cities.size()];
        return cities.toArray(cityArr);
    }
}
