/*
 * Walks a matrix stored as a list of rows and hands out its variables row by row. hasNext switches
 * to the next row's iterator once the current one is used up.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import edu.harvard.econcs.jopt.solver.mip.Variable;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This class is an iterator for the {@link ch.uzh.ifi.ce.ex5.travelingsalesperson.VariableMatrix}.
 * It iterates the variable elements of a variable matrix.
 *
 */
public class VariableMatrixIterator implements Iterator<Variable>{

	/**
	 * Iterator over the current row; it stays null until the first hasNext call.
	 */
	private Iterator<Variable> iterator = null;
	private Iterator<List<Variable>> rowIterator = null;

	public VariableMatrixIterator(final Iterator<List<Variable>> rowIterator) {
		this.rowIterator = rowIterator;
	}

	@Override
	public boolean hasNext() {
		if(iterator == null || !iterator.hasNext()){
			if(!this.rowIterator.hasNext()){
				return false;
			}
			iterator = this.rowIterator.next().iterator();
			if(!iterator.hasNext()) return false;
		}
		return true;
	}

	@Override
	public Variable next() {
		// Calling hasNext here lets next be used without a prior hasNext call, because hasNext is
		// what advances to the next row.
		if(!hasNext()) throw new NoSuchElementException();
		return iterator.next();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
