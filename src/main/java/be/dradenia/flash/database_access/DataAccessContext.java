package be.dradenia.flash.database_access;

/**
 * Een geopende toegang tot de databank, die de DAO's levert en daarna gesloten wordt.
 */
public interface DataAccessContext extends AutoCloseable {
	QuestionDAO getQuestionDAO();

	@Override
	void close() throws DataAccessException;
}
