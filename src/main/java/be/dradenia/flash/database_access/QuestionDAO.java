package be.dradenia.flash.database_access;

import be.dradenia.admin.QuestionInfo;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

/**
 * Een DAO voor Question objecten.
 */
public interface QuestionDAO {
	// C
	/**
	 * Voegt bij een database tabellen in, namelijk een voor vragen en een voor de vraagonderdelen.
	 *
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	void createQuestionsPartsTables() throws DataAccessException;

	/**
	 * Voegt een nieuwe vraag toen aan de database.
	 *
	 * @param title         De titel van de vraag.
	 * @param questionType  Het type van de vraag.
	 * @param correctAnswer Het correcte antwoord.
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	void createQuestion(String title, QuestionType questionType, String correctAnswer) throws DataAccessException;

	// R
	/**
	 * Haalt het QuestionInfo object van een vraag uit de database.
	 *
	 * @param questionId Het id van de te zoeken vraag.
	 * @return De gevonden vraaginfo.
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	QuestionInfo findQuestionInfo(int questionId) throws DataAccessException;

	/**
	 * Vind alle vraaginfos uit de database.
	 *
	 * @return List van gevonden vraaginfo's
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	ArrayList<QuestionInfo> findQuestionInfos() throws DataAccessException;

	/**
	 * Vindt de opgegeven vraag uit de database.
	 *
	 * @param questionId Het id van de te vinden vraag.
	 * @return De gevonden vraag.
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	QuestionData findQuestion(int questionId) throws DataAccessException;

	/**
	 * Vind alle vragen uit de database.
	 *
	 * @return List van gevonden vragen
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	ArrayList<QuestionData> findQuestions() throws DataAccessException;

	// U
	/**
	 * Werkt de QuestionData rij uit de database bij die overeenkomt met het meegegeven QuestionInfo object.
	 *
	 * @param questionInfo Het QuestionInfo object waarmee het juiste rij aangesproken word. (QuestionInfo object bevat id enzovrst.)
	 * @param questionData Het QuestionData object dat gebruikt word in de bijwerking.
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	void updateQuestion(QuestionInfo questionInfo, QuestionData questionData) throws DataAccessException;

	// D
	/**
	 * Verwijdert de vraag en haar onderdelen uit de database.
	 *
	 * @param question_id Het id van de te verwijderen vraag.
	 * @throws DataAccessException Wanneer er iets misloopt bij betreding van de database.
	 */
	void deleteQuestion(int question_id) throws DataAccessException;
}
