// Stand-in for the Flora-2 Java API's net.sourceforge.flora.javaAPI.src.FloraObject: one term of
// an answer, read by the library through toString().
package net.sourceforge.flora.javaAPI.src;

public class FloraObject {

	private final String term;

	public FloraObject(String term) {
		this.term = term;
	}

	@Override
	public String toString() {
		return term;
	}
}
