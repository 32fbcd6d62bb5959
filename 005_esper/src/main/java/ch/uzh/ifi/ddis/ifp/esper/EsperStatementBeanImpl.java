/*
 * Plain mutable implementation of the statement contract, where a new instance starts enabled,
 * with no name and no statement.
 */
package ch.uzh.ifi.ddis.ifp.esper;

public class EsperStatementBeanImpl implements EsperStatementBean {

	public static final boolean DEFAULT_ENABLED = true;

	private String _name;
	private String _esperStatement;
	private boolean _enabled;

	public EsperStatementBeanImpl() {
		this.setEnabled(DEFAULT_ENABLED);
		this.setName(null);
	}

	@Override
	public String toString() {
		// An unnamed bean prints in Object's default class@hash form.
		return this.getName() == null ? super.toString() : this.getName();
	}

	@Override
	public int hashCode() {
		// A named bean hashes by its name, so equal names give equal hashes. Since equals is not
		// overridden, such beans still compare by identity.
		return this.getName() == null ? super.hashCode() : this.getName().hashCode();
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getEsperStatement() {
		return _esperStatement;
	}

	@Override
	public void setEsperStatement(String esperStatement) {
		_esperStatement = esperStatement;
	}

	@Override
	public boolean isEnabled() {
		return _enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}
}
