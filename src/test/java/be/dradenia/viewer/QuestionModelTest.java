/*
 * Tests the QuestionModel queue, which reorders the very list passed to setQuestions. A wrong
 * answer moves the front question to the back, a right answer removes it, and listeners are told
 * about each change.
 */
package be.dradenia.viewer;

import be.dradenia.viewer.answer_data.OpenAnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestionModelTest {
    private final QuestionData first = new OpenAnswerData(QuestionType.OPEN, "Eerste", null, "1");
    private final QuestionData second = new OpenAnswerData(QuestionType.OPEN, "Tweede", null, "2");
    private final QuestionData third = new OpenAnswerData(QuestionType.OPEN, "Derde", null, "3");

    @Test
    void wrongAnswerMovesTheQuestionToTheBackAndRightAnswerDropsIt() {
        QuestionModel model = new QuestionModel();
        ArrayList<QuestionData> questions = new ArrayList<>(List.of(first, second, third));
        int[] events = {0};
        model.addListener(observable -> events[0]++);
        model.setQuestions(questions);

        // The front question goes to the back: [Eerste, Tweede, Derde] becomes [Tweede, Derde,
        // Eerste].
        model.wrongAnswer();
        assertEquals(List.of(second, third, first), questions);
        assertFalse(model.isLastQuestionAnsweredCorrectly());

        // Removes Tweede, leaving [Derde, Eerste] with Derde as the current question.
        model.correctAnswer();
        assertEquals(List.of(third, first), questions);
        assertTrue(model.isLastQuestionAnsweredCorrectly());
        assertEquals(third, model.getQuestion());
        // Three events: one from setQuestions and one per answer.
        assertEquals(3, events[0]);
    }

    @Test
    void settingTheSameListAgainFiresNoEvent() {
        QuestionModel model = new QuestionModel();
        ArrayList<QuestionData> questions = new ArrayList<>(List.of(first));
        int[] events = {0};
        model.addListener(observable -> events[0]++);

        model.setQuestions(questions);
        // Passing the same list instance again changes nothing and must not notify.
        model.setQuestions(questions);

        assertEquals(1, events[0]);
    }
}
