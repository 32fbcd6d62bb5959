/*
 * Runs the extract_metadata operator inside a small process built from XML and feeds it a five-row
 * example set. Its output table becomes a map from each row's id to that row's values joined by
 * spaces, so assertions compare whole rows as strings. The other tests vary the parameters or the
 * input data. One test calls the static helpers that turn a class back into an approximate count,
 * including the failing case.
 */
package com.solrevex.elico.ida.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solrevex.Process;
import com.solrevex.SolreVex;
import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.IOContainer;
import com.solrevex.tools.Ontology;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class MetaDataExtractorTest {

    @BeforeClass
    public static void initHost() {
        // The embedded mode without UI is chosen before init(), once for the whole class.
        SolreVex.setExecutionMode(SolreVex.ExecutionMode.EMBEDDED_WITHOUT_UI);
        SolreVex.init();
    }

    /** x: 0, 0.5, 1, ?, 0.5; c: a a a a b; the label y: 1 2 3 4 5. */
    private static ExampleSet data() {
        Attribute x = AttributeFactory.createAttribute("x", Ontology.REAL);
        Attribute c = AttributeFactory.createAttribute("c", Ontology.POLYNOMINAL);
        Attribute y = AttributeFactory.createAttribute("y", Ontology.INTEGER);
        // The order x, c, y fixes the order of the values in each data row.
        MemoryExampleTable table = new MemoryExampleTable(new Attribute[] { x, c, y });
        double[] xs = { 0, 0.5, 1, Double.NaN, 0.5 };
        for (int i = 0; i < xs.length; i++) {
            // mapString returns the index for "a" (rows 0 to 3) or "b" (row 4), stored as the
            // row's double; y gets 1 to 5.
            table.addDataRow(new DoubleArrayDataRow(new double[] { xs[i], c.getMapping().mapString(i < 4 ? "a" : "b"), i + 1 }));
        }
        ExampleSet exampleSet = table.createExampleSet();
        // Makes y the label, which appears as "label" in the role column of its output row.
        exampleSet.getAttributes().setSpecialAttribute(y, "label");
        return exampleSet;
    }

    /** Runs the operator in a process with the given parameters; each row as its values separated by spaces. */
    private static Map<String, String> extract(String parameters) throws Exception {
        return extract(parameters, data());
    }

    private static Map<String, String> extract(String parameters, ExampleSet data) throws Exception {
        // Parameters are spliced into the operator element; the connections wire input 1 through
        // the operator to result 1.
        Process process = new Process("<process><operator name=\"md\" class=\"elico:extract_metadata\">" + parameters + "</operator>"
                + "<connect from_port=\"input 1\" to_op=\"md\" to_port=\"example set input\"/>"
                + "<connect from_op=\"md\" from_port=\"example set output\" to_port=\"result 1\"/></process>");
        ExampleSet rows = process.run(new IOContainer(data)).get(ExampleSet.class);
        Map<String, String> byName = new LinkedHashMap<String, String>();
        for (Example row : rows) {
            StringBuilder values = new StringBuilder();
            // Values are joined in the order the roles iterate, special attributes included, so
            // the expected strings depend on that order.
            for (Iterator<AttributeRole> roles = rows.getAttributes().allAttributeRoles(); roles.hasNext();) {
                values.append(values.length() > 0 ? " " : "").append(row.getValueAsString(roles.next().getAttribute()));
            }
            // Rows are keyed by their id value, and a repeated id would overwrite the earlier row;
            // LinkedHashMap keeps output order, which the keySet assertions check.
            byName.put(row.getValueAsString(rows.getAttributes().getId()), values.toString());
        }
        return byName;
    }

    @Test
    public void oneRowPerAttributeWithItsStatisticsAndClasses() throws Exception {
        Map<String, String> rows = extract("");
        // x's stddev of 0.408 is the sample deviation of its four known values 0, 0.5, 1 and 0.5:
        // the squared deviations sum to 0.5, and 0.5 / 3 has a square root of 0.408.
        assertEquals("[x, c, y]", rows.keySet().toString());
        // name role type missings values min max average stddev hasMVs rangeNormed zNormed frequent rare noOfValues
        assertEquals("x regular real 1 ? 0.0 1.0 0.5 0.408248290463863 2 1 0 0 0 0", rows.get("x"));
        // c holds "a" four times and "b" once, which gives two values and no numeric statistics.
        assertEquals("c regular polynominal 0 2 ? ? ? ? 0 0 0 1 1 2", rows.get("c"));
        // y runs from 1 to 5 with mean 3 and sample stddev sqrt(2.5) = 1.581.
        assertEquals("y label integer 0 ? 1.0 5.0 3.0 1.5811388300841898 0 0 0 0 0 0", rows.get("y"));
    }

    /** A nominal attribute whose values are all missing has no value to count: it gets a row all the same. */
    @Test
    public void nominalAttributeWithoutValuesGetsARow() throws Exception {
        Attribute n = AttributeFactory.createAttribute("n", Ontology.NOMINAL);
        MemoryExampleTable table = new MemoryExampleTable(new Attribute[] { n });
        table.addDataRow(new DoubleArrayDataRow(new double[] { Double.NaN }));
        table.addDataRow(new DoubleArrayDataRow(new double[] { Double.NaN }));
        // Both cells are missing, which gives 2 missings, 0 values and no statistics.
        assertEquals("n regular nominal 2 0 ? ? ? ? 4 0 0 0 0 1", extract("", table.createExampleSet()).get("n"));
    }

    @Test
    public void parametersSelectRegularAttributesOfOneValueType() throws Exception {
        // only_regular drops the label y.
        assertEquals("[x, c]", extract("<parameter key=\"only_regular\" value=\"true\"/>").keySet().toString());
        assertEquals("[c]", extract("<parameter key=\"value_type\" value=\"nominal\"/>").keySet().toString());
        // Without only_regular, the numeric filter keeps the label y (integer) next to x (real).
        assertEquals("[x, y]", extract("<parameter key=\"value_type\" value=\"numeric\"/>").keySet().toString());
    }

    @Test
    public void classesMapBackToApproximateCounts() throws Exception {
        assertEquals(250, MetaDataExtractor.getApproxiamteNumberOfMissingsFromClass(3, 1000));
        assertEquals(10, MetaDataExtractor.getApproxiamteNumberOfValuesFromClass(4, 1000));
        assertEquals(100, MetaDataExtractor.getApproxiamteNumberOfValuesFromClass(6, 1000));
        // Class 0 maps to no count; the ConversionException message names the class.
        try {
            MetaDataExtractor.getApproxiamteNumberOfValuesFromClass(0, 1000);
            fail("class 0 has no count");
        } catch (ConversionException e) {
            assertEquals("Illegal number of values class: 0", e.getMessage());
        }
    }
}
