/*
 * Turns an example set into a table with one row per attribute. Each row holds the attribute's
 * name, role, value type, missing count, value count, numeric statistics, and several coarse class
 * codes. modifyMetaData declares the same fifteen columns, and apply computes them from the set's
 * statistics after recalculating those statistics. Two parameters choose which attributes get
 * rows: regular attributes only, and subtypes of a chosen value type. The static helpers turn the
 * number-of-values and number-of-missings class codes back into approximate counts.
 */
package com.solrevex.elico.ida.operator;

import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Attributes;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.Statistics;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.AbstractExampleSetProcessing;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.metadata.AttributeMetaData;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.Ontology;

import java.util.Iterator;
import java.util.List;

public class MetaDataExtractor extends AbstractExampleSetProcessing {

	/**
	 * Column names of the output table; the "name" column also becomes the ID of the result.
	 */
	public static final String ATTRIBUTE_NAME_NAME = "name";
	public static final String ATTRIBUTE_NAME_STANDARD_DEVIATION = "standard_deviation";
	public static final String ATTRIBUTE_NAME_AVERAGE = "average";
	public static final String ATTRIBUTE_NAME_MAX = "max";
	public static final String ATTRIBUTE_NAME_MIN = "min";
	public static final String ATTRIBUTE_NAME_NUMBER_OF_VALUES = "number_of_values";
	public static final String ATTRIBUTE_NAME_NUMBER_OF_MISSINGS = "number_of_missings";
	public static final String ATTRIBUTE_NAME_VALUE_TYPE = "value_type";
	public static final String ATTRIBUTE_NAME_ROLE = "role";
	public static final String ATTRIBUTE_NAME_HAS_MVS = "hasMVs";
	public static final String ATTRIBUTE_NAME_IS_RANGE_NORMED = "isRangeNormed";
	public static final String ATTRIBUTE_NAME_IS_Z_NORMED = "isZNormed";
	public static final String ATTRIBUTE_NAME_HAS_FREQUENT_VALUE = "hasFrequentValue";
	public static final String ATTRIBUTE_NAME_HAS_RARE_VALUE = "hasRareValue";
	public static final String ATTRIBUTE_NAME_NO_OF_VALUES = "noOfValues";	
	
	private static final String PARAMETER_ONLY_REGULAR = "only_regular";
	private static final String PARAMETER_VALUE_TYPES = "value_type";
	
	public MetaDataExtractor(OperatorDescription description) {
		super(description);
	}
	
