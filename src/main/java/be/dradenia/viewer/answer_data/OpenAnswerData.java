/*
 * Question with no answer options, so both option getters keep their empty defaults.
 */
package be.dradenia.viewer.answer_data;

import be.dradenia.viewer.QuestionType;

public class OpenAnswerData extends QuestionData {

    public OpenAnswerData(QuestionType questionType, String question, byte[] questionImage, String answer) {
        super(questionType, question, questionImage, answer);
    }
}
