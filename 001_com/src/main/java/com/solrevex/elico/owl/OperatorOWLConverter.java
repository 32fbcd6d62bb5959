/*
 * Builds an OWL ontology describing the registered operators. Each operator description goes to
 * the first matching exporter in a fixed list, and this converter is passed along so exporters add
 * their axioms to the shared ontology. The constructor loads aggregated usage counts from a
 * bundled CSV and fills the exporter list. convert then sets up the ontology, imports the DMWF and
 * RapidI ontologies, and walks every operator key. Public helpers let the same ontology be
 * extended with parameter properties and queried for operator classes and usage counts.
 */
package com.solrevex.elico.owl;

import com.rapid_i.Launcher;
import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.opexport.AssociationRuleGeneratorExporter;
import com.solrevex.elico.owl.opexport.AttributeConstructionExporter;
import com.solrevex.elico.owl.opexport.AttributeFilterExporter;
import com.solrevex.elico.owl.opexport.AttributeSelectionOperatorExporter;
import com.solrevex.elico.owl.opexport.ChangeAttributeRoleExporter;
import com.solrevex.elico.owl.opexport.CorrelationMatrixExporter;
import com.solrevex.elico.owl.opexport.ExampleFilterExporter;
import com.solrevex.elico.owl.opexport.FPGrowthExporter;
import com.solrevex.elico.owl.opexport.GenerateLiftChartExporter;
import com.solrevex.elico.owl.opexport.LearnerExporter;
import com.solrevex.elico.owl.opexport.OperatorExporter;
import com.solrevex.elico.owl.opexport.OutlierExporter;
import com.solrevex.elico.owl.opexport.PerformanceEvaluatorExporter;
import com.solrevex.elico.owl.opexport.SamplingExporter;
import com.solrevex.elico.owl.opexport.SelectByWeightsExporter;
import com.solrevex.elico.owl.opexport.WeightingOperatorExporter;
import com.solrevex.elico.owl.opexport.preprocessing.DiscretizationExporter;
import com.solrevex.elico.owl.opexport.preprocessing.MissingValueReplenishmentExporter;
import com.solrevex.elico.owl.opexport.preprocessing.NominalToNumericExporter;
import com.solrevex.elico.owl.opexport.preprocessing.NormalizationExporter;
import com.solrevex.elico.owl.opexport.preprocessing.NumericToNominalExporter;
import com.solrevex.elico.owl.opexport.preprocessing.NumericalToBinominalExporter;
import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.NominalAttribute;
import com.solrevex.gui.renderer.RendererService;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.nio.CSVExampleSource;
import com.solrevex.tools.OperatorService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.semanticweb.owl.model.OWLConstantAnnotation;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;

/**
 * Converts the operator descriptions to OWL.
 */
public class OperatorOWLConverter extends AbstractConverter implements OWLConstants {

	private static final Logger LOGGER = Logger.getLogger(OperatorOWLConverter.class.getName());

	/**
	 * Order matters: convert and getOperatorClass both stop at the first exporter that accepts an
	 * operator, so an exporter listed earlier wins over later ones that would also match.
	 */
	private List<OperatorExporter> exporters = new LinkedList<OperatorExporter>();

	/**
	 * Null when the stats could not be loaded; usage lookups then report zero.
	 */
	private ExampleSet usageStats;

	public OperatorOWLConverter() {
		try {
			// A failure while loading is not fatal: it is logged, and the converter runs without
			// stats.
			usageStats = readStats();
			usageStats.remapIds();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error loading usage stats: " + e, e);
			usageStats = null;
		}
		exporters.add(new CorrelationMatrixExporter());
		exporters.add(new SelectByWeightsExporter());
		exporters.add(new AttributeSelectionOperatorExporter());
		exporters.add(new WeightingOperatorExporter());
		exporters.add(new GenerateLiftChartExporter());

		exporters.add(new PerformanceEvaluatorExporter());
		exporters.add(new FPGrowthExporter());
		exporters.add(new AssociationRuleGeneratorExporter());

		exporters.add(new AttributeConstructionExporter());
		exporters.add(new NormalizationExporter());
		exporters.add(new DiscretizationExporter());
		exporters.add(new MissingValueReplenishmentExporter());
		exporters.add(new NominalToNumericExporter());
		exporters.add(new NumericalToBinominalExporter());
		exporters.add(new NumericToNominalExporter());
		exporters.add(new LearnerExporter());
		exporters.add(new ChangeAttributeRoleExporter());
		exporters.add(new AttributeFilterExporter());
		exporters.add(new SamplingExporter());
		exporters.add(new OutlierExporter());
		exporters.add(new ExampleFilterExporter());

	}

