/*
 * Exports the normalization operator, with rules that depend on its integer "method" parameter.
 * Method 0 yields mean 0 and standard deviation 1, while method 1 yields minimum 0 and maximum 1.
 * getPresetParameters emits every preset once per method, so the method-dependent hooks see both
 * cases. Those hooks read "method" from the operator each time they are called.
 */
package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.normalization.Normalization;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.container.Pair;

import java.net.URI;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * This class can export the normalization operator into JLP.
 * </p>
 * 
 */
public class NormalizationExporter extends PreprocessingExporter {


	/**
	 * Adds parameters for all different normalization methods. 
	 */
	@Override
	protected List<List<Pair<String,String>>>getPresetParameters(OperatorDescription opDesc) {
		// Each inherited preset becomes two lists, one with method index 1 and then one with index
		// 0. For example, 3 presets give 6 lists, and no presets give an empty result.
		List<List<Pair<String, String>>> presetList = super.getPresetParameters(opDesc);
		List<List<Pair<String, String>>> result = new LinkedList<List<Pair<String,String>>>();
		
		for (List<Pair<String,String>> param : presetList) {
			// A fresh list is built for each copy so that the two variants do not share one list
			// and overwrite each other's method entry.
			List<Pair<String, String>> p = new LinkedList<Pair<String,String>>();
			p.addAll(param);
			p.add(new Pair<String,String>("method",Normalization.NORMALIZATION_METHODS[1]));
			result.add(p);
			
			p = new LinkedList<Pair<String,String>>();
			p.addAll(param);
			p.add(new Pair<String,String>("method",Normalization.NORMALIZATION_METHODS[0]));
			result.add(p);
		}
		
		return result;
	}


	
	@Override
	protected String getColumnCopier(Operator op) {
		return "newFor(?NewColumn, <?Column>), representsAttribute(?NewColumn, ?Attribute)";
	}

	@Override
	protected String getProcessedColumnType(Operator op) {
		try {
			// Keeps a column out of the input set if it already has the target statistics, so that
			// normalizing it again would change nothing.
			switch (op.getParameterAsInt("method")) {
			case 1:
				return "ScalarColumn(?Column), not({ minimumValue(?Column,0), maximumValue(?Column,1) })";
			case 0:
				return "ScalarColumn(?Column), not({ meanValue(?Column,0), standardDeviation(?Column,1) })";
			}
		} catch (UndefinedParameterError e) {
			// Here a missing parameter is rethrown unchecked, whereas getNewColumnSpec and
			// getOptionalEffects only print it.
			throw new RuntimeException(e);
		}
		// This fallback is reached only for a method index other than 0 or 1, and then no
		// statistics guard applies.
		return "ScalarColumn(?Column)";
	}
	
	
	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		try {
			switch (op.getParameterAsInt("method")) {
			case 1:
				return "columnHasType("+newColumnVarName+", iScalar), minimumValue("+newColumnVarName+", 0), maximumValue("+newColumnVarName+", 1), amountOfMissingValues("+newColumnVarName+", ?OldMissingCount)";
			case 0:
				return "columnHasType("+newColumnVarName+", iScalar), meanValue("+newColumnVarName+", 0), standardDeviation("+newColumnVarName+", 1), amountOfMissingValues("+newColumnVarName+", ?OldMissingCount)";
			}
		} catch (UndefinedParameterError e) {
			e.printStackTrace();
		}
		// Returns null for any method index other than 0 or 1, or when the parameter is undefined.
		return null;
	}

	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#Normalization");
	}

	@Override
	public boolean canExport(OperatorDescription op) {
		return Normalization.class.equals(op.getOperatorClass());
	}

	/**
	 * Adds rules that derive the new column's other statistics from the old ones. For method 0
	 * with max 10, mean 4 and standard deviation 2, the new max is (10-4)/2 = 3.
	 */
	@Override
	protected List<Implication> getOptionalEffects(Operator op, String opName) {
		List<Implication> result = super.getOptionalEffects(op, opName);
		try {
			switch (op.getParameterAsInt("method")) {
			case 0:
				Implication newMax = new Implication(
						new String[]{ "maximumValue(?Column, ?Max)",
								"standardDeviation(?Column, ?StdDev)",
								"meanValue(?Column, ?Mean)",
								"eval(?NewMax,@((?Max - ?Mean) / ?StdDev)@)"},
								new String[]{ "maximumValue(?NewColumn,?NewMax)"} );
				result.add(newMax);										
				Implication newMin = new Implication(
						new String[]{ "minimumValue(?Column, ?Min)",
								"standardDeviation(?Column, ?StdDev)",
								"meanValue(?Column, ?Mean)",
								"eval(?NewMin,@((?Min - ?Mean) / ?StdDev)@)"},
								new String[]{ "minimumValue(?NewColumn, ?NewMin)"} );
				result.add(newMin);
				break;
			// For min 2, max 10, mean 4 and standard deviation 2, the new standard deviation is
			// 2/8 = 0.25 and the new mean is (4-2)/8 = 0.25.
			case 1:
				Implication newStdDev = new Implication( 
						new String[]{ "minimumValue(?Column, ?Min)",
								"maximumValue(?Column, ?Max)",
								"standardDeviation(?Column,?StdDev)",
								"eval(?NewStdDev, @(?StdDev / (?Max - ?Min))@)"},
								new String[]{ "standardDeviation(?NewColumn, ?NewStdDev)"} );
				result.add(newStdDev);
				Implication newMean = new Implication(
						new String[]{"minimumValue(?Column, ?Min)",
								"maximumValue(?Column, ?Max)",
								"meanValue(?Column, ?Mean)",
								"eval(?NewMean, @((?Mean - ?Min) / (?Max - ?Min))@)"},
								new String[]{"meanValue(?NewColumn, ?NewMean)"} );
				result.add(newMean);
				break;
			}
		} catch (UndefinedParameterError e) {e.printStackTrace();}
		
		return result;
	}





	
}
