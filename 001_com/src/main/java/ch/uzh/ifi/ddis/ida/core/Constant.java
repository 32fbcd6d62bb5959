/*
 * An immutable literal: the value kept as text and its vocabulary type, both fixed at
 * construction. DataFactoryImpl builds these from Java values.
 */
package ch.uzh.ifi.ddis.ida.core;

import java.io.Serializable;

/**
 * A literal value together with its type.
 */
public class Constant implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String value;
	private final DataTypeVocabulary type;

	public Constant(String value, DataTypeVocabulary type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public DataTypeVocabulary getType() {
		return type;
	}
}
