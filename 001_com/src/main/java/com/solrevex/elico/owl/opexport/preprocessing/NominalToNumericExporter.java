/*
 * Supplies the export hooks for the nominal-to-numeric converter. Its overrides take nominal
 * columns, drop their type and possible-value facts, and describe the new column as scalar.
 */
package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.NominalToNumeric;

import java.net.URI;

/**
 * <p>
 * This class is responsible for exporting nominal to numeric attribute converters   into JLP.
 * </p>
 * 
 */
public class NominalToNumericExporter extends PreprocessingExporter {



	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		// Only the type is fixed here; the missing-value count is bound to ?OldMissingCount, which
		// this class never binds itself.
		return "columnHasType("+newColumnVarName+", iScalar), amountOfMissingValues("+newColumnVarName+", ?OldMissingCount)";
	}

	@Override
	protected String getProcessedColumnType(Operator op) {
		return "NominalColumn(?Column)";
	}

	@Override
	protected String getColumnCopyExclusions() {
		// Possible values make sense only for the nominal input, so they are removed along with
		// the old type.
		return  "columnHasType(?Column, ?_), possibleValue(?Column, ?_)";
	}

	
	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#AttributeManipulation");
	}

	@Override
	public boolean canExport(OperatorDescription op) {
		// Uses an exact class match, so subclasses of NominalToNumeric are not covered.
		return NominalToNumeric.class.equals(op.getOperatorClass());
	}

}
