package ch.uzh.ifi.ce.ex5.zipcar;

import java.io.Serializable;
import java.util.Objects;

/**
 * A community with a demand of cars. Communities are map keys in {@link Lot}, so two communities with the same
 * name and demand are equal.
 */
public class Community implements Serializable {

	private static final long serialVersionUID = 3514386232405307151L;
	private final String name;
	private final long demand;

	public Community(String name, long demand) {
		this.name = name;
		this.demand = demand;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Community)) return false;
		Community other = (Community) o;
		return demand == other.demand && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, demand);
	}

	@Override
	public String toString() {
		return new StringBuilder("Community[name=").append(name).append(" ,demand=").append(demand).append("]").toString();
	}

}
