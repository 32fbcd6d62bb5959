package ch.uzh.ifi.ddis.ida.core;

/**
 * A property of the knowledge base linking two individuals.
 */
public class ObjectProperty extends Entity {
	private static final long serialVersionUID = 1L;

	public ObjectProperty(String id, String displayName, String toolTip) {
		super(id, displayName, toolTip);
	}
}
