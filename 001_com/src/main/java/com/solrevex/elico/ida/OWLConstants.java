/*
 * Holds the constant values shared by the IDA code: the execution service's WSDL location as a
 * string, the base URIs of the ontologies, integer codes for the kinds of description-logic
 * cardinality constraints, and URIs for individual classes, properties and operator types. Each
 * entity URI is built by resolving a fragment-only reference against one of the base URIs, so it
 * equals that base with the fragment appended. As interface fields they are all implicitly public,
 * static and final. They are initialized in declaration order, so the base URIs must stay above
 * the constants derived from them.
 */
package com.solrevex.elico.ida;

import java.net.URI;

/** Collection of constants for IDA.
 * 
 * Most of the constants refer to specific URIs from the ontology.
 */
public interface OWLConstants {

	// E-LICO service 
	public final static String E_LICO_EXECUTION_SERVICE_URL = "http://execution-service.example:8080/ExecutorService?wsdl";

	// E-LICO ontology definitions
	public final static URI CORE_URI = URI.create("http://www.e-LICO.eu/ontologies/dmo/e-Lico-eProPlan-Core.owl");
	/**
	 * Base for most entity constants below; for example DMWF_URI.resolve("#DataTable") yields this
	 * exact URI followed by #DataTable, since URI.resolve keeps every component of the base and
	 * replaces only the fragment.
	 */
	public final static URI DMWF_URI = URI.create("http://www.e-LICO.eu/ontologies/dmo/e-Lico-eProPlan-DMWF.owl");
	/**
	 * Among the constants shown, only PARAMETER_NAME_URI resolves against this base.
	 */
	public final static URI RAPID_I_GENERATED_URI = URI.create("http://www.e-LICO.eu/ontologies/dmo/e-LICO-DMO-RapidI-Generated.owl");
	public final static URI RAPID_MINER_PROCESSES_URI = URI.create("http://www.e-LICO.eu/ontologies/dmo/e-LICO-DMO-SolreVex-Processes.owl");
	/**
	 * Base for the constants resolved against it below, such as FREQUENT_ITEM_SETS_URI and
	 * CLUSTERER_URI; moving a constant to another base changes its full URI even when the fragment
	 * stays the same.
	 */
	public final static URI RAPID_I_URI = URI.create("http://www.e-LICO.eu/ontologies/dmo/e-LICO-DMO-RapidI.owl");
	/**
	 * This base has no trailing fragment, so resolving "#label" against it would give the
	 * rdf-schema URI with #label appended.
	 */
	public final static URI RDF_SCHEMA_URI = URI.create("http://www.w3.org/2000/01/rdf-schema");

	// Types of cardinality constraints for DL
	public final static int CARDINALITY_EQUALS = 0;
	/**
	 * The three cardinality codes are plain ints 0, 1 and 2, not URIs; code that compares or
	 * switches on them depends on the values staying distinct.
	 */
	public final static int CARDINALITY_MAX = 1;
	public final static int CARDINALITY_MIN = 2;

	/***********************************************************************************************
	 *                                                                                             *
	 *                                  RDF/OWL DATA TYPES                                         *
	 *                                                                                             *
	 **********************************************************************************************/

	// Resources
	public final static URI DATA_TABLE_URI = DMWF_URI.resolve("#DataTable");
	/**
	 * The three model kinds have separate fragments, so a prediction model URI never equals
	 * MODEL_URI itself.
	 */
	public final static URI MODEL_URI = DMWF_URI.resolve("#Model");
	public final static URI PREDICTION_MODEL_URI = DMWF_URI.resolve("#PredictionModel");
	public final static URI PREPROCESSING_MODEL_URI = DMWF_URI.resolve("#PreprocessingModel");
	/**
	 * Resolved against CORE_URI, unlike the DMWF neighbours around it, so the two bases must not
	 * be swapped here.
	 */
	public final static URI IOOBJECT_URI = CORE_URI.resolve("#IOObject");
	public final static URI PERFORMANCE_VECTOR_URI = DMWF_URI.resolve("#PerformanceVector");

	/**
	 * A single attribute and an attribute group are distinct class URIs, paralleled by the single
	 * column and column group pair below.
	 */
	public final static URI SINGLE_ATTRIBUTE_URI = DMWF_URI.resolve("#SingleAttribute");
	public final static URI ATTRIBUTE_GROUP_URI = DMWF_URI.resolve("#AttributeGroup");

	public final static URI SINGLE_COLUMN_URI = DMWF_URI.resolve("#SingleDataColumn");
	public final static URI COLUMN_GROUP_URI = DMWF_URI.resolve("#DataColumnGroup");
	/**
	 * Grouped with the column classes, but its fragment starts lower-case like the relation
	 * constants and its name lacks the _URI suffix.
	 */
	public final static URI NUM_ATTRIBUTES_IN_GROUP = DMWF_URI.resolve("#noOfAttributesInGroup");


