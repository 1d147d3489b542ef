/*
 * Wraps one JDBC connection: every QuestionDAO it hands out is a new JDBCQuestionDAO built on this
 * same connection, and close shuts that shared connection.
 */
package be.dradenia.flash.database_access.jdbc;

import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Een open JDBC verbinding, gedeeld door de DAO's die ze levert.
 */
class JDBCDataAccessContext implements DataAccessContext {
	private final Connection connection;

	JDBCDataAccessContext(Connection connection) {
		this.connection = connection;
	}

	@Override
	public QuestionDAO getQuestionDAO() {
		return new JDBCQuestionDAO(connection);
	}

	@Override
	public void close() throws DataAccessException {
		try {
			// A SQLException from closing is rethrown as a DataAccessException that keeps it as
			// the cause.
			connection.close();
		} catch (SQLException e) {
			throw new DataAccessException("Kon de databank niet sluiten.", e);
		}
	}
}
