package ch.uzh.ifi.ddis.ida.core;

/**
 * The literal types of the knowledge base. Their names, as the KB and the plan text write them,
 * are the lower-case constant names ("int", "string", ...).
 */
public enum DataTypeVocabulary {
	INT, FLOAT, DOUBLE, BOOLEAN, STRING;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
