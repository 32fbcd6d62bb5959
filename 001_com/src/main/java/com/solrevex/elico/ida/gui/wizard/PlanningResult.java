/*
 * Pairs the plans returned by the planner with the case index computed for the same task and
 * facts, as produced by IDAWizard.fetchPlans. Both lists are stored as given in final fields.
 */
package com.solrevex.elico.ida.gui.wizard;

import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import java.util.List;

/**
 * Container for plans and case index
 * 
 */
public class PlanningResult {

	private final List<Plan> plans;
	private final List<WeightedFeatureValue> featureValues;

	public PlanningResult(List<Plan> plans, List<WeightedFeatureValue> featureValues) {
		this.plans = plans;
		this.featureValues = featureValues;
	}

	public List<Plan> getPlans() {
		return plans;
	}

	public List<WeightedFeatureValue> getFeatureValues() {
		return featureValues;
	}

}