	/**
	 * Three mutually distinct URIs, one for each normalization state of a column.
	 */
	public final static URI RANGE_NORMALIZED_COLUMN_URI = DMWF_URI.resolve("#RangeNormalizedColumn");
	public final static URI Z_SCORE_NORMALIZED_COLUMN_URI = DMWF_URI.resolve("#ZScoreNormalizedColumn");
	public final static URI UNNORMALIZED_COLUMN_URI = DMWF_URI.resolve("#UnNormalizedColumn");

	/**
	 * Both item-set related constants resolve against RAPID_I_URI, not DMWF_URI.
	 */
	public final static URI FREQUENT_ITEM_SETS_URI = RAPID_I_URI.resolve("#FrequentItemSets");
	public final static URI ASSOCIATION_RULES_URI = RAPID_I_URI.resolve("#AssociationRules");

	/**
	 * Class URI for column types; the seven constants that follow are separate type URIs in the
	 * same ontology.
	 */
	public final static URI COLUMN_TYPE_URI = DMWF_URI.resolve("#ColumnType");
	public final static URI CONSTANT = DMWF_URI.resolve("#Constant");
	public final static URI BINARY = DMWF_URI.resolve("#Binary");
	public final static URI CATEGORIAL = DMWF_URI.resolve("#Categorial");
	public final static URI KEYLIKE = DMWF_URI.resolve("#KeyLike");
	public final static URI NOMINAL = DMWF_URI.resolve("#Nominal");
	public final static URI TIMEPOINT = DMWF_URI.resolve("#TimePoint");
	public final static URI SCALAR = DMWF_URI.resolve("#Scalar");

	/**
	 * The same seven names with an added "i" prefix in the fragment; each is a distinct URI and
	 * never equals its counterpart above, for example I_BINARY differs from BINARY.
	 */
	public final static URI I_CONSTANT = DMWF_URI.resolve("#iConstant");
	public final static URI I_BINARY = DMWF_URI.resolve("#iBinary");
	public final static URI I_CATEGORIAL = DMWF_URI.resolve("#iCategorial");
	public final static URI I_KEYLIKE = DMWF_URI.resolve("#iKeyLike");
	public final static URI I_NOMINAL = DMWF_URI.resolve("#iNominal");
	public final static URI I_TIMEPOINT = DMWF_URI.resolve("#iTimePoint");
	public final static URI I_SCALAR = DMWF_URI.resolve("#iScalar");
	
	/**
	 * Lower-case fragments, so these two resolve to property-style names rather than class names.
	 */
	public final static URI USER_FOREIGN_KEY = DMWF_URI.resolve("#userForeignKey");
	public final static URI ITEM_FOREIGN_KEY = DMWF_URI.resolve("#itemForeignKey");
	/**
	 * Resolves to the "#iKeyLike" fragment, the same as I_KEYLIKE, so the two constants compare
	 * equal under URI.equals.
	 */
	public final static URI I_IKEYLIKE_FOREIGN_KEY = DMWF_URI.resolve("#iKeyLike");
	
	// Relations 

