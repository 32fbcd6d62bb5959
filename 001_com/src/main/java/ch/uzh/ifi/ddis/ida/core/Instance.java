package ch.uzh.ifi.ddis.ida.core;

/**
 * An individual of the knowledge base.
 */
public class Instance extends Entity {
	private static final long serialVersionUID = 1L;

	public Instance(String id, String displayName, String toolTip) {
		super(id, displayName, toolTip);
	}
}
