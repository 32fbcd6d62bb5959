/*
 * Exports the generated operator ontology once per class by running OperatorOWLConverter.main on a
 * file in a class-wide temporary folder, loads it as Ontologies, and checks the annotations
 * written for named operator classes. Each class is looked up as a fragment "#RM_<name>" of the
 * generated namespace. Its condition, effect, optional effect, operator key, usage count, port
 * names and superclass are read back through the same annotation lookup. The last test does not
 * read the file; it builds live operators and checks which class the converter assigns to each
 * one.
 */
package com.solrevex.elico.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.operator.Operator;
import com.solrevex.operator.nio.CSVExampleSource;
import com.solrevex.operator.preprocessing.filter.ChangeAttributeRole;
import com.solrevex.operator.preprocessing.normalization.Normalization;
import com.solrevex.tools.OperatorService;

import java.io.File;
import java.net.URI;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.semanticweb.owlapi.model.IRI;

public class OperatorOWLConverterTest implements OWLConstants {

    /**
     * A class rule, so the folder exists before the static export runs and stays alive until every
     * test in the class has finished.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loaded once in export and only read by the tests, so the tests can run in any order.
     */
    private static Ontologies owl;

    @BeforeClass
    public static void export() throws Exception {
        File out = new File(folder.getRoot(), "generated.owl");
        // The output path is the only argument; every test reads the file this one call writes.
        OperatorOWLConverter.main(new String[] { out.getPath() });
        owl = new Ontologies(out);
    }

    /** The class's condition contains the first part, its effect the second (null: it has no effect). */
    private static void assertClass(String name, String condition, String effect) {
        // Resolving a fragment-only reference replaces the base's fragment: "Fp_Growth" becomes
        // the generated namespace followed by "#RM_Fp_Growth".
        URI cls = RAPID_I_GENERATED_URI.resolve("#RM_" + name);
        Set<String> conditions = owl.annotations(cls, CONDITION_URI);
        // Exactly one condition annotation is required; a second one would fail here before its
        // content is checked.
        assertEquals(name, 1, conditions.size());
        assertTrue(name + ": " + conditions, conditions.iterator().next().contains(condition));
        Set<String> effects = owl.annotations(cls, EFFECT_URI);
        if (effect == null) {
            assertTrue(name + ": " + effects, effects.isEmpty());
        } else {
            // Only the first element the effect set's iterator returns is checked, so an expected
            // fragment must sit in that element.
            assertTrue(name + ": " + effects, effects.iterator().next().contains(effect));
        }
    }

    @Test
    public void mainWritesEachExportersConditionAndEffect() {
        // Each call checks only fragments of the texts, so wording around them may change without
        // failing the test.
        assertClass("Correlation_Matrix", "[MissingValueFreeDataTable and", "CorrelationMatrix(?Matrix)");
        assertClass("Select_By_Weights", "usesAW(?this, ?Weights)", "copy(?Dout, ?Din, {})");
        // A null effect requires the class to carry no effect annotation at all.
        assertClass("Optimize_Selection_Forward", "DataTable(?Din)", null);
        assertClass("Weight_By_Information_Gain", "TableWithFilledTarget(?Din)", "producesAW(?this, ?Weights)");
        assertClass("Create_Lift_Chart", "BinaryTargetTable(?Din)", "LiftChart(?LiftChart)");
        assertClass("Performance", "predictedAttribute(?Din, ?Prediction)", "PerformanceVector(?Performance)");
        assertClass("Fp_Growth", "(inputColumn only BinaryColumn)", "producesFIS(?this, ?ItemSet)");
        assertClass("Create_Association_Rules", "usesFIS(?this, ?ItemSet)", "AssociationRules(?Rules)");
        // Generate_Attributes_div is checked three times, each time with different parts of the
        // same single condition and effect, so all these pieces must appear together in one
        // annotation.
        assertClass("Generate_Attributes_div", "stringConcat(?TmpFct3, ?TmpFct2, \"/\")",
                "parameter_column(?this, ?ColumnTwo),\nrepresentsAttribute(?ColumnOne, ?AttributeOne),");
        assertClass("Generate_Attributes_div", "simpleParameter_function_descriptions(?this, ?TmpFct4)",
                "stringConcat(?TmpFct4, ?TmpFct3, ?AttNameTwo),\nsimpleParameter_function_descriptions(?this, ?TmpFct4)\n->");
        assertClass("Generate_Attributes_div", "simpleParameter_operation_name(?this, \"div\")",
                "representsAttribute(?ConstructedColumn, ?ConstructedAttribute),\nattributeName(?ConstructedAttribute, ?NewAttributeName),\n"
                        + "containsColumn(?Dout, ?ConstructedColumn),\nhasAttribute(?Dout, ?ConstructedAttribute)");
        assertClass("Normalize_range_transformation", "simpleParameter_method(?this, \"range transformation\")",
                "copy(?Dout, ?Din, {containsColumn(?Din, ?Column)}),\nnewFor(?NewColumn, <?Column>), representsAttribute(?NewColumn, ?Attribute),\n"
                        + "columnHasType(?NewColumn, iScalar), minimumValue(?NewColumn, 0), maximumValue(?NewColumn, 1)");
        assertClass("Discretize_By_Bins", "chooseIntDef(?Bins,2,5,1,3)", "possibleValue(?NewColumn,?Val)");
        assertClass("Replace_Missing_Values", "NonMissingValueFreeColumn(?Column)",
                "copy(?NewColumn, ?Column, {amountOfMissingValues(?Column, ?_)}),\namountOfMissingValues(?NewColumn, 0)");
        assertClass("Nominal_To_Numerical", "NominalColumn(?Column)", "amountOfMissingValues(?NewColumn, ?OldMissingCount)");
        assertClass("Numerical_To_Binominal", "ScalarColumn(?Column)", "columnHasType(?NewColumn, iBinary)");
        assertClass("Numerical_To_Polynominal", "ScalarColumn(?Column)", "columnHasType(?NewColumn, iCategorial),\ncontainsColumn(?Dout, ?NewColumn)");
        assertClass("Naive_Bayes", "TableWithFilledTarget(?Din)", "producesPredictionModel(?this, ?Model)");
        assertClass("Set_Role_label", "simpleParameter_target_role(?this, \"label\")", "targetAttribute(?Dout, ?Attribute)");
        assertClass("Select_Attributes_subset", "inputColumn(?Din, ?Column)", "simpleParameter_attributes(?this,?AttName)");
        // the single attribute is removed, as the effect says
        assertClass("Select_Attributes_single", "simpleParameter_invert_selection(?this, \"true\")",
                "copy(?Dout,?Din,{containsColumn(?Din, ?Column), hasAttribute(?Din,?Attribute)})");
        // The expected effect computes the new row count as the input's ?Rows times 0.1.
        assertClass("Sample", "amountOfRows(?Din, ?Rows)", "eval(?NewRows, @(?Rows * 0.1)@)");
        assertClass("Detect_Outlier_Distances", "(inputColumn only ScalarColumn)", "outlier(?Dout, ?OutlierAttribute)");
        assertClass("Filter_Examples_attribute_value_filter_outlier_0_3", "outlier(?Din, ?OutlierAttribute)",
                "outlier(?Din, ?OutlierAttribute),\nrepresentsAttribute(?OutlierColumn,?OutlierAttribute)");
        assertClass("Filter_Examples_attribute_value_filter_outlier_0_3", "simpleParameter_parameter_string(?this, \"outlier_0_3\")",
                "containsColumn(?Dout, ?NewOutlierColumn)");
    }

