/*
 * Turns an example set into ontology facts about its table, data format, attributes and columns,
 * passing each fact to abstract add* hooks that a subclass implements. convert() first refreshes
 * statistics through preConvert(), then creates the table and data-format individuals. It then
 * describes every attribute on its own through addAxioms, or, when column groups are enabled,
 * describes special attributes on their own and regular attributes as groups read from a bundled
 * metadata-extraction process. Every individual URI is built from the base URI and the cleaned
 * table name. dataFormat must be set before any attribute is described, because each attribute is
 * linked to it.
 */
package com.solrevex.elico.ida.converters;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.ida.operator.MetaDataExtractor;
import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.MissingIOObjectException;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.ParameterService;
import com.solrevex.tools.Tools;
import com.solrevex.tools.container.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Creates a structural metadata description of an exampleset.
 */
public abstract class ExampleSetConverter implements OWLConstants {
	
	/**
	 * Written as a string fact in place of min, max, mean and standard deviation when a grouped
	 * numerical column carries no normalization flag.
	 */
	private static final String UNDEFINED_VALUE = "undefined";
		
	/**
	 * Subject of every table-level fact, including each contains-column and has-attribute link;
	 * set only in the constructor.
	 */
	private URI tableUri;
	/**
	 * Set in convert() before any attribute is handled, because createAttributeAndColumn links
	 * every attribute individual to it.
	 */
	private URI dataFormat;
	
	private ExampleSet exampleSet;
	private String location;
	private String tableName;
	
	/**
	 * Base for every individual URI; RAPID_I_GENERATED_URI is used when the constructor gets no
	 * base string.
	 */
	private URI ontologyBaseUri;

	/**
	 * A non-null base string that is not a valid URI throws URISyntaxException. location may be
	 * null, in which case convert writes no data-source-location fact.
	 */
	public ExampleSetConverter(ExampleSet exampleSet, String ontologyBaseUriString, String tableName, String location) throws URISyntaxException {
		this.exampleSet = exampleSet;
		if (ontologyBaseUriString != null)
			this.ontologyBaseUri = new URI(ontologyBaseUriString);
		else
			this.ontologyBaseUri = RAPID_I_GENERATED_URI;
		// The table individual is the base URI with fragment tableName; a null tableName yields
		// the fragment "null". tableName also prefixes every individual built by
		// makeIndividualName, so, as there, characters other than letters, digits and underscore
		// become _ (a name such as "my data" gives my_data).
		tableName = String.valueOf(tableName).replaceAll("[^a-zA-Z0-9_]", "_");
		// A fragment-only reference keeps the base's scheme, authority and path and sets only the
		// fragment, so a base ending in /onto with table my_data gives .../onto#my_data.
		this.tableUri = ontologyBaseUri.resolve("#" + tableName);
		this.location = location;
		this.tableName = tableName;
	}
	
	/**
	 * Sinks for the generated facts. A ConversionException thrown by an implementation passes
	 * straight out of convert().
	 */
	protected abstract void addObjectPropertyFact(URI subject, URI property, URI object) throws ConversionException;

	protected abstract void addClassFact(URI individual, URI classUri) throws ConversionException;

	protected abstract void addDataPropertyFact(URI subject, URI property, String value) throws ConversionException;

	protected abstract void addDataPropertyFact(URI subject, URI property, int value) throws ConversionException;

	protected abstract void addDataPropertyFact(URI subject, URI property, double value) throws ConversionException;
	
	protected abstract void addIndividualAnnotation(URI individual, URI property, String value) throws ConversionException;
	
	/** 
	 * Override if you need more metadata collected, but make sure you call super.preConvert().
	 */
	protected void preConvert() throws ConversionException {
		// addAxioms reads the unknown, count, mode, minimum, maximum, average and variance
		// statistics, so they are computed here before any attribute is described.
		exampleSet.recalculateAllAttributeStatistics();
	}
	
