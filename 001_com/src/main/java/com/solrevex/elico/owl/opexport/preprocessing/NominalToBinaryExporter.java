package com.solrevex.elico.owl.opexport.preprocessing;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.NominalToBinominal;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * <p>
 * This class is responsible for exporting nominal to binominal attribute converters into JLP.
 * </p>
 * 
 */
public class NominalToBinaryExporter extends PreprocessingExporter {


	@Override
	protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
		Implication effect = super.getEffect(op,opName);
		
		// we need to have the number of possible values in a variable.
		effect.addPremise("count(?NoOfValues, <?PossibleValue>, {possibleValue(?Column, ?PossibleValue)})");
		// and we need to concat the names, with a special name of the new attributes.
		effect.addPremise("concatSolutions(?NewAttGroupName, ?NewSingleAttName, \"|\", { attributeName(?Attribute,?OldName),   possibleValue(?Column, ?PossibleValue),   stringConcatList(?NewSingleAttName, <?OldName, \" = \", ?PossibleValue>)})");
		return effect;
	}

	@Override
	protected String getColumnCopier(Operator op) {
		// The new column is a group standing for one binary attribute per possible value.
		return "newFor(?NewColumn, <?Column>), DataColumnGroup(?NewColumn)";
	}

	@Override
	protected String getNewColumnSpec(Operator op, String newColumnVarName) {
		return 
			"DataColumnGroup(" + newColumnVarName + "),\n" +
			"columnHasType(" + newColumnVarName + ", iBinary),\n" +
			"amountOfMissingValues(" + newColumnVarName + ", ?OldMissingCount),\n" +
			"newFor(?NewAttribute, <?NewColumn>),\n" + 
			"AttributeGroup(?NewAttribute),\n" +
			"attributeName(?NewAttribute, ?NewAttGroupName),\n" + // uses the solution concat from getEffect to set the attribute name
			"inputAttribute(?Dout, ?NewAttribute),\n" + 
			"noOfAttributesInGroup(?NewColumn, ?NoOfValues),\n" +
			"representsAttribute(?NewColumn, ?NewAttribute)";			
	}
	
	@Override
	protected String getDataCopyExclusions() {
		// Special attributes are not copied into the output data.
		return "specialAttribute(?Column, ?Attribute)";
	}

	@Override
	protected String getColumnCopyExclusions() {
		return "columnHasType(?Column, ?_)";
	}


	@Override
	protected String getProcessedColumnType(Operator op) {
		// Input must be categorial and free of missing values.
		return "CategorialColumn(?Column), MissingValueFreeColumn(?Column)";
	}

	@Override
	public URI getSuperclass(Operator op, boolean generic) {
		return DMWF_URI.resolve("#AttributeManipulation");
	}


	@Override
	public boolean canExport(OperatorDescription op) {
		// Exact class match, so subclasses are not exported by this exporter.
		return NominalToBinominal.class.equals(op.getOperatorClass());
	}

}
