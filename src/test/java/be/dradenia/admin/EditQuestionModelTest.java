/*
 * Tests that EditQuestionModel, given stored question data, returns a question-data object of the
 * class that fits its type. It also checks that a setter raises the shared editing flag and
 * notifies listeners exactly once. The stored data is an anonymous QuestionData whose option lists
 * are this test's own texts and images fields, so assertSame proves the model passes on those very
 * lists rather than copies.
 */
package be.dradenia.admin;

import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.M_AnswerData;
import be.dradenia.viewer.answer_data.MciAnswerData;
import be.dradenia.viewer.answer_data.OpenAnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EditQuestionModelTest {
    private final ArrayList<String> texts = new ArrayList<>(List.of("ja", "nee"));
    private final ArrayList<byte[]> images = new ArrayList<>(List.of(new byte[]{1}, new byte[]{2}));

    /**
     * Overrides only the two list getters; the correct answer "0" and the null image are the same
     * for every type.
     */
    private QuestionData stored(QuestionType type) {
        return new QuestionData(type, "Vraag", null, "0") {
            @Override
            public ArrayList<String> getAnswerPossibilities() {
                return texts;
            }

            @Override
            public ArrayList<byte[]> getAnswerOptionsImages() {
                return images;
            }
        };
    }

    @ParameterizedTest
    @EnumSource(QuestionType.class)
    void givesTheDataOfTheQuestionsType(QuestionType type) {
        EditQuestionModel model = new EditQuestionModel(new SimpleBooleanProperty());
        model.setData(new QuestionInfo(7, "Titel", "Type"), stored(type));

        QuestionData data = model.getQuestionData();

        assertEquals(type, data.getQuestionType());
        assertEquals("Vraag", data.getQuestionSentence());
        // Choice types keep the texts list, MCI keeps the images list, and both open types get
        // empty lists; a type with no case here gets only the two checks above.
        switch (type) {
            case MCS, MCC, MR -> {
                assertSame(M_AnswerData.class, data.getClass());
                assertSame(texts, data.getAnswerPossibilities());
            }
            case MCI -> {
                assertSame(MciAnswerData.class, data.getClass());
                assertSame(images, data.getAnswerOptionsImages());
            }
            case OPEN, OPENI -> {
                assertSame(OpenAnswerData.class, data.getClass());
                assertTrue(data.getAnswerPossibilities().isEmpty());
                assertTrue(data.getAnswerOptionsImages().isEmpty());
            }
        }
    }

    @Test
    void setterMarksEditingAndNotifiesListeners() {
        SimpleBooleanProperty editing = new SimpleBooleanProperty(false);
        EditQuestionModel model = new EditQuestionModel(editing);
        model.setData(new QuestionInfo(7, "Titel", "Type"), stored(QuestionType.OPEN));
        // A one-element array lets the lambda count events, since a captured local must be
        // effectively final.
        int[] events = {0};
        model.addListener(observable -> events[0]++);

        model.setTitle("Nieuwe titel");

        assertTrue(editing.get());
        assertEquals(1, events[0]);
        // Only the title changes, while id 7 and "Type" are kept; the comparison uses
        // QuestionInfo.equals.
        assertEquals(new QuestionInfo(7, "Nieuwe titel", "Type"), model.getQuestionInfo());
    }
}
