/*
 * Loads the instance from the classpath resource /zipcar.json with a plain Gson, closing the
 * reader in finally whether or not parsing succeeds.
 */
package ch.uzh.ifi.ce.ex5.zipcar.parser;

import ch.uzh.ifi.ce.ex5.zipcar.ZipCar;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads in a ZipCar JSON and returns an object of ZipCar.
 */
public class ZipCarParser {
	
	public ZipCar getZipCar() {
		Gson gson = new Gson();
		InputStream stream = ZipCarParser.class.getResourceAsStream("/zipcar.json");
		InputStreamReader reader = new InputStreamReader(stream);
		
		try {
			return gson.fromJson(reader, ZipCar.class);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// A failure on close is only printed, so the parsed result is still returned.
				e.printStackTrace();
			}
		}
	}
	
}
