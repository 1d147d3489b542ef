package be.dradenia.viewer.answer_data;

import be.dradenia.viewer.QuestionType;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Data of a question: its type, sentence, optional image and correct answer.
 * Subclasses add the answer options of their type of question.
 *
 * QuestionData is made abstract, as it itself has no real functionality except holding data.
 */

public abstract class QuestionData {

    private final QuestionType questionType;
    private final String question;
    private final byte[] questionImage;
    private final String correctAnswer;

    public QuestionType getQuestionType() {
        return this.questionType;
    }

    public String getQuestionSentence() {
        return question;
    }

    /**
     * A missing image gives an empty array, so callers never receive null.
     */
    public byte[] getQuestionImage() {
        return Objects.requireNonNullElseGet(questionImage, () -> new byte[0]);          // returns the image if it is not null, else an empty array
    }

    /**
     * Each call returns a new empty list.
     */
    public ArrayList<byte[]> getAnswerOptionsImages() {
        return new ArrayList<>();                                           // Empty by default, subclasses with answer images override this method
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public ArrayList<String> getAnswerPossibilities() {
        return new ArrayList<>();                                           // Empty by default, subclasses with answer options override this method
    }

    /**
     * questionImage may be null. The other fields are stored exactly as given.
     */
    public QuestionData(QuestionType questionType, String question, byte[] questionImage, String correctAnswer) {
        this.questionType = questionType;
        this.question = question;
        this.questionImage = questionImage;
        this.correctAnswer = correctAnswer;
    }
}