    @Test
    public void classesCarryOperatorKeySuperclassPortsAndOptionalEffects() {
        // The hyphen stays in the fragment as written.
        URI cls = RAPID_I_GENERATED_URI.resolve("#RM_Normalize_Z-transformation");
        assertEquals("[normalize]", owl.annotations(cls, OPERATOR_NAME_ANNOTATION_URI).toString());
        // usage counts by operator key, from the test's usagestats_aggregated.csv
        assertEquals("[1234]", owl.annotations(cls, USAGE_STATS_URI).toString());
        // An operator with no usage entry is expected to be annotated with 0 rather than left
        // without the annotation.
        assertEquals("[0]", owl.annotations(RAPID_I_GENERATED_URI.resolve("#RM_Naive_Bayes"), USAGE_STATS_URI).toString());
        // The superclass set must hold exactly one class, Normalization in the DMWF namespace;
        // toString wraps each IRI in angle brackets.
        assertEquals("[<" + DMWF_URI.resolve("#Normalization") + ">]", owl.getOntology().getOWLOntologyManager().getOWLDataFactory()
                .getOWLClass(IRI.create(cls)).getSuperClasses(owl.getOntology()).toString());
        // The string compares all three port names in the order the returned set prints them.
        assertEquals("[example set input, example set output, preprocessing model]", owl.annotations(cls, PORT_NAME_URI).toString());
        assertTrue(owl.annotations(cls, OPTIONAL_EFFECT_URI).toString().contains("eval(?NewMax,@((?Max - ?Mean) / ?StdDev)@)"));
        URI ranged = RAPID_I_GENERATED_URI.resolve("#RM_Normalize_range_transformation");
        assertTrue(owl.annotations(ranged, OPTIONAL_EFFECT_URI).toString().contains("eval(?NewStdDev, @(?StdDev / (?Max - ?Min))@)"));
        // FPGrowth's example set output only hands its input on
        assertEquals("[example set, frequent sets]", owl.annotations(RAPID_I_GENERATED_URI.resolve("#RM_Fp_Growth"), PORT_NAME_URI).toString());
        // the properties the discretization's condition concludes are declared
        assertTrue(owl.getOntology().containsDataPropertyInSignature(IRI.create(RAPID_I_GENERATED_URI.resolve("#simpleParameter_size_of_bins"))));
    }

    @Test
    public void operatorInstancesMapToTheClassOfTheirPresets() throws Exception {
        // Initialisation runs before any operator is created through OperatorService.
        SolreVex.init();
        OperatorOWLConverter converter = new OperatorOWLConverter();
        Operator normalize = OperatorService.createOperator(Normalization.class);
        // The second entry of the method list must map to the range-transformation class.
        normalize.setParameter("method", Normalization.NORMALIZATION_METHODS[1]);
        assertEquals(RAPID_I_GENERATED_URI.resolve("#RM_Normalize_range_transformation"), converter.getOperatorClass(normalize));
        Operator setRole = OperatorService.createOperator(ChangeAttributeRole.class);
        setRole.setParameter("target_role", "cluster");
        // As asserted, a target role of "cluster" maps to the plain RM_Set_Role class and not to a
        // preset subclass.
        assertEquals(RAPID_I_GENERATED_URI.resolve("#RM_Set_Role"), converter.getOperatorClass(setRole));
        // A freshly created operator with no parameters changed is expected to map to RM_Read_Csv.
        assertEquals(RAPID_I_GENERATED_URI.resolve("#RM_Read_Csv"), converter.getOperatorClass(OperatorService.createOperator(CSVExampleSource.class)));
    }
}