	/**
	 * Call setUseColumnGroups before this if grouping is wanted. Returns tableUri, because
	 * createIndividual returns the URI it was given.
	 */
	public final URI convert() throws ConversionException, URISyntaxException {
		preConvert();

		URI ioobject = createIndividual(tableUri, DATA_TABLE_URI);
		if (this.location != null) {
			addDataPropertyFact(tableUri, DATA_SOURCE_LOCATION_URI, this.location);
		}
		// Named <table>_data_format. It is created before the attribute loops because
		// createAttributeAndColumn adds contains-attribute facts to it.
		dataFormat = createIndividual(makeIndividualName("data_format"), DATA_FORMAT_URI);
		addObjectPropertyFact(tableUri, HAS_FORMAT_URI, dataFormat);
		addDataPropertyFact(tableUri, AMOUNT_OF_ROWS_URI, exampleSet.size());
		
	
		// In grouped mode special attributes keep their full per-attribute description, and only
		// regular ones are folded into groups.
		if (useColumnGroups) {
			// add axioms for special attributes
			Iterator<AttributeRole> roleIterator = exampleSet.getAttributes().specialAttributes();
			while (roleIterator.hasNext()) {
				AttributeRole role = roleIterator.next();
				addAxioms(role);
			}
			
			// add groups for regular attributes
			handleAttributesGroupwiseByGrouping();
		} else {
			// collect attribute statistics the slow way
			Iterator<AttributeRole> roleIterator = exampleSet.getAttributes().allAttributeRoles();
			while (roleIterator.hasNext()) {
				AttributeRole role = roleIterator.next();
				addAxioms(role);
			}
		}
		return ioobject;
	}
	
