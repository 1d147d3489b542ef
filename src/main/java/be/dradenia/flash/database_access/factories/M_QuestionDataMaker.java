/*
 * Wraps a question's fields in one M_AnswerData, built in the constructor with the answer options
 * given as text, and hands it out through the QuestionDataMaker interface.
 */
package be.dradenia.flash.database_access.factories;

import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.M_AnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

/**
 * Een Factory voor M_AnswerData objecten.
 */
public class M_QuestionDataMaker implements QuestionDataMaker {
	private final M_AnswerData m_AnswerData;

	/**
	 * Takes the same six values as the other makers, so a caller can build any of them with one
	 * argument list.
	 */
	public M_QuestionDataMaker(QuestionType questionType, String question, byte[] image, String correctAnswer, ArrayList<String> answerOptions, ArrayList<byte[]> answerOptionsImages) {
		m_AnswerData = new M_AnswerData(questionType, question, image, correctAnswer, answerOptions);
	}

	@Override
	public QuestionData getQuestionData() {
		// Returns the same object on every call, so a change to it is seen by every caller.
		return m_AnswerData;
	}
}
