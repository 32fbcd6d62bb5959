/*
 * Top-level value object for a car-sharing instance, pairing the set of lots with the set of
 * communities; Gson writes and reads it as a whole.
 */
package ch.uzh.ifi.ce.ex5.zipcar;

import java.io.Serializable;
import java.util.Set;

/**
 * A zipcar company with several communities and car sharing lots.
 */
public class ZipCar implements Serializable {

	private static final long serialVersionUID = 2655419426828631145L;
	private final Set<Lot> lots;
	private final Set<Community> communities;
	
	public ZipCar(Set<Lot> lots, Set<Community> communities) {
		this.lots = lots;
		this.communities = communities;
	}
	
	public Set<Lot> getLots() {
		return lots;
	}
	
	public Set<Community> getCommunities() {
		return communities;
	}
	
}
