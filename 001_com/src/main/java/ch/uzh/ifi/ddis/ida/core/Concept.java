package ch.uzh.ifi.ddis.ida.core;

/**
 * A class of the knowledge base.
 */
public class Concept extends Entity {
	private static final long serialVersionUID = 1L;

	public Concept(String id, String displayName, String toolTip) {
		super(id, displayName, toolTip);
	}
}
