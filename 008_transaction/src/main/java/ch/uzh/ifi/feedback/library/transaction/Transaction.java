/*
 * A functional interface, so a lambda can supply work done on one JDBC Connection; it may throw
 * SQLException or javassist's NotFoundException.
 */
package ch.uzh.ifi.feedback.library.transaction;

import java.sql.Connection;
import java.sql.SQLException;

import javassist.NotFoundException;

@FunctionalInterface
public interface Transaction {
	
	public void execute(Connection con) throws SQLException, NotFoundException;
}
