/*
 * Wraps a question's fields in one MciAnswerData, built in the constructor with the answer options
 * given as images rather than text, and returns it as QuestionData.
 */
package be.dradenia.flash.database_access.factories;

import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.MciAnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

/**
 * Een Factory voor MciAnswerData objecten.
 */
public class MciQuestionDataMaker implements QuestionDataMaker {
	private final MciAnswerData mciAnswerData;

	public MciQuestionDataMaker(QuestionType questionType, String question, byte[] image, String correctAnswer, ArrayList<String> answerOptions, ArrayList<byte[]> answerOptionsImages) {
		// The option images, not the option texts, are passed on to MciAnswerData.
		mciAnswerData = new MciAnswerData(questionType, question, image, correctAnswer, answerOptionsImages);
	}

	@Override
	public QuestionData getQuestionData() {
		// Each call returns the one instance made in the constructor, not a new copy.
		return mciAnswerData;
	}
}