	@Override
	protected MetaData modifyMetaData(ExampleSetMetaData emd) throws UndefinedParameterError {
		ExampleSetMetaData result = new ExampleSetMetaData();
		// This counts all attributes, regular and special, before the filters that apply uses, so
		// it can exceed the real number of rows.
		result.setNumberOfExamples(emd.getAllAttributes().size());
		// The name column takes the ID role, which matches the setId call at the end of apply.
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_NAME, Ontology.POLYNOMINAL, Attributes.ID_NAME));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_ROLE, Ontology.POLYNOMINAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_VALUE_TYPE, Ontology.POLYNOMINAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_NUMBER_OF_MISSINGS, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_NUMBER_OF_VALUES, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_MIN, Ontology.REAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_MAX, Ontology.REAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_AVERAGE, Ontology.REAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_STANDARD_DEVIATION, Ontology.REAL));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_HAS_MVS, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_IS_RANGE_NORMED, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_IS_Z_NORMED, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_HAS_FREQUENT_VALUE, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_HAS_RARE_VALUE, Ontology.INTEGER));
		result.addAttribute(new AttributeMetaData(ATTRIBUTE_NAME_NO_OF_VALUES, Ontology.INTEGER));

		return result;
	}

	@Override
	public ExampleSet apply(ExampleSet exampleSet) throws OperatorException {
		boolean onlyRegular = getParameterAsBoolean(PARAMETER_ONLY_REGULAR);
		int relevantValueType = getParameterAsInt(PARAMETER_VALUE_TYPES);
		
		Attribute id = AttributeFactory.createAttribute(ATTRIBUTE_NAME_NAME, Ontology.POLYNOMINAL);
		Attribute roleName = AttributeFactory.createAttribute(ATTRIBUTE_NAME_ROLE, Ontology.POLYNOMINAL);
		Attribute valueType = AttributeFactory.createAttribute(ATTRIBUTE_NAME_VALUE_TYPE, Ontology.POLYNOMINAL);
		Attribute numMissing = AttributeFactory.createAttribute(ATTRIBUTE_NAME_NUMBER_OF_MISSINGS, Ontology.INTEGER);
		Attribute numValues = AttributeFactory.createAttribute(ATTRIBUTE_NAME_NUMBER_OF_VALUES, Ontology.INTEGER);
		Attribute min = AttributeFactory.createAttribute(ATTRIBUTE_NAME_MIN, Ontology.REAL);
		Attribute max = AttributeFactory.createAttribute(ATTRIBUTE_NAME_MAX, Ontology.REAL);
		Attribute avg = AttributeFactory.createAttribute(ATTRIBUTE_NAME_AVERAGE, Ontology.REAL);
		Attribute stdDev = AttributeFactory.createAttribute(ATTRIBUTE_NAME_STANDARD_DEVIATION, Ontology.REAL);
		Attribute hasMVs = AttributeFactory.createAttribute(ATTRIBUTE_NAME_HAS_MVS, Ontology.INTEGER);
		Attribute isRangeNormed = AttributeFactory.createAttribute(ATTRIBUTE_NAME_IS_RANGE_NORMED, Ontology.INTEGER);
		Attribute isZNormed = AttributeFactory.createAttribute(ATTRIBUTE_NAME_IS_Z_NORMED, Ontology.INTEGER);
		Attribute hasFrequentValue = AttributeFactory.createAttribute(ATTRIBUTE_NAME_HAS_FREQUENT_VALUE, Ontology.INTEGER);
		Attribute hasRareValue = AttributeFactory.createAttribute(ATTRIBUTE_NAME_HAS_RARE_VALUE, Ontology.INTEGER);
		Attribute noOfValues = AttributeFactory.createAttribute(ATTRIBUTE_NAME_NO_OF_VALUES, Ontology.INTEGER);

		// The order of this array fixes each column's table index, and getTableIndex uses that
		// index to fill the rows below.
		MemoryExampleTable table = new MemoryExampleTable(new Attribute[] {id, roleName, valueType, numMissing, numValues, min, max, avg, stdDev, hasMVs, isRangeNormed, isZNormed, hasFrequentValue, hasRareValue, noOfValues});
		
		// create mapping for value type names
		for (String vt : Ontology.VALUE_TYPE_NAMES) valueType.getMapping().mapString(vt);
		
		// This must run before the getStatistics calls below, which read the values computed here.
		exampleSet.recalculateAllAttributeStatistics();
		
		Iterator<AttributeRole> ai = exampleSet.getAttributes().allAttributeRoles();
		while (ai.hasNext()) {
			AttributeRole role = ai.next();
			Attribute attribute = role.getAttribute();
			
			// A skipped attribute produces no row at all.
			if (onlyRegular && role.isSpecial()) continue;
			// isA accepts the chosen value type and every subtype of it.
			if (!Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), relevantValueType)) continue;
				
			// The array starts at zero, so every flag not set below stays 0, and attributes that
			// are not nominal keep 0 in the noOfValues column.
			double[] data = new double[table.getNumberOfAttributes()];
			data[id.getTableIndex()] = id.getMapping().mapString(attribute.getName());
			String specialName = role.getSpecialName();
			// Regular attributes have no special name, so they are labelled "regular".
			data[roleName.getTableIndex()] = roleName.getMapping().mapString(specialName != null ? specialName : "regular");			
			data[valueType.getTableIndex()] = valueType.getMapping().mapString(Ontology.VALUE_TYPE_NAMES[attribute.getValueType()]);	
			data[numMissing.getTableIndex()] = exampleSet.getStatistics(attribute, Statistics.UNKNOWN);
			int numberOfValues = 0;
			// For nominal attributes the value count is the size of their mapping; other
			// attributes get NaN here.
			if (attribute.isNominal()) {
				numberOfValues = attribute.getMapping().size();
				data[numValues.getTableIndex()] = numberOfValues;
			} else {
				data[numValues.getTableIndex()] = Double.NaN;
			}
			
			if (attribute.isNumerical()) {
				data[min.getTableIndex()] = exampleSet.getStatistics(attribute, Statistics.MINIMUM);
				data[max.getTableIndex()] = exampleSet.getStatistics(attribute, Statistics.MAXIMUM);
				data[avg.getTableIndex()] = exampleSet.getStatistics(attribute, Statistics.AVERAGE);
				// The standard deviation is the square root of the variance statistic.
				data[stdDev.getTableIndex()] = Math.sqrt(exampleSet.getStatistics(attribute, Statistics.VARIANCE));
			} else {
				data[min.getTableIndex()] = Double.NaN;
				data[max.getTableIndex()] = Double.NaN;
				data[avg.getTableIndex()] = Double.NaN;
				data[stdDev.getTableIndex()] = Double.NaN;
			}
			
			int numMissings = (int)exampleSet.getStatistics(attribute, Statistics.UNKNOWN);
			data[numMissing.getTableIndex()] = numMissings;
			// The thresholds are fractions of the example count. For example, with 100 examples,
			// 30 missings exceed 25 but not 50 and give class 3, while 3 missings give class 1.
			if (numMissings > (exampleSet.size() * 0.5d)) {
				// more than 50 percent missings
				data[hasMVs.getTableIndex()] = 4;
			} else if (numMissings > (exampleSet.size() * 0.25d)) {
				// more than 25 percent missings
				data[hasMVs.getTableIndex()] = 3;
			} else if (numMissings > (exampleSet.size() * 0.05d)) {
				// more than 5 percent missings
				data[hasMVs.getTableIndex()] = 2;
			} else if (numMissings > 0){
				data[hasMVs.getTableIndex()] = 1;
			} else {
				data[hasMVs.getTableIndex()] = 0;
			}
			
			// Both checks use the tolerance in equals, so a minimum of 0.0000005 still counts as
			// 0.
			if (attribute.isNumerical()) {
				// check if range normalized
				if (equals(exampleSet.getStatistics(attribute, Statistics.MINIMUM), 0) && 
					equals(exampleSet.getStatistics(attribute, Statistics.MAXIMUM), 1)) {
					data[isRangeNormed.getTableIndex()] = 1;
				}
				// check if z normalized
				if (equals(exampleSet.getStatistics(attribute, Statistics.AVERAGE), 0) &&
					equals(exampleSet.getStatistics(attribute, Statistics.VARIANCE), 1)) {
					data[isZNormed.getTableIndex()] = 1;
				}
			}
			
			if (attribute.isNominal()) {
				// This is the count each value would have if all values were equally frequent; for
				// example, 300 examples and 3 values give 100.
				double expectedCountForUniformDistribution = exampleSet.size() / (double)numberOfValues;
				// check whether a value is significantly more frequent than the expected counter for uniform distribution
				double mode = exampleSet.getStatistics(attribute, Statistics.MODE);
				// The MODE and LEAST statistics give a value index. That index is turned back into
				// its string to look up the value's COUNT. A negative index means the attribute has
				// no value, so both flags stay 0.
				if (mode >= 0) {
					int modeCount = (int) exampleSet.getStatistics(attribute, Statistics.COUNT, attribute.getMapping().mapIndex((int)mode));
					// A value is frequent when its count is above 1.5 times the expected count.
					// With an expected count of 100, a mode count of 160 sets the flag and 150
					// does not.
					if (modeCount > 1.5d * expectedCountForUniformDistribution) {
						data[hasFrequentValue.getTableIndex()] = 1;
					}
				}
				// check whether a value is significantly less frequent than the expected counter for uniform distribution
				double least = exampleSet.getStatistics(attribute, Statistics.LEAST);
				if (least >= 0) {
					int leastCount = (int) exampleSet.getStatistics(attribute, Statistics.COUNT, attribute.getMapping().mapIndex((int)least));
					// A value is rare when its count is below half the expected count. With an
					// expected count of 100, a least count of 40 sets the flag.
					if (leastCount < .5d * expectedCountForUniformDistribution) {
						data[hasRareValue.getTableIndex()] = 1;
					}
				}
				
				// check number of values
				if (numberOfValues == 0) {
					// The classes are: no values gives 1, one to three values give that same
					// number, four gives 3, five to nine give 4. Above that, the class is 5 if the
					// count is below one hundredth of the example count, else 6. For example, with
					// 10000 examples, 50 values give 5 and 200 give 6; with fewer than 100
					// examples the integer bound is 0, so ten or more values always give 6.
					data[noOfValues.getTableIndex()] = 1;
				} else if (numberOfValues < 4) {
					data[noOfValues.getTableIndex()] = numberOfValues;
				} else if (numberOfValues == 4) {
					data[noOfValues.getTableIndex()] = 3;
				} else if (numberOfValues < 10) {
					data[noOfValues.getTableIndex()] = 4;
				} else if (numberOfValues < exampleSet.size() / 100) {
					data[noOfValues.getTableIndex()] = 5;
				} else {
					data[noOfValues.getTableIndex()] = 6;
				}
			}

			// The row holds doubles, and the nominal columns hold mapping indexes.
			table.addDataRow(new DoubleArrayDataRow(data));
		}
		
		ExampleSet result = table.createExampleSet();
		
		// Marks the name column as the ID, so each row is keyed by its attribute's name.
		result.getAttributes().setId(id);
		
		return result;
	}
	
	/**
	 * Compares approximately, with an absolute tolerance of 0.000001.
	 */
	private boolean equals(double value, double target) {
		return Math.abs(value - target) < 0.000001d;
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeBoolean(PARAMETER_ONLY_REGULAR, "Extract only meta data of regular attributes?", false));
		// The default is the first entry of VALUE_TYPE_NAMES. apply reads the chosen index with
		// getParameterAsInt and passes it to isA as a value type.
		types.add(new ParameterTypeCategory(PARAMETER_VALUE_TYPES, "Only subtypes of this attribute value type will be extracted.", Ontology.VALUE_TYPE_NAMES, 0));
		return types;
	}
	
	/**
	 * Turns a noOfValues class code back into a typical count. Codes 1 to 3 stay as they are and 4
	 * gives 10. Codes 5 and 6 give one hundredth and one tenth of totalNumberOfExamples by integer
	 * division, so 5000 examples give 50 and 500. Any other code, 0 included, throws
	 * ConversionException.
	 */
	public static int getApproxiamteNumberOfValuesFromClass(int numberOfValuesClass, int totalNumberOfExamples) throws ConversionException {
		switch (numberOfValuesClass) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 10;
		case 5:
			return totalNumberOfExamples / 100;
		case 6:
			return totalNumberOfExamples / 10;
		default:
			throw new ConversionException("Illegal number of values class: " + numberOfValuesClass);
		}	
	}
	
	/**
	 * Turns a hasMVs class code back into an approximate missing count. Code 0 gives 0, and codes
	 * 1, 2, 3 and 4 give totalNumberOfExamples divided by 100, 20, 4 and 2; for example, code 3
	 * with 1000 examples gives 250. Any other code throws ConversionException.
	 */
	public static int getApproxiamteNumberOfMissingsFromClass(int numberOfMissingsClass, int totalNumberOfExamples) throws ConversionException {
		switch (numberOfMissingsClass) {
		case 0:
			return 0;
		case 1:
			return totalNumberOfExamples / 100;
		case 2:
			return totalNumberOfExamples / 20;
		case 3:
			return totalNumberOfExamples / 4;
		case 4:
			return totalNumberOfExamples / 2;
		default:
			throw new ConversionException("Illegal number of missings class: " + numberOfMissingsClass);
		}
	}
}
