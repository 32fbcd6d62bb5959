package ch.uzh.ifi.ddis.ida.core.fact;

import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataProperty;
import ch.uzh.ifi.ddis.ida.core.Instance;

/**
 * States that the subject does not have the value for the property.
 */
public class NegativeDataPropertyAssertionFact extends DataPropertyAssertionFact {
	private static final long serialVersionUID = 1L;

	public NegativeDataPropertyAssertionFact(Instance subject, DataProperty property, Constant value) {
		super(subject, property, value);
	}
}
