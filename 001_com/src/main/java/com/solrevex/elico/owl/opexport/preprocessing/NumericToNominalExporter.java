/*
 * Supplies the export hooks for the numeric-to-polynominal converter. Its overrides take scalar
 * columns, drop their old type fact, and state that the new column is categorial.
 */
package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.NumericToPolynominal;

import java.net.URI;

/**
 * <p>
 * This class is responsible for exporting numerical to nominal attribute converters into JLP.
 * </p>
 * 
 */
public class NumericToNominalExporter extends PreprocessingExporter {



	@Override
	protected String getProcessedColumnType(Operator op) {
		return "ScalarColumn(?Column)";
	}



	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#AttributeManipulation");
	}

	@Override
	protected String getColumnCopyExclusions() {
		// Only the type is removed, so the other facts of the old column are not excluded here.
		return "columnHasType(?Column, ?_)";
	}



	@Override
	public boolean canExport(OperatorDescription op) {
		// Uses an exact class match against NumericToPolynominal.
		return NumericToPolynominal.class.equals(op.getOperatorClass());
	}



	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		return "columnHasType(?NewColumn, iCategorial)";
	}

}