	@Override
	public void convert() throws OWLOntologyCreationException,
			OWLOntologyChangeException, URISyntaxException {
		// The ontology is set up under the generated base URI and given both imports before any
		// exporter runs, since exporters add axioms through this converter.
		initialize(RAPID_I_GENERATED_URI.toString());
		addAxiom(getFactory().getOWLImportsDeclarationAxiom(getOntology(),
				DMWF_URI));
		addAxiom(getFactory().getOWLImportsDeclarationAxiom(getOntology(),
				RAPID_I_URI));

		// Starts with every exporter and drops each one once it exports an operator, so whatever
		// remains at the end is reported as unused.
		Set<OperatorExporter> unusedExporters = new HashSet<OperatorExporter>();
		unusedExporters.addAll(exporters);

		int opCount = 0;

		for (String name : OperatorService.getOperatorKeys()) {
			OperatorDescription opDesc = OperatorService
					.getOperatorDescription(name);
			// Operators flagged deprecated, or placed in a group whose name begins with
			// "deprecated", are not exported at all.
			if (opDesc.isDeprecated()
					|| opDesc.getGroup().startsWith("deprecated")) {
				continue;
			}

			for (OperatorExporter exp : exporters) {
				// An exporter that cannot handle chains skips any operator whose class is
				// OperatorChain or a subclass, leaving it to a later exporter in the list.
				if (!exp.canExportOperatorChains()
						&& OperatorChain.class.isAssignableFrom(opDesc
								.getOperatorClass())) {
					continue;
				}
				if (!exp.canExport(opDesc)) {
					continue;
				}

				// The first successful export ends the search for this operator, so each operator
				// is exported and counted at most once. If an export throws
				// OperatorCreationException, the failure is logged and the next matching exporter
				// is tried.
				try {
					exp.export(opDesc, this);
					unusedExporters.remove(exp);
					++opCount;
					break;
				} catch (OperatorCreationException e) {
					LOGGER.log(Level.WARNING,
							"Cannot export " + opDesc.getKey() + ": " + e, e);
				}
			}
		}
		// opCount counts operators, not exporters; operators that no exporter accepted are left
		// out without any log entry.
		LOGGER.info("Exported " + opCount + " operators.");
		if (!unusedExporters.isEmpty()) {
			LOGGER.warning("Unused exporters: " + unusedExporters);
		}

	}

	public void addSimpleParameterSubProperty(String parameterName)
			throws OWLOntologyChangeException {
		// For parameter "k" the property URI is the generated base with fragment
		// simpleParameter_k; URI.resolve throws IllegalArgumentException if the name holds
		// characters not allowed in a URI, such as a space.
		URI uri = RAPID_I_GENERATED_URI.resolve("#simpleParameter_"
				+ parameterName);
		OWLDataProperty parameterDataProperty = getFactory().getOWLDataProperty(
				uri);
		// The new property becomes a sub-property of the generic simple-parameter property and is
		// annotated with the parameter name as given, so the name can be read back without parsing
		// the URI.
		addAxiom(getFactory().getOWLSubDataPropertyAxiom(
				parameterDataProperty,
				getFactory().getOWLDataProperty(SIMPLE_PARAMETER_URI)));
		OWLConstantAnnotation annotation = getFactory()
				.getOWLConstantAnnotation(
						PARAMETER_NAME_URI,
						getFactory().getOWLTypedConstant(parameterName));
		addAxiom(getFactory().getOWLEntityAnnotationAxiom(
				parameterDataProperty, annotation));

	}

	/**
	 * Unlike convert, this match skips the deprecation and chain checks and uses only canExport,
	 * and the first accepting exporter supplies the class. Otherwise the fallback is "#RM_" plus
	 * the description's name, passed through escapeName and resolved against the generated base.
	 */
	public URI getOperatorClass(Operator op) {
		for (OperatorExporter exporter : exporters) {
			if (exporter.canExport(op.getOperatorDescription())) {
				return exporter.getSuperclassWithParameters(op);
			}
		}
		return RAPID_I_GENERATED_URI.resolve(escapeName("#RM_"
				+ op.getOperatorDescription().getName()));

	}

	public ExampleSet getUsageStats() {
		return usageStats;
	}

	/**
	 * Returns 0 when stats are unavailable or the key has no row; otherwise it returns the
	 * "execution" value truncated to int, so 12.7 gives 12.
	 */
	public int getUsageStatsValue(String operatorKey) {
		if (getUsageStats() == null) {
			return 0;
		}
		Attribute idAtt = getUsageStats().getAttributes().getId();
		Attribute usageAtt = getUsageStats().getAttributes().get("execution");
		// The cast requires the id attribute to be nominal; the operator key is mapped through its
		// value mapping to the number that getExampleFromId looks up.
		Example example = getUsageStats().getExampleFromId(
				((NominalAttribute) idAtt).getMapping().mapString(operatorKey));
		if (example == null) {
			LOGGER.warning("No usage stats for " + operatorKey);
			return 0;
		} else {
			return (int) example.getValue(usageAtt);
		}
	}

	/**
	 * If the resource is missing, statsURL is null, and the resulting exception is caught by the
	 * constructor. The URL is turned into a file path (e.g. %20 back into a space).
	 */
	private static ExampleSet readStats() throws OperatorCreationException,
			OperatorException, URISyntaxException {
		URL statsURL = OperatorOWLConverter.class
				.getResource("/com/solrevex/elico/owl/usagestats_aggregated.csv");
		// Creating the reader goes through OperatorService, which main initializes before it
		// constructs the converter.
		CSVExampleSource csvReader = OperatorService
				.createOperator(CSVExampleSource.class);
		csvReader.setParameter("csv_file", new File(statsURL.toURI()).getPath());
		ExampleSet stats = csvReader.read();
		// Making operator_key the id attribute is what lets getUsageStatsValue find a row by
		// operator key.
		stats.getAttributes().setId(
				stats.getAttributes().get("operator_key"));
		return stats;
	}

	/**
	 * Renderers and operators must be initialized before convert, because convert walks all
	 * registered operator keys. Argument: the output file.
	 */
	public static void main(String[] args) throws Exception {
		Launcher.ensureSolreVexHomeSet();
		System.setProperty("solrevex.home", "/home/user/workspace/SolreVex_Vega");
		RendererService.init();
		// OperatorService is initialized before the converter is built because the constructor
		// already creates a CSV reader operator to load the usage stats.
		OperatorService.init();

		AbstractConverter conv = new OperatorOWLConverter();
		conv.convert();

		// Without an argument, the ontology is written to a fixed default file.
		FileOutputStream os = new FileOutputStream(args.length > 0 ? args[0]
				: "/home/user/ontologies/dmo/e-LICO-DMO-RapidI-Generated.owl");
		conv.stream(os);
		os.close();
	}
}
