package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;

/**
 * Responsible for returning the right manager per type of question supported by the application.
 */

public interface AnswerManagerFactory {
    /**
     * Creates an instance of the AnswerManager subclass for the given QuestionModel
     *
     * @param model instance of the QuestionModel class
     * @return the AnswerManager belonging to the type of question
     */
    AnswerManager createAnswerManager(QuestionModel model);
}
