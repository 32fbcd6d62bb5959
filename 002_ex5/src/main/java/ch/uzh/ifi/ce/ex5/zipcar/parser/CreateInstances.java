/*
 * Builds one fixed instance of five communities and three lots in code and writes it with Gson to
 * zipcar.json in the working directory. ZipCarParser reads a classpath resource with the same
 * name.
 */
package ch.uzh.ifi.ce.ex5.zipcar.parser;

import ch.uzh.ifi.ce.ex5.zipcar.Community;
import ch.uzh.ifi.ce.ex5.zipcar.Lot;
import ch.uzh.ifi.ce.ex5.zipcar.ZipCar;

import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to generate JSON files with ZipCar problems.
 */
public class CreateInstances {

	public static void main(String[] args) throws IOException {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Lot distances are maps keyed by Community objects. Without complex map key
		// serialization, Gson would write each key as its toString text, and the keys could not be
		// read back as Community objects. With it, such maps are written as arrays of key-value
		// pairs.
		gsonBuilder.enableComplexMapKeySerialization();
		Gson gson = gsonBuilder.create();
		
		
		// The same Community objects are reused as keys in every distance map and in the community
		// set, so each lot lists all five communities.
		Community peabodyTerrace = new Community("Peabody Terrace", 70L);
		Community mountAuburn = new Community("20 Mount Auburn", 40L);
		Community bankStreetCommunity = new Community("18 Bank Street", 30L);
		Community cowperthwaiteStreet = new Community("5 Cowperthwaite Street", 80L);
		Community dewolfeStreet = new Community("8 Dewolfe Street", 40L);
		Map<Community, Long> bankStreetDistances = new HashMap<>();
		bankStreetDistances.put(peabodyTerrace, 300L);
		bankStreetDistances.put(mountAuburn, 600L);
		bankStreetDistances.put(bankStreetCommunity, 100L);
		bankStreetDistances.put(cowperthwaiteStreet, 400L);
		bankStreetDistances.put(dewolfeStreet, 500L);
		Lot bankStreet = new Lot("27 Bank Street", bankStreetDistances, 130L);
		
		Map<Community, Long> grantStreetDistances = new HashMap<>();
		grantStreetDistances.put(peabodyTerrace, 370L);
		grantStreetDistances.put(mountAuburn, 400L);
		grantStreetDistances.put(bankStreetCommunity, 300L);
		grantStreetDistances.put(cowperthwaiteStreet, 100L);
		grantStreetDistances.put(dewolfeStreet, 200L);
		Lot grantStreetLot = new Lot("10 Grant Street", grantStreetDistances, 130L);
		
		// This lot's distances are identical to those of 10 Grant Street.
		Map<Community, Long> mtAutburnStreetDistances = new HashMap<>();
		mtAutburnStreetDistances.put(peabodyTerrace, 370L);
		mtAutburnStreetDistances.put(mountAuburn, 400L);
		mtAutburnStreetDistances.put(bankStreetCommunity, 300L);
		mtAutburnStreetDistances.put(cowperthwaiteStreet, 100L);
		mtAutburnStreetDistances.put(dewolfeStreet, 200L);
		Lot mtAutburnStreetLot = new Lot("5 Mt. Auburn Street", mtAutburnStreetDistances, 130L);
		
		// Three lots of 130 each give a total supply of 390.
		ZipCar company = new ZipCar(ImmutableSet.of(bankStreet, grantStreetLot, mtAutburnStreetLot),
										ImmutableSet.of(peabodyTerrace,
														mountAuburn,
														bankStreetCommunity,
														cowperthwaiteStreet,
														dewolfeStreet));
		
		FileWriter writer = new FileWriter("zipcar.json");
		gson.toJson(company, writer);
		writer.flush();
		writer.close();
	}
	
}
