package ch.uzh.ifi.ddis.ida.core.fact;

import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * States that the subject is not linked to the object through the property.
 */
public class NegativeObjectPropertyAssertionFact extends ObjectPropertyAssertionFact {
	private static final long serialVersionUID = 1L;

	public NegativeObjectPropertyAssertionFact(Instance subject, ObjectProperty property, Instance object) {
		super(subject, property, object);
	}
}
