/*
 * Checks the OWL that ExampleSetOWLConverter produces, either through main, given a repository
 * location and an output path, or through the constructor, convert() and getOWLHelper().stream.
 * The output is read back with Ontologies and queried by individuals resolved against the base
 * URI. writeIris builds the shared CSV fixture and is also used by the GUI export test.
 */
package com.solrevex.elico.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.example.Attribute;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.tools.Ontology;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleSetOWLConverterTest implements OWLConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 20 rows: a label, two plain real columns, a real column with 6 missing values, two columns
     * ranging from 0 to 1 and a nominal one with 3 values.
     */
    public static File writeIris(File repository, String name) throws Exception {
        // One header line plus 20 data rows.
        String[] lines = new String[21];
        // The first column carries a role suffix; the test expects "class" to come out as the
        // target attribute.
        lines[0] = "class:label,a,b,m,n1,n2,c";
        for (int i = 0; i < 20; i++) {
            // Rows with i % 5 == 0 (0, 5, 10, 15) are setosa and the other 16 are virginica; n1 is
            // 0.0 at i = 0, 1.0 at i = 1 and 0.5 elsewhere; n2 = i / 19 runs from 0 to 1; c cycles
            // through x, y and z.
            lines[i + 1] = (i % 5 == 0 ? "setosa" : "virginica") + "," + (1.5 + i) + "," + (3.25 * i) + ","
                    + (i % 3 == 0 && i < 18 ? "?" : Double.toString(i / 2.0)) + "," + (i == 0 ? "0.0" : i == 1 ? "1.0" : "0.5") + ","
                    + (i / 19.0) + "," + "xyz".charAt(i % 3);
        }
        // Written under elico/, so the entry's location is //Local/elico/<name>.
        return Ontologies.write(new File(repository, "elico/" + name + ".csv"), lines);
    }

    @Test
    public void mainExportsGroupedMetaDataOfRepositoryEntry() throws Exception {
        File repository = folder.newFolder("repository");
        writeIris(repository, "NormalIris");
        File out = new File(folder.getRoot(), "iris.owl");
        // Points the local repository at the temporary folder before main resolves the entry.
        System.setProperty("solrevex.repository.local", repository.getPath());

        // The arguments are the entry location, then the output file.
        ExampleSetOWLConverter.main(new String[] { "//Local/elico/NormalIris", out.getPath() });

        Ontologies owl = new Ontologies(out);
        URI base = URI.create("http://ontology.example/NormalIris");
        // The expected table fragment starts with a lowercase letter: normalIris.
        URI table = base.resolve("#normalIris");
        assertEquals(new TreeSet<String>(Arrays.asList(DATA_TABLE_URI.toString())), owl.types(table));
        assertEquals("[20]", owl.data(table, AMOUNT_OF_ROWS_URI).toString());
        // the label is described on its own, with its values
        URI label = base.resolve("#normalIris_column_class");
        // The label's column is reached through its att individual as the table's target
        // attribute.
        assertEquals("[" + base.resolve("#normalIris_att_class") + "]", owl.objects(table, TARGET_ATTRIBUTE_URI).toString());
        assertEquals("[virginica]", owl.data(label, FREQUENT_VALUE_URI).toString());
        assertEquals("[setosa]", owl.data(label, RARE_VALUE_URI).toString());
        // the regular columns in groups, by value type, missing values and normalization
        URI plain = base.resolve("#normalIris_att_group_real_0_0_0_0");
        // a and b share a value type and have no missing values or normalization, so they share
        // one group.
        assertEquals("[a|b]", owl.data(plain, ATTRIBUTE_NAME).toString());
        assertEquals("[2]", owl.data(plain, NUM_ATTRIBUTES_IN_GROUP).toString());
        assertTrue(owl.types(base.resolve("#normalIris_column_group_real_0_0_0_0")).contains(UNNORMALIZED_COLUMN_URI.toString()));
        assertEquals("[undefined]", owl.data(base.resolve("#normalIris_column_group_real_0_0_0_0"), MEAN_VALUE_URI).toString());
        URI missing = base.resolve("#normalIris_column_group_real_0_3_0_0");
        assertEquals("[5]", owl.data(missing, AMOUNT_OF_MISSING_VALUES_URI).toString());
        URI ranged = base.resolve("#normalIris_column_group_real_0_0_1_0");
        assertEquals("[n1|n2]", owl.data(base.resolve("#normalIris_att_group_real_0_0_1_0"), ATTRIBUTE_NAME).toString());
        // n1 and n2 both span exactly 0 to 1, so their group counts as range-normalized, with
        // maximum 1.
        assertTrue(owl.types(ranged).contains(RANGE_NORMALIZED_COLUMN_URI.toString()));
        assertEquals("[1]", owl.data(ranged, MAXIMUM_VALUE_URI).toString());
        URI nominal = base.resolve("#normalIris_column_group_polynominal_3_0_0_0");
        // c has the three distinct values x, y and z.
        assertEquals("[3]", owl.data(nominal, AMOUNT_OF_DIFFERENT_VALUES_URI).toString());
        assertEquals("[" + I_CATEGORIAL + "]", owl.objects(nominal, COLUMN_HAS_TYPE_URI).toString());
        // Four groups are expected as inputs: a|b, m, n1|n2 and c; the label is described
        // separately.
        assertEquals(4, owl.objects(table, INPUT_ATTRIBUTE_URI).size());
    }

    /** A table name with a space, as a repository entry may have, still names the table and its columns. */
    @Test
    public void tableNameWithSpaceNamesTheTable() throws Exception {
        Ontologies owl = write(convert("golf data"), folder.newFile("golf.owl"));
        URI base = URI.create("http://ontology.example/golf");
        // The space in "golf data" becomes an underscore, and columns are named
        // <table>_att_<column>.
        assertEquals("[" + DATA_TABLE_URI + "]", owl.types(base.resolve("#golf_data")).toString());
        assertEquals("[x]", owl.data(base.resolve("#golf_data_att_x"), ATTRIBUTE_NAME).toString());
    }

    /** Converts a table of one real column x (values 1, 2) under the name. */
    private static ExampleSetOWLConverter convert(String tableName) throws Exception {
        Attribute x = AttributeFactory.createAttribute("x", Ontology.REAL);
        MemoryExampleTable data = new MemoryExampleTable(new Attribute[] { x });
        data.addDataRow(new DoubleArrayDataRow(new double[] { 1 }));
        data.addDataRow(new DoubleArrayDataRow(new double[] { 2 }));
        ExampleSetOWLConverter converter = new ExampleSetOWLConverter(data.createExampleSet(), "http://ontology.example/golf", tableName, null);
        converter.convert();
        return converter;
    }

    private static Ontologies write(ExampleSetOWLConverter converter, File out) throws Exception {
        FileOutputStream os = new FileOutputStream(out);
        try {
            // Closed in finally so the whole file is written before it is parsed.
            converter.getOWLHelper().stream(os);
        } finally {
            os.close();
        }
        return new Ontologies(out);
    }
}
