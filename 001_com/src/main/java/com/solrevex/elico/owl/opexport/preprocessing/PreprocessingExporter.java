package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.elico.owl.Implication;
import com.solrevex.elico.owl.opexport.AbstractOperatorExporter;
import com.solrevex.operator.Operator;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * <p>
 * Exports operators that replace columns of a table: the condition picks the columns ?Column of
 * the input ?Din that the operator can process, the effect makes ?Dout a copy of ?Din in which each
 * such column is replaced by a new column ?NewColumn.
 * </p>
 * 
 */
public abstract class PreprocessingExporter extends AbstractOperatorExporter {

	/**
	 * The premises a column ?Column must meet to be processed.
	 */
	protected abstract String getProcessedColumnType(Operator op);

	/**
	 * The conclusions stating what holds for the new column.
	 */
	protected abstract String getNewColumnSpec(Operator op, String newColumnVarName);

	/**
	 * Facts of ?Column not copied to ?NewColumn.
	 */
	protected String getColumnCopyExclusions() {
		return "";
	}

	/**
	 * Facts of ?Din not copied to ?Dout, besides the processed column; null for none.
	 */
	protected String getDataCopyExclusions() {
		return null;
	}

	/**
	 * How ?NewColumn comes from ?Column: by default a copy without the column copy exclusions.
	 */
	protected String getColumnCopier(Operator op) {
		return "copy(?NewColumn, ?Column, {" + getColumnCopyExclusions() + "})";
	}

	@Override
	protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
		Implication condition = super.getCondition(op, opName);
		condition.addPremise("containsColumn(?Din, ?Column)");
		condition.addPremise(getProcessedColumnType(op));
		condition.addConclusion("parameter_column(?this, ?Column)");
		return condition;
	}

	/**
	 * ?Attribute (the attribute of ?Column) and ?OldMissingCount (its missing values) are bound for
	 * the column copier and the new column spec.
	 */
	@Override
	protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
		Implication effect = super.getEffect(op, opName);
		effect.addPremise("uses(?this, ?Din)");
		effect.addPremise("parameter_column(?this, ?Column)");
		effect.addPremise("representsAttribute(?Column, ?Attribute)");
		effect.addPremise("amountOfMissingValues(?Column, ?OldMissingCount)");

		String dataCopyExclusions = getDataCopyExclusions();
		effect.addConclusion("copy(?Dout, ?Din, {containsColumn(?Din, ?Column)"
				+ (dataCopyExclusions != null ? ", " + dataCopyExclusions : "") + "})");
		effect.addConclusion(getColumnCopier(op));
		effect.addConclusion(getNewColumnSpec(op, "?NewColumn"));
		effect.addConclusion("containsColumn(?Dout, ?NewColumn)");
		effect.addConclusion("produces(?this, ?Dout)");
		return effect;
	}
}
