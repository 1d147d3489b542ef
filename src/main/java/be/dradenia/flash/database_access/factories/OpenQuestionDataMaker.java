/*
 * Wraps a question's fields in one OpenAnswerData, built in the constructor for a question that
 * carries no answer options, and returns it as QuestionData.
 */
package be.dradenia.flash.database_access.factories;

import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.OpenAnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

/**
 * Een Factory voor OpenAnswerData objecten.
 */
public class OpenQuestionDataMaker implements QuestionDataMaker {
	private final OpenAnswerData openAnswerData;

	public OpenQuestionDataMaker(QuestionType questionType, String question, byte[] image, String correctAnswer, ArrayList<String> answerOptions, ArrayList<byte[]> answerOptionsImages) {
		// Only the type, question text, image and correct answer are kept, and neither option list
		// reaches OpenAnswerData.
		openAnswerData = new OpenAnswerData(questionType, question, image, correctAnswer);
	}

	@Override
	public QuestionData getQuestionData() {
		// Each call returns the one instance made in the constructor, not a new copy.
		return openAnswerData;
	}
}
