/*
 * Supplies the export hooks for the missing-value replenishment operator. Each override returns
 * rule text: which input columns qualify, which old column facts are left out, what the new column
 * states, and the ontology superclass.
 */
package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.MissingValueReplenishment;

import java.net.URI;

/**
 * <p>
 * This class is responsible for exporting missing value replenishments into JLP.
 * </p>
 * 
 */
public class MissingValueReplenishmentExporter extends PreprocessingExporter {

	@Override
	protected String getColumnCopyExclusions() {
		// Drops the old missing-value count, so only the count of 0 stated in getNewColumnSpec
		// describes the new column.
		return "amountOfMissingValues(?Column, ?_)";
	}

	@Override
	protected String getProcessedColumnType(Operator op) {
		return "NonMissingValueFreeColumn(?Column)";
	}

	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		return "amountOfMissingValues("+newColumnVarName +", 0)";
	}

	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#FillMissingValues");
	}

	@Override
	public boolean canExport(OperatorDescription op) {
		// Uses an exact class match, so subclasses of MissingValueReplenishment do not pass this
		// check.
		return MissingValueReplenishment.class.equals(op.getOperatorClass());
	}

}
