/*
 * Contract for an Esper statement holder that carries its statement text, an optional name, and an
 * enabled flag that defaults to true.
 */
package ch.uzh.ifi.ddis.ifp.esper;

public interface EsperStatementBean {

	public static final boolean DEFAULT_ENABLED = true;

	public String toString();
	
	public int hashCode();

	public String getName();
	
	public void setName(String name);

	public String getEsperStatement();

	public void setEsperStatement(String esperEPL);

	public boolean isEnabled();

	public void setEnabled(boolean value);

}
