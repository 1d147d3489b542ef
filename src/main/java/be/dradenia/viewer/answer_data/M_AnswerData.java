/*
 * Multiple-choice question data whose text answer options replace the empty list that
 * getAnswerPossibilities returns by default. The list passed in is stored and returned as the same
 * reference.
 */
package be.dradenia.viewer.answer_data;

import be.dradenia.viewer.QuestionType;

import java.util.ArrayList;

public class M_AnswerData extends QuestionData{

    private final ArrayList<String> answerOptions;

    public M_AnswerData(QuestionType questionType, String question, byte[] questionImage, String answer, ArrayList<String> answerOptions) {
        super(questionType, question, questionImage, answer);
        this.answerOptions = answerOptions;
    }

    @Override
    public ArrayList<String> getAnswerPossibilities() {
        return answerOptions;
    }
}
