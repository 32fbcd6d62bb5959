package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import edu.harvard.econcs.jopt.solver.mip.VarType;
import edu.harvard.econcs.jopt.solver.mip.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides a datastructure exhibiting a matrix (i.e. 2-dimensional) characteristic and convenient accessor methods using indices (instead of key-identifier,
 * as the underlying JOpt mip works).
 * The Datastructure is backed up by actual JOpt variable objects (as opposed to addressing them with indices in case of a quasi JOpt-array)
 *
 */
public class VariableMatrix implements Iterable<Variable>{

    /**
     * Each variable is named baseName, row name and column name joined by this delimiter, for
     * example "x_A_B".
     */
    public static final String DELIMITER = "_";

    private List<List<Variable>> rows = new ArrayList<List<Variable>>();

    private VariableMatrix(List<List<Variable>> rows){
        this.rows = rows;
    }

    /**
     * This method creates a VariableMatrix according to the given parameters and returns that instance.
     * ATTENTION: its important that the rowNames and the columnNames are in the correct orders; only the lengths of the name arrays are checked,
     * not their order.
     * Wrong input may result in unwanted behavior...
     * @param rows the number of rows
     * @param columns the number of columns
     * @param baseName the base name given to all the variables of this matrix
     * @param rowNames the names of the rows (entries must be in correct order and have the right amount of fields)
     * @param columnNames the names of the columns (entries must be in correct order and have the right amount of fields)
     * @param type the type of the variables (e.g. VarType.BOOLEAN). All variables will be of this type.
     * @param lcb the lower bound of the variables
     * @param ucb the upper bound of the variables
     * @return a new instance of a Variable Matrix with the given parameters
     */
    public static VariableMatrix createInstance(final int rows, final int columns,final String baseName,final String[] rowNames,final String[] columnNames,VarType type,double lcb, double ucb){
        // Only the lengths are checked. Names in the wrong order still give wrongly named
        // variables without any error.
        if(rowNames.length!=rows || columnNames.length!=columns) throw new IllegalArgumentException("Incorrect length of namearrays");
        List<List<Variable>> myrows = new ArrayList<List<Variable>>(rows);
        for(int row = 0; row < rows;row++){
            myrows.add(new ArrayList<Variable>());
            for(int column = 0; column < columns;column++){
                // Every row gets exactly columns variables, so all rows have the same length.
                Variable var = new Variable(baseName+DELIMITER+ rowNames[row] + DELIMITER + columnNames[column] , type, lcb, ucb);
                myrows.get(row).add(var);
            }
        }
        return new VariableMatrix(myrows);
    }

    /**
     * Same as {@link VariableMatrix#createInstance( int, int, String, String[], String[], VarType, double, double)} just that it only creates a quadratic matrix
     * @param size number of rows and columns
     */
    public static VariableMatrix createQuadraticInstance(final int size, final String baseName,final String[] rowNames,final String[] columnNames, VarType type, double lcb, double ucb){
        return createInstance(size, size, baseName, rowNames, columnNames, type, lcb, ucb);
    }

    /**
     * Same as {@link VariableMatrix#createQuadraticInstance( int, String, String[], String[], VarType, double, double)} just without a baseName
     * @param size number of rows and columns
     * @param rowNames the names of the rows (entries must be in correct order and have the right amount of fields)
     * @param columnNames the names of the columns (entries must be in correct order and have the right amount of fields)
     */
    public static VariableMatrix createQuadraticInstance(final int size, final String[] rowNames,final String[] columnNames, VarType type, double lcb, double ucb){
        // With the empty baseName every variable name starts with the delimiter, for example
        // "_A_B".
        return createQuadraticInstance(size, "", rowNames, columnNames, type, lcb, ucb);
    }

    public List<Variable> getRow(int i){
        // A negative index passes this check, and rows.get then throws IndexOutOfBoundsException.
        if(i >= rows.size()) throw new IllegalArgumentException();
        // This returns the matrix's own row list, not a copy, so any change to it changes the
        // matrix.
        return rows.get(i);
    }

    public List<Variable> getColumn(int i){
        // The width is taken from row 0, which relies on all rows having the same length.
        if(rows.isEmpty() || i >= rows.get(0).size()) throw new IllegalArgumentException();
        // The column is a new list, so changing it does not change the matrix.
        List<Variable> column = new ArrayList<Variable>();
        for(List<Variable> row : rows){
            column.add(row.get(i));
        }
        return column;
    }

    @Override
    public String toString(){
        return "Variable Matrix:\n"+rows.toString();
    }

	@Override
	public Iterator<Variable> iterator() {
		// Iteration runs row by row, left to right within each row.
		return new VariableMatrixIterator(rows.iterator());
	}
}
