/*
 * Checks that the per-option editor controls write their changes straight into the
 * EditQuestionModel. MR checkboxes flip one character of a T/F string, and MC checkboxes store the
 * chosen index or "-1". A text field replaces one option, and the X buttons remove an option while
 * keeping the correct answer aligned with the shortened list. Each test builds a fresh model with
 * three options through the model helper, and the JavaFX toolkit is started first because the
 * controls are JavaFX nodes.
 */
package be.dradenia.admin;

import be.dradenia.admin.controllers.checkbox.Mc_CheckBox;
import be.dradenia.admin.controllers.checkbox.MrCheckBox;
import be.dradenia.admin.controllers.middle.TextMiddle;
import be.dradenia.admin.controllers.xbutton.MccMcsXButton;
import be.dradenia.admin.controllers.xbutton.MrXButton;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.M_AnswerData;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The controls of one answer option in the editor, each writing to the shared model.
 */
class AnswerControlsTest {
    /**
     * Shared by every model this instance builds; JUnit makes a new instance per test method by
     * default, so it starts false in each test.
     */
    private final SimpleBooleanProperty editing = new SimpleBooleanProperty(false);

    @BeforeAll
    static void startToolkit() {
        // Platform.startup throws IllegalStateException when the toolkit is already running, so
        // the catch lets several test classes in one JVM each call it.
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test class started it
        }
    }

    /**
     * Options are rood, groen and blauw at indexes 0 to 2; correctAnswer is one T/F mark per
     * option for MR and an option index for MCS or MCC.
     */
    private EditQuestionModel model(QuestionType type, String correctAnswer) {
        EditQuestionModel model = new EditQuestionModel(editing);
        model.setData(new QuestionInfo(1, "Titel", "Type"), new M_AnswerData(type, "Vraag", null, correctAnswer,
                new ArrayList<>(List.of("rood", "groen", "blauw"))));
        return model;
    }

    @Test
    void mrCheckBoxRewritesOnlyItsOwnMark() {
        EditQuestionModel model = model(QuestionType.MR, "TFF");
        CheckBox first = new MrCheckBox(model).get(new SimpleIntegerProperty(0));
        CheckBox third = new MrCheckBox(model).get(new SimpleIntegerProperty(2));
        assertTrue(first.isSelected());
        assertFalse(third.isSelected());

        // Ticking index 2 turns "TFF" into "TFT": only the third character changes.
        third.setSelected(true);
        assertEquals("TFT", model.getQuestionData().getCorrectAnswer());

        first.setSelected(false);
        assertEquals("FFT", model.getQuestionData().getCorrectAnswer());
    }

    @Test
    void mcCheckBoxStoresItsIndexAsTheAnswerAndClearsItWhenUnticked() {
        EditQuestionModel model = model(QuestionType.MCS, "-1");
        CheckBox third = new Mc_CheckBox(model).get(new SimpleIntegerProperty(2));

        third.setSelected(true);
        assertEquals("2", model.getQuestionData().getCorrectAnswer());

        // Unticking puts back "-1", the value used when no option is chosen.
        third.setSelected(false);
        assertEquals("-1", model.getQuestionData().getCorrectAnswer());
    }

    @Test
    void textMiddleEditChangesThatOptionInTheModel() {
        EditQuestionModel model = model(QuestionType.MCC, "0");
        TextInputControl second = new TextMiddle(model, QuestionType.MCC).get(new SimpleIntegerProperty(1));
        assertEquals("groen", second.getText());

        second.setText("geel");

        assertEquals(List.of("rood", "geel", "blauw"), model.getQuestionData().getAnswerPossibilities());
        // A text edit also sets the shared editing flag.
        assertTrue(editing.get());
    }

    @Test
    void removingAnOptionAboveTheCorrectOneShiftsTheAnswerDown() {
        EditQuestionModel model = model(QuestionType.MCS, "2");
        SimpleIntegerProperty index = new SimpleIntegerProperty(0);
        DeletedAnswerIndexModel deleted = new DeletedAnswerIndexModel(-1);

        // Removing index 0 while the answer is "2" drops rood, so blauw moves to index 1 and the
        // answer becomes "1"; the deleted index is recorded as 0 and the button's own index
        // property becomes -1.
        new MccMcsXButton(model).get(index, deleted).fire();

        assertEquals(List.of("groen", "blauw"), model.getQuestionData().getAnswerPossibilities());
        assertEquals("1", model.getQuestionData().getCorrectAnswer());
        assertEquals(0, deleted.getDeletedAnswerIndex());
        assertEquals(-1, index.get());
    }

    @Test
    void removingAnMrOptionRemovesItsMark() {
        EditQuestionModel model = model(QuestionType.MR, "TFT");

        new MrXButton(model).get(new SimpleIntegerProperty(1), new DeletedAnswerIndexModel(-1)).fire();

        assertEquals(List.of("rood", "blauw"), model.getQuestionData().getAnswerPossibilities());
        // Removing the middle option drops the middle mark: "TFT" becomes "TT".
        assertEquals("TT", model.getQuestionData().getCorrectAnswer());
    }
}
