/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.nio;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads a CSV file: the first row names the columns ("name" or "name:role" for a special
 * attribute); an empty cell or "?" is missing. A column whose values are all numbers is integer
 * (whole numbers) or real, any other polynominal.
 */
public class CSVExampleSource extends Operator {

    private final OutputPort output = getOutputPorts().createPort("output");

    public CSVExampleSource(OperatorDescription description) {
        super(description);
        getTransformer().addGenerationRule(output, ExampleSet.class);
    }

    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeString("csv_file", "The file to read.", null));
        types.add(new ParameterTypeString("column_separators", "The characters separating columns.", ","));
        return types;
    }

    public ExampleSet read() throws OperatorException {
        return read(new File(getParameter("csv_file")), getParameter("column_separators"));
    }

    @Override
    public void doWork() throws OperatorException {
        output.deliver(read());
    }

    public static ExampleSet read(File file, String separators) throws OperatorException {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            for (String line : Tools.readTextFile(file).split("\r?\n")) {
                if (!line.trim().isEmpty()) {
                    String[] cells = line.split("[" + Pattern.quote(separators) + "]", -1);
                    for (int i = 0; i < cells.length; i++) {
                        cells[i] = cells[i].trim().replaceAll("^\"(.*)\"$", "$1");
                    }
                    rows.add(cells);
                }
            }
        } catch (IOException e) {
            throw new OperatorException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        if (rows.isEmpty()) {
            throw new OperatorException("No column names in " + file + ".");
        }
        String[] header = rows.remove(0);
        Attribute[] attributes = new Attribute[header.length];
        for (int column = 0; column < header.length; column++) {
            String name = header[column].contains(":") ? header[column].substring(0, header[column].lastIndexOf(':')) : header[column];
            attributes[column] = AttributeFactory.createAttribute(name, valueType(rows, column));
        }
        MemoryExampleTable table = new MemoryExampleTable(attributes);
        for (String[] cells : rows) {
            double[] data = new double[attributes.length];
            for (int column = 0; column < attributes.length; column++) {
                String cell = column < cells.length ? cells[column] : "";
                data[column] = missing(cell) ? Double.NaN
                        : attributes[column].isNominal() ? attributes[column].getMapping().mapString(cell) : Double.parseDouble(cell);
            }
            table.addDataRow(new DoubleArrayDataRow(data));
        }
        ExampleSet exampleSet = table.createExampleSet();
        for (int column = 0; column < header.length; column++) {
            if (header[column].contains(":")) {
                exampleSet.getAttributes().setSpecialAttribute(attributes[column], header[column].substring(header[column].lastIndexOf(':') + 1));
            }
        }
        return exampleSet;
    }

    private static boolean missing(String cell) {
        return cell.isEmpty() || "?".equals(cell);
    }

    private static int valueType(List<String[]> rows, int column) {
        boolean integer = true;
        for (String[] cells : rows) {
            String cell = column < cells.length ? cells[column] : "";
            if (missing(cell)) {
                continue;
            }
            try {
                double value = Double.parseDouble(cell);
                integer &= value == Math.rint(value) && !cell.contains(".");
            } catch (NumberFormatException e) {
                return Ontology.POLYNOMINAL;
            }
        }
        return integer ? Ontology.INTEGER : Ontology.REAL;
    }
}
