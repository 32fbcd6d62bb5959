package ch.uzh.ifi.ddis.ida.core;

/**
 * A property of the knowledge base giving an individual a literal value.
 */
public class DataProperty extends Entity {
	private static final long serialVersionUID = 1L;

	public DataProperty(String id, String displayName, String toolTip) {
		super(id, displayName, toolTip);
	}
}
