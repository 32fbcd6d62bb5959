/*
 * Pairs a concept with an instance in final fields set by the constructor; PlanCompiler obtains
 * these from its factory, and IDAFactRenderer writes them as inst:Concept.
 */
package ch.uzh.ifi.ddis.ida.core.fact;

import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Instance;

/**
 * States that an instance belongs to a concept.
 */
public class ConceptAssertionFact implements Fact {
	private static final long serialVersionUID = 1L;

	private final Concept concept;
	private final Instance instance;

	public ConceptAssertionFact(Concept concept, Instance instance) {
		this.concept = concept;
		this.instance = instance;
	}

	public Concept getConcept() {
		return concept;
	}

	public Instance getInstance() {
		return instance;
	}
}
