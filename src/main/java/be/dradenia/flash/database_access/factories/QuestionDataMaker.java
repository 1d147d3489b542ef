package be.dradenia.flash.database_access.factories;

import be.dradenia.viewer.answer_data.QuestionData;

/**
 * Maakt het QuestionData object van een vraag.
 */
public interface QuestionDataMaker {
	QuestionData getQuestionData();
}