	public final static URI CONTAINS_COLUMN_URI = DMWF_URI.resolve("#containsColumn");
	/**
	 * Relation URIs follow; nearly all resolve against DMWF_URI, and the few exceptions name
	 * CORE_URI explicitly.
	 */
	public final static URI CONTAINS_ATTRIBUTE_URI = DMWF_URI.resolve("#containsAttribute");
	public final static URI COLUMN_HAS_TYPE_URI = DMWF_URI.resolve("#columnHasType");
	public final static URI REPRESENTS_ATTRIBUTE_URI = DMWF_URI.resolve("#representsAttribute");
	public final static URI HAS_ATTRIBUTE_URI = DMWF_URI.resolve("#hasAttribute");
	public final static URI INPUT_ATTRIBUTE_URI = DMWF_URI.resolve("#inputAttribute");
	/**
	 * The role properties from here through WEIGHTING_ATTRIBUTE_URI are separate fragments, so
	 * matching one role does not match another.
	 */
	public final static URI SPECIAL_ATTRIBUTE_URI = DMWF_URI.resolve("#specialAttribute");
	public final static URI BATCH_ID_URI = DMWF_URI.resolve("#batchId");
	public final static URI CLUSTER_ID_URI = DMWF_URI.resolve("#clusterID");
	public final static URI IDENTIFIER_URI = DMWF_URI.resolve("#identifier");
	public final static URI IGNORE_ATTRIBUTE_URI = DMWF_URI.resolve("#ignoreAttribute");
	public final static URI OUTLIER_URI = DMWF_URI.resolve("#outlier");
	public final static URI PREDICTED_ATTRIBUTE_URI = DMWF_URI.resolve("#predictedAttribute");
	public final static URI TARGET_ATTRIBUTE_URI = DMWF_URI.resolve("#targetAttribute");
	public final static URI WEIGHTING_ATTRIBUTE_URI = DMWF_URI.resolve("#weightingAttribute");
	/**
	 * Five value-frequency properties with distinct fragments, from possibleValue through
	 * veryFrequentValue.
	 */
	public final static URI POSSIBLE_VALUE_URI = DMWF_URI.resolve("#possibleValue");
	public final static URI RARE_VALUE_URI = DMWF_URI.resolve("#rareValue");
	public final static URI VERY_RARE_VALUE_URI = DMWF_URI.resolve("#veryRareValue");
	public final static URI FREQUENT_VALUE_URI = DMWF_URI.resolve("#frequentValue");
	public final static URI VERY_FREQUENT_VALUE_URI = DMWF_URI.resolve("#veryFrequentValue");
	/**
	 * Statistic properties resolved against DMWF_URI; the fragments are camel-case and must match
	 * the ontology spelling exactly.
	 */
	public final static URI MAXIMUM_VALUE_URI = DMWF_URI.resolve("#maximumValue");
	public final static URI MINIMUM_VALUE_URI = DMWF_URI.resolve("#minimumValue");
	public final static URI MODAL_VALUE_URI = DMWF_URI.resolve("#modalValue");
	public final static URI MEAN_VALUE_URI = DMWF_URI.resolve("#meanValue");
	public final static URI STANDARD_DEVIATION_URI = DMWF_URI.resolve("#standardDeviation");
	/**
	 * Unlike its neighbours this name has no _URI suffix, although it is a URI built the same way.
	 */
	public final static URI ATTRIBUTE_NAME = DMWF_URI.resolve("#attributeName");

	/**
	 * Count-style properties for rows, missing values and distinct values.
	 */
	public final static URI AMOUNT_OF_ROWS_URI = DMWF_URI.resolve("#amountOfRows");
	public final static URI AMOUNT_OF_MISSING_VALUES_URI = DMWF_URI.resolve("#amountOfMissingValues");
	public final static URI AMOUNT_OF_DIFFERENT_VALUES_URI = DMWF_URI.resolve("#amountOfDifferentValues");
	/**
	 * The generic uses relation comes from CORE_URI while the specialised uses* relations below
	 * come from DMWF_URI, so a generic and a specialised constant never compare equal.
	 */
	public final static URI USES_URI = CORE_URI.resolve("#uses");
	public final static URI USES_AW_URI = DMWF_URI.resolve("#usesAW");
	public final static URI USES_DATA_URI = DMWF_URI.resolve("#usesData");
	public final static URI USES_FIS_URI = DMWF_URI.resolve("#usesFIS"); 
	public final static URI USES_MODEL_URI = DMWF_URI.resolve("#usesModel"); 
	/**
	 * Same split as for uses: the generic produces relation from CORE_URI, the specialised
	 * produces* relations from DMWF_URI.
	 */
	public final static URI PRODUCES_URI = CORE_URI.resolve("#produces");
	public final static URI PRODUCES_AW_URI = DMWF_URI.resolve("#producesAW");
	public final static URI PRODUCES_FIS_URI = DMWF_URI.resolve("#producesFIS");
	public final static URI PRODUCES_DATA_URI = DMWF_URI.resolve("#producesData");
	public final static URI PRODUCES_PREDICTIONMODEL_URI = DMWF_URI.resolve("#producesPredictionModel");
	public final static URI PRODUCES_PREPROPMODEL_URI = DMWF_URI.resolve("#producesPrePropModel");
	/**
	 * Condition and effect both resolve against CORE_URI.
	 */
	public final static URI CONDITION_URI = CORE_URI.resolve("#condition");
	public final static URI EFFECT_URI = CORE_URI.resolve("#effect");
	
	
	/**
	 * The source location comes from RAPID_I_URI and the port name from CORE_URI;
	 * DATA_SOURCE_LOCATION_URI further down uses a different fragment.
	 */
	public final static URI SOURCE_LOCATION_URI = RAPID_I_URI.resolve("#sourceLocation");
	public final static URI PORT_NAME_URI = CORE_URI.resolve("#portName");

	/**
	 * The constant name and the fragment differ: this URI holds the operatorFrequency fragment.
	 */
	public final static URI USAGE_STATS_URI = DMWF_URI.resolve("#operatorFrequency");

	/**
	 * An ontology entity URI, separate from the WSDL string E_LICO_EXECUTION_SERVICE_URL at the
	 * top.
	 */
	public final static URI EXECUTION_SERVICE_URI = CORE_URI.resolve("#ExecutionServiceURI");