	/**
	 * Column type: an item or user identification role with an integer value type is key-like. A
	 * nominal attribute with 1 value is constant, with up to max(10, rows/10000) values
	 * categorial, and beyond that key-like for role id or nominal otherwise. Anything else is a
	 * timepoint for date-time values and scalar otherwise. With 500000 rows the limit is max(10,
	 * 50) = 50, so 40 values give categorial and 60 give nominal.
	 */
	private void addAxioms(AttributeRole role) throws ConversionException {
		Attribute attribute = role.getAttribute();
		String roleName = role.getSpecialName();
		
		URI columnTypeIndividual;
		if ((ROLE_ITEM_IDENTIFICATION.equals(roleName) || ROLE_USER_IDENTIFICATION.equals(roleName)) &&
		    Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.INTEGER)) {
			columnTypeIndividual = I_KEYLIKE;
		} else {
			if (attribute.isNominal()) {
				int numValues = attribute.getMapping().size();
				if (numValues == 1)
					columnTypeIndividual = I_CONSTANT;
				else if (numValues <= Math.max(10, exampleSet.size() / 10000))
					columnTypeIndividual = I_CATEGORIAL;
				else if ("id".equals(roleName)) {
					columnTypeIndividual = I_KEYLIKE;

				} else {
					columnTypeIndividual = I_NOMINAL;
				}
			} else {
				if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.DATE_TIME))
					columnTypeIndividual = I_TIMEPOINT;
				else
					columnTypeIndividual = I_SCALAR;
			}
		}
		// The sanitized names become <table>_att_<name> and <table>_column_<name>; two attribute
		// names that differ only in replaced characters give the same individual.
		URI attributeIndividual = makeIndividualName("att_" + attribute.getName());
		URI columnIndividual = makeIndividualName("column_" + attribute.getName());
				
		createAttributeAndColumn(columnTypeIndividual, attributeIndividual, columnIndividual, true, roleName);
		addDataPropertyFact(attributeIndividual, ATTRIBUTE_NAME, attribute.getName());
		// The unknown-value statistic is a double, and the cast truncates it to an int.
		addDataPropertyFact(columnIndividual, AMOUNT_OF_MISSING_VALUES_URI, (int)exampleSet.getStatistics(attribute, "unknown"));
		
		if (attribute.isNominal()) {
			// Count each mapped value would have if all were equally frequent; 1000 rows and 4
			// values give 250.
			double expectedCountForUniformDistribution = exampleSet.size() / (double)attribute.getMapping().size();
			
			for (String value : attribute.getMapping().getValues()) {
				URI possibleValueSubpropertyType = POSSIBLE_VALUE_URI;
				if (attribute != null) {
					double count = exampleSet.getStatistics(attribute, "count", value);
					// With an expected count of 250, a count above 375 is frequent, at most 125 is
					// rare, at most 25 is very rare, and anything else is a plain possible value.
					// A count of 100 falls at or below 125 but above 25, so it is rare.
					if (count > 1.5 * expectedCountForUniformDistribution) { // 50% more than expected
						possibleValueSubpropertyType = FREQUENT_VALUE_URI;
					} else if (count <= 0.5 * expectedCountForUniformDistribution) {
						if (count <= 0.1 * expectedCountForUniformDistribution) {
							possibleValueSubpropertyType = VERY_RARE_VALUE_URI;
						} else {
							possibleValueSubpropertyType = RARE_VALUE_URI;
						}
					} else {
						possibleValueSubpropertyType = POSSIBLE_VALUE_URI;
					}
				}
				addDataPropertyFact(columnIndividual, possibleValueSubpropertyType, value);
			}
			
			// The mode statistic is an index into the mapping; a negative index means there is no
			// mode, and then no modal-value fact is written.
			int modeIndex = (int)exampleSet.getStatistics(attribute, "mode");
			if (modeIndex >= 0) {
				String mode = attribute.getMapping().mapIndex(modeIndex);
				addDataPropertyFact(columnIndividual, MODAL_VALUE_URI, mode);
			}
			
			addDataPropertyFact(columnIndividual, AMOUNT_OF_DIFFERENT_VALUES_URI, attribute.getMapping().size());
		}
		
		if (attribute.isNumerical()) {
			double min = exampleSet.getStatistics(attribute, "minimum");
			double max = exampleSet.getStatistics(attribute, "maximum");
			double mean = exampleSet.getStatistics(attribute, "average");
			// The statistics give variance, so the standard deviation is its square root.
			double stddev = Math.sqrt(exampleSet.getStatistics(attribute, "variance"));
			
			addDataPropertyFact(columnIndividual, MINIMUM_VALUE_URI, min);
			addDataPropertyFact(columnIndividual, MAXIMUM_VALUE_URI, max);
			addDataPropertyFact(columnIndividual, MEAN_VALUE_URI, mean);
			addDataPropertyFact(columnIndividual, STANDARD_DEVIATION_URI, stddev);
		}
	}

	/**
	 * single picks single-attribute and single-column classes; false picks group classes. It then
	 * links data format to attribute, column to attribute, column to type and table to column, and
	 * finally table to attribute through the role-specific property.
	 */
	private void createAttributeAndColumn(URI columnTypeIndividual, URI attributeIndividual, URI columnIndividual, boolean single, String roleName) throws ConversionException {
		if (single) {
			createIndividual(attributeIndividual, SINGLE_ATTRIBUTE_URI);
			createIndividual(columnIndividual, SINGLE_COLUMN_URI);
		} else {
			createIndividual(attributeIndividual, ATTRIBUTE_GROUP_URI);
			createIndividual(columnIndividual, COLUMN_GROUP_URI);
		}
		
		addObjectPropertyFact(dataFormat, CONTAINS_ATTRIBUTE_URI, attributeIndividual);
		addObjectPropertyFact(columnIndividual, REPRESENTS_ATTRIBUTE_URI, attributeIndividual);
		addObjectPropertyFact(columnIndividual, COLUMN_HAS_TYPE_URI, columnTypeIndividual);				
		addObjectPropertyFact(tableUri, CONTAINS_COLUMN_URI, columnIndividual);
		
		assertHasAttribute(attributeIndividual, roleName);
	}

	/**
	 * Maps the role to a has-attribute sub-property. A null or regular role gives the
	 * input-attribute property, and any role not listed gives the generic has-attribute property.
	 */
	private void assertHasAttribute(URI attributeIndividual, String roleName)
			throws ConversionException {
		URI hasAttributeSubpropertyURI;
		if ("label".equals(roleName)) {
			hasAttributeSubpropertyURI = TARGET_ATTRIBUTE_URI;
		} else if ("weight".equals(roleName)) {
			hasAttributeSubpropertyURI = WEIGHTING_ATTRIBUTE_URI;
		} else if ("id".equals(roleName)) {
			hasAttributeSubpropertyURI = IDENTIFIER_URI;
		} else if ("outlier".equals(roleName)) {
			hasAttributeSubpropertyURI = OUTLIER_URI;
		} else if ("cluster".equals(roleName)) {
			hasAttributeSubpropertyURI = CLUSTER_ID_URI;
		} else if ("batch".equals(roleName)) {
			hasAttributeSubpropertyURI = BATCH_ID_URI;
		} else if ("prediction".equals(roleName)) {
			hasAttributeSubpropertyURI = PREDICTED_ATTRIBUTE_URI;
		} else if (ROLE_ITEM_IDENTIFICATION.equals(roleName)) {
			hasAttributeSubpropertyURI = ITEM_FOREIGN_KEY;
		} else if (ROLE_USER_IDENTIFICATION.equals(roleName)) {
			hasAttributeSubpropertyURI = USER_FOREIGN_KEY;
		} else if (roleName == null || "regular".equals(roleName)) {
			hasAttributeSubpropertyURI = INPUT_ATTRIBUTE_URI;
		} else {
			hasAttributeSubpropertyURI = HAS_ATTRIBUTE_URI;
		}
		addObjectPropertyFact(tableUri, hasAttributeSubpropertyURI, attributeIndividual);
	}
	
	public URI getOntologyBaseURI() {
		return this.ontologyBaseUri;
	}
	
	/**
	 * Runs AttributeGroupingProcess.xml on the example set. Its first output example set has one
	 * row per original attribute. Only consecutive regular rows with equal sort_key are merged
	 * into one group, so the group boundaries follow the row order of that output.
	 */
	private void handleAttributesGroupwiseByGrouping() throws ConversionException {
		int numberOfExamples = exampleSet.size();
		IOContainer result = runMetaDataExtractionProcess("AttributeGroupingProcess.xml");
		ExampleSet groupedAttributes;
		try {
			groupedAttributes = result.get(ExampleSet.class, 0);
		} catch (MissingIOObjectException e) {
			throw new ConversionException("Metadata analysis process did not generate results", e);
		}

		String oldSortKey = null;
		// Columns of the grouping output, looked up by name; each row describes one attribute of
		// the converted set.
		Attribute sortKeyAtt = groupedAttributes.getAttributes().get("sort_key");
		Attribute nameAtt = groupedAttributes.getAttributes().get("name");
		Attribute roleAtt = groupedAttributes.getAttributes().get("role");
		Attribute typeAtt = groupedAttributes.getAttributes().get("value_type");
		Attribute noValuesAtt = groupedAttributes.getAttributes().get("noOfValues");
		Attribute hasMVsAtt = groupedAttributes.getAttributes().get("hasMVs");
		Attribute rangeNormAtt = groupedAttributes.getAttributes().get("isRangeNormed");
		Attribute zNormAtt = groupedAttributes.getAttributes().get("isZNormed");
		
		List<String> attributesInCurrentGroup = new LinkedList<String>();
		URI attributeIndividual = null;
		// attributeIndividual is the group being built and attributesInCurrentGroup collects its
		// member names. A group's name and size facts are written only when the next group starts,
		// or after the loop.
		for (Example attributeExample : groupedAttributes) {
			String roleName = attributeExample.getValueAsString(roleAtt);
			// Special roles were already described one by one in convert(), so they are skipped
			// here.
			if (!"regular".equals(roleName)) // special attributes are handled individually
				continue;
			
			String sortKey = attributeExample.getValueAsString(sortKeyAtt);
			String name = attributeExample.getValueAsString(nameAtt);
			
			// For the first regular row oldSortKey is null, so equals fails and a new group
			// starts.
			if (sortKey.equals(oldSortKey)) {
				// we're still in the same group of attributes
				attributesInCurrentGroup.add(name);
			} else {
				// new group starts. complete last group and start a new one
				if (attributeIndividual != null) {
					// complete old group
					addDataPropertyFact(attributeIndividual, ATTRIBUTE_NAME, Tools.toString(attributesInCurrentGroup, "|"));
					addDataPropertyFact(attributeIndividual, NUM_ATTRIBUTES_IN_GROUP, attributesInCurrentGroup.size());
				}
				// Start new group
				attributeIndividual = makeIndividualName("att_group_" + sortKey);
				URI columnIndividual = makeIndividualName("column_group_" + sortKey);

				// Column type, distinct-value count, normalization and missing count are all taken
				// from the group's first row; later members add only their names.
				int valueType = (int)attributeExample.getValue(typeAtt);
				URI columnTypeIndividual;
				// determine column type and number of different values
				int numValues = 0;
				if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NOMINAL)) {
					int numValueClass = (int)attributeExample.getValue(noValuesAtt);
					// noOfValues holds a class code, which is turned back into an approximate
					// distinct-value count relative to the number of examples.
					numValues = MetaDataExtractor.getApproxiamteNumberOfValuesFromClass(numValueClass, numberOfExamples);
					if (numValues == 1)
						columnTypeIndividual = I_CONSTANT;
					else if (numValues <= Math.max(10, numberOfExamples / 10000))
						columnTypeIndividual = I_CATEGORIAL;
					else if ("id".equals(roleName)) {
						columnTypeIndividual = I_KEYLIKE;
					} else {
						columnTypeIndividual = I_NOMINAL;
					}
				} else {
					if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.DATE_TIME))
						columnTypeIndividual = I_TIMEPOINT;
					else
						columnTypeIndividual = I_SCALAR;
				}
				createAttributeAndColumn(columnTypeIndividual, attributeIndividual, columnIndividual, false, roleName);
				
				if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NOMINAL)) {
					addDataPropertyFact(columnIndividual, AMOUNT_OF_DIFFERENT_VALUES_URI, numValues);
				}
				
				if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NUMERICAL)) {
					boolean normalized = false;
					// A range-normalized column is known to span 0 to 1, so exact bounds are
					// written instead of statistics.
					if (attributeExample.getValue(rangeNormAtt) > 0) {
						addDataPropertyFact(columnIndividual, MINIMUM_VALUE_URI, 0);
						addDataPropertyFact(columnIndividual, MAXIMUM_VALUE_URI, 1);
						addClassFact(columnIndividual, RANGE_NORMALIZED_COLUMN_URI);
						normalized = true;
					} else {
						// undefined
						addDataPropertyFact(columnIndividual, MINIMUM_VALUE_URI, UNDEFINED_VALUE);
						addDataPropertyFact(columnIndividual, MAXIMUM_VALUE_URI, UNDEFINED_VALUE);
					}
					// A z-normalized column has mean 0 and standard deviation 1. A column with
					// both flags gets both class facts.
					if (attributeExample.getValue(zNormAtt) > 0) {
						addDataPropertyFact(columnIndividual, MEAN_VALUE_URI, 0);
						addDataPropertyFact(columnIndividual, STANDARD_DEVIATION_URI, 1);
						addClassFact(columnIndividual, Z_SCORE_NORMALIZED_COLUMN_URI);
						normalized = true;
					} else {
						// undefined
						addDataPropertyFact(columnIndividual, MEAN_VALUE_URI, UNDEFINED_VALUE);
						addDataPropertyFact(columnIndividual, STANDARD_DEVIATION_URI, UNDEFINED_VALUE);
					}
					// The unnormalized class is asserted only when neither flag is set.
					if (!normalized) {
						addClassFact(columnIndividual, UNNORMALIZED_COLUMN_URI);
					}
				}
				
				// hasMVs is likewise a class code, which is turned into an approximate
				// missing-value count.
				addDataPropertyFact(columnIndividual, AMOUNT_OF_MISSING_VALUES_URI, MetaDataExtractor.getApproxiamteNumberOfMissingsFromClass((int)attributeExample.getValue(hasMVsAtt), numberOfExamples));
				
				// The new group starts with just this row's attribute.
				attributesInCurrentGroup.clear();
				attributesInCurrentGroup.add(name);
				
				oldSortKey = sortKey;
			}
		}
		// Writes the facts for the last open group; when no regular row was seen there is no group
		// to complete.
		if (attributeIndividual != null) {
			// complete final group
			addDataPropertyFact(attributeIndividual, ATTRIBUTE_NAME, Tools.toString(attributesInCurrentGroup, "|"));
			addDataPropertyFact(attributeIndividual, NUM_ATTRIBUTES_IN_GROUP, attributesInCurrentGroup.size());
		}
	}

	
	/**
	 * Clustering output is read by position: nominal centroids and members are at indices 0 and 1,
	 * numerical ones at 2 and 3.
	 */
	private void handleAttributesGroupwiseByClustering() throws ConversionException {
		IOContainer result = runMetaDataExtractionProcess("AttributeClusteringProcess.xml");
		try {
			createNominalAttributeGroups(result.get(ExampleSet.class, 0), result.get(ExampleSet.class, 1));
		} catch (MissingIOObjectException e) {
			throw new ConversionException("Metadata clustering process did not return expected result: " + e, e);
		}
		try {
			createNumericalAttributeGroups(result.get(ExampleSet.class, 2), result.get(ExampleSet.class, 3));
		} catch (MissingIOObjectException e) {
			throw new ConversionException("Metadata clustering process did not return expected result: " + e, e);
		}
		
	}
	
	/**
	 * Loads the named process XML from the classpath resources, sets the num_numerical and
	 * num_nominal macros to 5, and runs it with the example set as its only input. Any exception
	 * from loading, parsing or running is rethrown as ConversionException.
	 */
	private IOContainer runMetaDataExtractionProcess(String processName) throws ConversionException {
		IOContainer result;
		try {
			String xml = Tools.readTextFile(ExampleSetConverter.class.getResourceAsStream("/com/solrevex/elico/ida/resources/" + processName));
			com.solrevex.Process process = new com.solrevex.Process(xml);
			process.getContext().addMacro(new Pair<String, String>("num_numerical", "5"));
			process.getContext().addMacro(new Pair<String, String>("num_nominal", "5"));
			result = process.run(new IOContainer(new IOObject[] { exampleSet }));
		} catch (Exception e) {
			throw new ConversionException("Failed to run metadata clustering process: " + e, e);
		}
		return result;
	}

	/**
	 * Each centroid row becomes one group typed categorial with a null role, so assertHasAttribute
	 * links it as an input attribute. Centroid values are rounded to the nearest int, so 2.6
	 * becomes 3.
	 */
	private void createNominalAttributeGroups(ExampleSet centroids, ExampleSet attributes)
			throws ConversionException {
		Attribute clusterNameAttribute = centroids.getAttributes().get("cluster");
		Attribute numMissingsAttribute = centroids.getAttributes().get("number_of_missings");
		Attribute numValuesAttribute = centroids.getAttributes().get("number_of_values");
		Map<String, List<String>> attributeClusterMembers = collectAttributeClusterMembers(attributes);
		
		for (Example centroidExample : centroids) {
			String cluster = centroidExample.getValueAsString(clusterNameAttribute);
			int numMissings = (int)Math.round(centroidExample.getValue(numMissingsAttribute));
			int numValues = (int)Math.round(centroidExample.getValue(numValuesAttribute));
			
			URI attributeIndividual = makeIndividualName("att_nom_" + cluster);
			URI columnIndividual = makeIndividualName("column_nom_" + cluster);
			createAttributeAndColumn(I_CATEGORIAL, attributeIndividual, columnIndividual, false, null);
			addDataPropertyFact(attributeIndividual, ATTRIBUTE_NAME, Tools.toString(attributeClusterMembers.get(cluster), "|"));
			addDataPropertyFact(columnIndividual, AMOUNT_OF_MISSING_VALUES_URI, numMissings);
			addDataPropertyFact(columnIndividual, AMOUNT_OF_DIFFERENT_VALUES_URI, numValues);
		}
	}

	/**
	 * Each centroid row becomes one scalar group. Min, max, average and standard deviation are
	 * copied as doubles, and the missing count is rounded.
	 */
	private void createNumericalAttributeGroups(ExampleSet centroids, ExampleSet attributes)
			throws ConversionException {
		Attribute clusterNameAttribute = centroids.getAttributes().get("cluster");
		Attribute numMissingsAttribute = centroids.getAttributes().get("number_of_missings");
		Attribute minAttribute = centroids.getAttributes().get("min");
		Attribute maxAttribute = centroids.getAttributes().get("max");
		Attribute avgAttribute = centroids.getAttributes().get("average");
		Attribute stdDevAttribute = centroids.getAttributes().get("standard_deviation");
		
		Map<String, List<String>> attributeClusterMembers = collectAttributeClusterMembers(attributes);
		
		for (Example centroidExample : centroids) {
			String cluster = centroidExample.getValueAsString(clusterNameAttribute);
			int numMissings = (int)Math.round(centroidExample.getValue(numMissingsAttribute));
			
			URI attributeIndividual = makeIndividualName("att_num_" + cluster);
			URI columnIndividual = makeIndividualName("column_num_" + cluster);
			createAttributeAndColumn(I_SCALAR, attributeIndividual, columnIndividual, false, null);
			addDataPropertyFact(attributeIndividual, ATTRIBUTE_NAME, Tools.toString(attributeClusterMembers.get(cluster), "|"));
			addDataPropertyFact(columnIndividual, AMOUNT_OF_MISSING_VALUES_URI, numMissings);
			addDataPropertyFact(columnIndividual, MINIMUM_VALUE_URI, centroidExample.getValue(minAttribute));
			addDataPropertyFact(columnIndividual, MAXIMUM_VALUE_URI, centroidExample.getValue(maxAttribute));
			addDataPropertyFact(columnIndividual, MEAN_VALUE_URI, centroidExample.getValue(avgAttribute));
			addDataPropertyFact(columnIndividual, STANDARD_DEVIATION_URI, centroidExample.getValue(stdDevAttribute));
		}
	}

	/** From cluster name to names of attributes in that cluster */
	private Map<String, List<String>> collectAttributeClusterMembers(ExampleSet attributeExampleSet)
			{
		Map<String, List<String>> attributesByClusterName = new HashMap<String, List<String>>();
		Attribute clusterAttribute = attributeExampleSet.getAttributes().getCluster();
		Attribute nameAttribute = attributeExampleSet.getAttributes().get("name");
		
		for (Example attributeExample : attributeExampleSet) {
			String thisAttributesCluster = attributeExample.getValueAsString(clusterAttribute);
			List<String> attributes = attributesByClusterName.get(thisAttributesCluster);
			if (attributes == null) {
				attributes = new LinkedList<String>();
				attributesByClusterName.put(thisAttributesCluster, attributes);
			}
			attributes.add(attributeExample.getValueAsString(nameAttribute));
		}
		return attributesByClusterName;
	}
	

	/**
	 * Asserts class membership and returns the same URI so that it can be used inline.
	 */
	private URI createIndividual(URI individualUri, URI classUri) throws ConversionException {
		addClassFact(individualUri, classUri);
		return individualUri;
	}
	
	/**
	 * After the replacement only ASCII letters, digits and underscore remain, which URLEncoder
	 * leaves unchanged; att_my col becomes #<table>_att_my_col. Every Java platform must support
	 * UTF-8, so the checked exception is only rethrown unchecked.
	 */
	private URI makeIndividualName(String name) {
		try {
			name = name.replaceAll("[^a-zA-Z0-9_]", "_");
			return ontologyBaseUri.resolve("#" + tableName + "_" + URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 not supported.", e);
		}
	}

	/**
	 * False by default, so convert describes each attribute on its own unless the setter is called
	 * first.
	 */
	private boolean useColumnGroups = false;
	/**
	 * With an integer value type these roles make a column key-like; they also map to the item and
	 * user foreign-key properties.
	 */
	private static final String ROLE_ITEM_IDENTIFICATION = "item identification";
	private static final String ROLE_USER_IDENTIFICATION = "user identification";
	
	/** Determines if the time-expensive calculation of column groups should be performed 
	 * instead of individually enumerating the (potentially numerous) columns*/
	public void setUseColumnGroups(boolean useColumnGroups) {
		this.useColumnGroups = useColumnGroups;
	}
	
	/** Determines if the time-expensive calculation of column groups should be performed 
	 * instead of individually enumerating the (potentially numerous) columns */
	public boolean isUseColumnGroups() {
		return useColumnGroups;
	}
	
	/**
	 * The threshold comes from the preference and defaults to 20. An unparsable value is logged
	 * and the default is kept. With the default, a set of 20 or more attributes returns true.
	 */
	public static boolean shouldUseColumnGrouping(ExampleSet exampleSet) {
		String groupingThresholdStr = ParameterService.getParameterValue(IDAPreferencesFactory.PROPERTY_IDA_COLUMN_GROUP_THRESHOLD);
		int groupingThreshold = 20;
		if (groupingThresholdStr != null) {
			try {
				groupingThreshold = Integer.parseInt(groupingThresholdStr);
			} catch (NumberFormatException e) {
				LogService.getRoot().log(Level.WARNING, "Illegal value for solrevex.elico.ida.converter.column_threshold: " + groupingThresholdStr);
			}
		}
		return exampleSet.getAttributes().size() >= groupingThreshold;
	}

}
