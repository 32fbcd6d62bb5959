package ch.uzh.ifi.ce.ex5.zipcar;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents a lot to store cars. Each lot has a maximum capacity of cars and a list of driving distances
 * to all the communities.
 */
public class Lot implements Serializable {

	/**
	 * Changing this value makes previously serialized Lot objects unreadable.
	 */
	private static final long serialVersionUID = -4214050922346614791L;
	private final String name;
	/**
	 * Community is the key, so its equals and hashCode decide lookups.
	 */
	private final Map<Community, Long> distances;
	private final long supply;

	/**
	 * The map is stored as passed, not copied, so later changes by the caller show through.
	 */
	public Lot(String name, Map<Community, Long> distances, long supply) {
		this.name = name;
		this.distances = distances;
		this.supply = supply;
	}
	
	/**
	 * Returns the driving distances to all communities
	 * @return the distance per community
	 */
	public Map<Community, Long> getDistances() {
		return distances;
	}
	
	public long getSupply() {
		return supply;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("Lot[name=").append(name).append(" ,supply=").append(supply)
				.append(" ,distances=").append(distances).append("]").toString();
	}
	
}
