/*
 * Exports FP-Growth as an unsupervised learner. The condition requires a data table whose input
 * columns are all binary and concludes usesData. The effect creates a new FrequentItemSets
 * individual and links it with producesFIS, adding no premises of its own. isPortIgnored also
 * excludes the "example set" output port.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.associations.fpgrowth.FPGrowth;
import com.solrevex.operator.ports.OutputPort;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the Frequent Itemsets operator.
 * 
 * 
 */
public class FPGrowthExporter extends AbstractOperatorExporter {

	@Override
	public boolean canExport(OperatorDescription op) {
		return FPGrowth.class.equals(op.getOperatorClass());
	}

	@Override
	protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
		Implication condition = super.getCondition(op, opName);
		condition.addPremise("[DataTable and (inputColumn only BinaryColumn)](?D)");
		// Uses usesData rather than uses, matching the producesFIS property in the effect.
		condition.addConclusion("usesData(?this, ?D)");
		return condition;
	}

	@Override
	protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {

		Implication effect = super.getEffect(op, opName);

		// With no premises added here, the item set depends only on ?this.
		effect.addConclusion("newFor(?ItemSet, <?this>)");
		effect.addConclusion("FrequentItemSets(?ItemSet)");
		effect.addConclusion("producesFIS(?this, ?ItemSet)");
		return effect;
	}

	/**
	 * Ignores the "example set" output port in addition to the ports the super class ignores.
	 */
	@Override
	protected boolean isPortIgnored(OutputPort port) {
		// && binds tighter than ||, so the name check applies first; instanceof is true for any
		// non-null port, and otherwise the superclass decides.
		return port instanceof OutputPort && "example set".equals(port.getName()) || super.isPortIgnored(port);
	}

	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return UNSUPERVISED_LEARNER_URI;
	}
}
