/*
 * Question data whose answer options are images, given as byte arrays. It overrides
 * getAnswerOptionsImages, which returns an empty list by default. The stored list is returned as
 * the same reference, and its elements may be null.
 */
package be.dradenia.viewer.answer_data;

import be.dradenia.viewer.QuestionType;

import java.util.ArrayList;

public class MciAnswerData extends QuestionData {

    private final ArrayList<byte[]> answerOptionsImages;

    @Override
    public ArrayList<byte[]> getAnswerOptionsImages() {
        return answerOptionsImages;
    }

    public MciAnswerData(QuestionType questionType, String question, byte[] questionImage, String answer, ArrayList<byte[]> answerOptionsImages) {
        super(questionType, question, questionImage, answer);
        this.answerOptionsImages = answerOptionsImages;
    }
}
