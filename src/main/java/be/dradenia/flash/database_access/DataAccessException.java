package be.dradenia.flash.database_access;

/**
 * Dient als single point voor exceptions.
 */
public class DataAccessException extends Exception {
	/**
	 * e may be null; createQuestion passes null when no generated key comes back, and findQuestion
	 * and findQuestionInfo when no question has the given id, so the cause then stays empty.
	 */
	public DataAccessException(String message, Throwable e) {
		super(message, e);
	}
}
