package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.NumericToBinominal;

import java.net.URI;

/**
 * <p>
 * This class is responsible for exporting numerical to binominal attribute converters into JLP.
 * </p>
 * 
 */
public class NumericalToBinominalExporter extends PreprocessingExporter {

	
	@Override
	protected String getProcessedColumnType(Operator op) {
		return "ScalarColumn(?Column)";	}

	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		// The binary result is stated with minimum 0 and maximum 1, and ?OldMissingCount keeps the
		// input's missing value count.
		return new StringBuilder()
			.append("columnHasType(").append(newColumnVarName).append(", iBinary), ")
			.append("minimumValue(").append(newColumnVarName).append(", 0), ")
			.append("maximumValue(").append(newColumnVarName).append(", 1), ")
			.append("amountOfMissingValues(").append(newColumnVarName).append(", ?OldMissingCount)")
			.toString();
	}

	@Override
	protected String getColumnCopyExclusions() {
		// The old type and the numeric statistics are dropped: iBinary, minimum 0 and maximum 1
		// replace them.
		return "columnHasType(?Column, ?_), meanValue(?Column, ?_), standardDeviation(?Column, ?_), minimumValue(?Column, ?_), maximumValue(?Column, ?_)";
	}



	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#AttributeManipulation");
	}



	@Override
	public boolean canExport(OperatorDescription op) {
		// Exact class match, so subclasses are not exported by this exporter.
		return NumericToBinominal.class.equals(op.getOperatorClass());
	}



}