	/**
	 * Both operator-name constants resolve to the same "#operatorName" URI, so either one matches
	 * wherever the other is used.
	 */
	public final static URI OPERATOR_NAME_ANNOTATION_URI = CORE_URI.resolve("#operatorName");
	public final static URI OPERATOR_NAME_DATA_PROPERTY_URI = CORE_URI.resolve("#operatorName");
	public final static URI PARAMETER_NAME_URI = RAPID_I_GENERATED_URI.resolve("#parameterName");
	
	/**
	 * Operator category URIs with mixed bases; each constant's base must be kept as it is, or the
	 * URI will no longer match.
	 */
	public final static URI REPORTING_URI = RAPID_I_URI.resolve("#Reporting");
	public final static URI REFORMAT_DATA_URI = DMWF_URI.resolve("#ReformatData");
	public final static URI DATATABLE_PROCESSING_URI = DMWF_URI.resolve("#DataTableProcessing");
	/**
	 * The fragment is plural, PredictiveSupervisedLearners, and has to match the ontology as
	 * written.
	 */
	public final static URI PREDICTIVE_SUPERVISED_LEARNER_URI = DMWF_URI.resolve("#PredictiveSupervisedLearners");
	public final static URI UNSUPERVISED_LEARNER_URI = RAPID_I_URI.resolve("#UnsupervisedLearner");
	public final static URI CLASSIFICATION_LEARNER_URI = DMWF_URI.resolve("#ClassificationLearner");
	public final static URI REGRESSION_LEARNER_URI = DMWF_URI.resolve("#RegressionLearner");
	public final static URI ATTRIBUTE_REDUCTION_URI = DMWF_URI.resolve("#AttributeReduction");
	public final static URI INSTANCE_REDUCTION_URI = DMWF_URI.resolve("#InstanceReduction");
	public final static URI CLUSTERER_URI = RAPID_I_URI.resolve("#Clusterer");
	public final static URI WEIGHTING_OPERATOR_URI = RAPID_I_URI.resolve("#WeightingOperator");
	/**
	 * The generic operator class is in CORE_URI; RM_OPERATOR_URI is a separate class in
	 * RAPID_I_URI.
	 */
	public final static URI OPERATOR_URI = CORE_URI.resolve("#Operator");
	public final static URI RM_OPERATOR_URI = RAPID_I_URI.resolve("#RM_Operator");

	/**
	 * Sampling resolves against DMWF_URI, and the three operator kinds after it against
	 * RAPID_I_URI.
	 */
	public final static URI SAMPLING_URI = DMWF_URI.resolve("#Sampling");
	public final static URI OUTLIER_DETECTION_URI = RAPID_I_URI.resolve("#OutlierDetection");
	public final static URI ATTRIBUTE_SELECTION_OP_URI = RAPID_I_URI.resolve("#AttributeSelectionOperator");
	public final static URI ATTRIBUTE_WEIGHTING_OP_URI = RAPID_I_URI.resolve("#AttributeWeightingOperator");

	/**
	 * Model application, evaluation and processing are distinct class URIs in DMWF_URI.
	 */
	public final static URI MODEL_APPLICATION_URI = DMWF_URI.resolve("#ModelApplication");
	public final static URI MODEL_EVALUATION_URI = DMWF_URI.resolve("#ModelEvaluation");
	public final static URI MODEL_PROCESSING_URI = DMWF_URI.resolve("#ModelProcessing");

	/**
	 * Basic operator, operator type relation and simple parameter all come from CORE_URI.
	 */
	public final static URI BASIC_OPERATOR_URI = CORE_URI.resolve("#BasicOperator");
	public final static URI OPERATOR_HAS_TYPE_URI = CORE_URI.resolve("#operatorHasType");
	public final static URI SIMPLE_PARAMETER_URI = CORE_URI.resolve("#simpleParameter");
	
	public final static URI DATA_SOURCE_LOCATION_URI = RAPID_I_URI.resolve("#dataSourceLocation");
	/**
	 * hasFormat is the relation and DataFormat the class it points to; both are in DMWF_URI.
	 */
	public final static URI HAS_FORMAT_URI = DMWF_URI.resolve("#hasFormat");
	public final static URI DATA_FORMAT_URI = DMWF_URI.resolve("#DataFormat");
	
	/**
	 * Result object classes resolved against RAPID_I_URI.
	 */
	public final static URI ATTRIBUTE_WEIGHTS_URI = RAPID_I_URI.resolve("#AttributeWeights");
	public final static URI CORRELATION_MATRIC_URI = RAPID_I_URI.resolve("#CorrelationMatrix");
	public final static URI LIFTCHART_URI = RAPID_I_URI.resolve("#LiftChart");
	
	/**
	 * Resolved against CORE_URI with the fragment spelled "optional_effect", with an underscore,
	 * unlike the camel-case EFFECT_URI.
	 */
	public final static URI OPTIONAL_EFFECT_URI = CORE_URI.resolve("#optional_effect");
}
