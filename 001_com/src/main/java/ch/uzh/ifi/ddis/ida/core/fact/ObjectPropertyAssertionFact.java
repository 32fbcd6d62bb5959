/*
 * Holds the subject, object property and object of one link in final fields set by the
 * constructor. PlanCompiler obtains these for each used or produced IO object; IDAFactRenderer
 * writes them as subject[property->object].
 */
package ch.uzh.ifi.ddis.ida.core.fact;

import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * States that the subject is linked to the object through the property.
 */
public class ObjectPropertyAssertionFact implements Fact {
	private static final long serialVersionUID = 1L;

	private final Instance subject;
	private final ObjectProperty property;
	/**
	 * For IO objects this is the object instance, linked through its role.
	 */
	private final Instance object;

	public ObjectPropertyAssertionFact(Instance subject, ObjectProperty property, Instance object) {
		this.subject = subject;
		this.property = property;
		this.object = object;
	}

	public Instance getSubject() {
		return subject;
	}

	public ObjectProperty getProperty() {
		return property;
	}

	public Instance getObject() {
		return object;
	}
}
