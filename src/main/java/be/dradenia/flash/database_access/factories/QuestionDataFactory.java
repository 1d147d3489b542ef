package be.dradenia.flash.database_access.factories;

import be.dradenia.viewer.QuestionType;

import java.util.ArrayList;

/**
 * Een Factory voor de QuestionDataMaker van een type vraag.
 */
public interface QuestionDataFactory {
	QuestionDataMaker createQuestionDataMaker(QuestionType questionType, String question, byte[] image, String correctAnswer, ArrayList<String> answerOptions, ArrayList<byte[]> answerOptionsImages);
}
