package ch.uzh.ifi.ddis.ida.core.parser.grammar;

/**
 * A property of a parsed plan step that links it to an object: <code>prop-object</code>.
 */
public class ObjectPropInstance {
	private final String propID;
	private final String objectID;

	public ObjectPropInstance(String propID, String objectID) {
		this.propID = propID;
		this.objectID = objectID;
	}

	public String getPropID() {
		return propID;
	}

	public String getObjectID() {
		return objectID;
	}
}
