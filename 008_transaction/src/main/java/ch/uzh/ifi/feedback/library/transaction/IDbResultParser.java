/*
 * Declares a two-step contract: Parse reads a JDBC ResultSet, and GetResult returns the typed
 * value.
 */
package ch.uzh.ifi.feedback.library.transaction;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IDbResultParser<T> {
	void Parse(ResultSet rs) throws SQLException;
	T GetResult();
}
