package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.discretization.AbstractDiscretizationOperator;
import com.solrevex.operator.preprocessing.discretization.BinDiscretization;
import com.solrevex.operator.preprocessing.discretization.FrequencyDiscretization;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * <p>
 * This class is responsible for exporting discretization operators into JLP.
 * </p>
 * 
 */
public class DiscretizationExporter extends PreprocessingExporter {

	/**
	 * Returns the condition for the given discretization operator. For the BinDiscretization and the FrequencyDiscretization
	 * we randomly pick a number of bins, whereas for the other discretization operators we compute a good value.
	 */
	@Override
	protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
		
		// These sub-properties are registered before the base condition is built, so the
		// simpleParameter_* predicates used below exist in the ontology.
		getConverter().addSimpleParameterSubProperty("number_of_bins");
		getConverter().addSimpleParameterSubProperty("range_name_type");
		getConverter().addSimpleParameterSubProperty("size_of_bins");
		Implication condition = super.getCondition(op, opName);
		
		// add randomly picked number of bins.
		if (op instanceof BinDiscretization || op instanceof FrequencyDiscretization) {
			// Picks the bin count from 2 to 5 in steps of 1, with 3 as default.
			condition.addPremise("chooseIntDef(?Bins,2,5,1,3)");
			// ?Bins is reused by getEffect and getNewColumnSpec, so the variable name must stay
			// the same in all three places.
			condition.addConclusion("simpleParameter_number_of_bins(?this, ?Bins)");
		} else if (op instanceof AbstractDiscretizationOperator) {
			
			// it was some kind of discretations operator other than Frequency Discretization
			// or BinDiscretizations, so that it has the "size of bins" parameter.
			// We set it trying to create three bins.
			
			
			condition.addPremise("amountOfRows(?Din,?Rows)");
			// Default bin size is a third of the rows, for example 300 rows give a size of 100 and
			// so three bins.
			condition.addPremise("integerDivide(?Def,?Rows,3)");
			// The size can range from 1 up to the row count.
			condition.addPremise("chooseIntDef(?Size,1,?Rows,1,?Def)"); // take default 3,s.a.
			condition.addConclusion("simpleParameter_size_of_bins(?this, ?Size)");
		}
		// Added for every discretization operator, whichever branch ran above.
		condition.addConclusion("simpleParameter_range_name_type(?this, \"short\")");
		return condition;
	}
	
	@Override
	protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
		Implication effect = super.getEffect(op,opName);
		if (op instanceof BinDiscretization || op instanceof FrequencyDiscretization) {
			// Reads back the bin count chosen in the condition; only these two operators define
			// it.
			effect.addPremise("simpleParameter_number_of_bins(?this, ?Bins)");
			effect.addPremise("chooseInt(?I,1,?Bins,1)");
			// Builds the value names, for example ?Bins = 3 gives "range1", "range2" and "range3",
			// which getNewColumnSpec states as possible values.
			effect.addPremise("stringConcatList(?Val,<\"range\",?I>)");
		}
		return effect;
	}
	
	@Override
	protected String getProcessedColumnType(Operator op) {
		return "ScalarColumn(?Column)";
	}

	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		String spec = "columnHasType("+ newColumnVarName + ", iCategorial)";
		if (op instanceof BinDiscretization || op instanceof FrequencyDiscretization) {
			spec += ", amountOfDifferentValues(" + newColumnVarName + ", ?Bins)";
			spec += ", possibleValue(" + newColumnVarName + ",?Val)";
		}
		return spec;
	}

	@Override
	protected String getColumnCopyExclusions() {
		// Type and the numeric statistics of the scalar input are not copied, since they do not
		// hold for the categorial result.
		return "columnHasType(?Column, ?_), meanValue(?Column, ?_), standardDeviation(?Column, ?_), minimumValue(?Column, ?_), maximumValue(?Column, ?_)";
	}

	
	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#Discretization");
	}

	@Override
	public boolean canExport(OperatorDescription op) {
		// Matches subclasses too, unlike the exact class checks of the other exporters.
		return AbstractDiscretizationOperator.class.isAssignableFrom(op.getOperatorClass());
	}

}
