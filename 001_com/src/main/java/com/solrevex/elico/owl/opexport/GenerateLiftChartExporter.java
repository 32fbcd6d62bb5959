/*
 * Exports the lift and Pareto chart generator as a reporting step. The condition requires an input
 * table with a filled binary target and a model, and concludes that both are used. The effect
 * creates a new LiftChart and concludes that the table, the model and the chart are all produced,
 * so the inputs pass through.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.visualization.LiftParetoChartGenerator;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports visualizations of prediction models.
 * 
 */
public class GenerateLiftChartExporter extends AbstractOperatorExporter {

	@Override
	public boolean canExport(OperatorDescription op) {
		return LiftParetoChartGenerator.class.equals(op.getOperatorClass());
	}

	@Override
	protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
		Implication effect = super.getEffect(op, opName);

		// Binds the table and model that the condition concluded are used.
		effect.addPremise("uses(?this, ?Din)");
		effect.addPremise("uses(?this, ?Model)");

		effect.addConclusion("newFor(?LiftChart, <?this>)");
		effect.addConclusion("LiftChart(?LiftChart)");

		// The input table and model are listed as produced unchanged, so they stay available
		// alongside the chart.
		effect.addConclusion("produces(?this, ?Din)");
		effect.addConclusion("produces(?this, ?Model)");
		effect.addConclusion("produces(?this, ?LiftChart)");

		return effect;
	}

	@Override
	protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
		Implication condition = super.getCondition(op, opName);
		// Both premises constrain the same ?Din, so the table needs a target that is both filled
		// and binary.
		condition.addPremise("TableWithFilledTarget(?Din)");
		condition.addPremise("BinaryTargetTable(?Din)");

		condition.addPremise("Model(?Model)");

		condition.addConclusion("uses(?this, ?Din)");
		condition.addConclusion("uses(?this, ?Model)");
		return condition;
	}

	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return REPORTING_URI;
	}
}
