package be.dradenia.flash.database_access.jdbc;

import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Geeft toegang tot de SQLite databank in het gekozen bestand.
 */
public class JDBCDataAccessProvider {
	private final String path;

	public JDBCDataAccessProvider(String path) {
		this.path = path;
	}

	/**
	 * Opent een verbinding met de databank.
	 *
	 * @throws DataAccessException Wanneer de databank niet geopend kan worden.
	 */
	public DataAccessContext getDataAccessContext() throws DataAccessException {
		try {
			return new JDBCDataAccessContext(DriverManager.getConnection("jdbc:sqlite:" + path));
		} catch (SQLException e) {
			throw new DataAccessException("Kon de databank niet openen.", e);
		}
	}
}
