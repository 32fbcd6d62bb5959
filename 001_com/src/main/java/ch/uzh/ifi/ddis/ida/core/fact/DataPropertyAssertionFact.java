/*
 * Holds the subject, data property and literal of one data assertion in final fields set by the
 * constructor. PlanCompiler obtains these for operator names, service URIs and simple parameters;
 * IDAFactRenderer writes them as subject[property->value(Literal,type)].
 */
package ch.uzh.ifi.ddis.ida.core.fact;

import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataProperty;
import ch.uzh.ifi.ddis.ida.core.Instance;

/**
 * States that the subject has the value for the property.
 */
public class DataPropertyAssertionFact implements Fact {
	private static final long serialVersionUID = 1L;

	private final Instance subject;
	private final DataProperty property;
	/**
	 * The renderer reads the literal and its type from this constant.
	 */
	private final Constant value;

	public DataPropertyAssertionFact(Instance subject, DataProperty property, Constant value) {
		this.subject = subject;
		this.property = property;
		this.value = value;
	}

	public Instance getSubject() {
		return subject;
	}

	public DataProperty getProperty() {
		return property;
	}

	public Constant getValue() {
		return value;
	}
}
