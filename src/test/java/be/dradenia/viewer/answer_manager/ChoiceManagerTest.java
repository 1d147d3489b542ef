/*
 * Runs one scenario against the MCC, MCS and MCI answer managers, each of which builds option
 * nodes whose buttons report to a QuestionModel. Pressing the button whose index matches the
 * correct answer "1" removes the question, while pressing any other button sends it to the back.
 * The cases share one argument stream, so another choice manager is covered by adding an Arguments
 * entry.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.M_AnswerData;
import be.dradenia.viewer.answer_data.MciAnswerData;
import be.dradenia.viewer.answer_data.OpenAnswerData;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * MCC, MCS and MCI: the option whose index is the correct answer moves on, any other requeues the
 * question.
 */
class ChoiceManagerTest {
    /**
     * A second question keeps the queue non-empty once the first is answered correctly.
     */
    private final QuestionData next = new OpenAnswerData(QuestionType.OPEN, "Volgende", null, "ja");

    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test class started it
        }
    }

    static Stream<Arguments> managers() {
        ArrayList<String> texts = new ArrayList<>(List.of("rood", "groen", "blauw"));
        // Arrays.asList is needed because List.of rejects null; the middle image is null and the
        // others are empty arrays, so MCI still gets three options.
        ArrayList<byte[]> images = new ArrayList<>(Arrays.asList(new byte[0], null, new byte[0]));
        return Stream.of(
                Arguments.of(new M_AnswerData(QuestionType.MCC, "Kleur?", null, "1", texts),
                        (Function<QuestionModel, AnswerManager>) MccManager::new),
                Arguments.of(new M_AnswerData(QuestionType.MCS, "Kleur?", null, "1", texts),
                        (Function<QuestionModel, AnswerManager>) McsManager::new),
                Arguments.of(new MciAnswerData(QuestionType.MCI, "Kleur?", null, "1", images),
                        (Function<QuestionModel, AnswerManager>) MciManager::new));
    }

    @ParameterizedTest
    @MethodSource("managers")
    void correctOptionAdvancesAndOtherOptionRequeues(QuestionData question, Function<QuestionModel, AnswerManager> manager) {
        ArrayList<QuestionData> questions = new ArrayList<>(List.of(question, next));
        QuestionModel model = new QuestionModel();
        model.setQuestions(questions);
        // optionButtons flattens each option node's children and keeps only Buttons, so three
        // options must yield exactly three buttons.
        List<Button> buttons = optionButtons(manager.apply(model));
        assertEquals(3, buttons.size());

        buttons.get(0).fire();
        assertEquals(List.of(next, question), questions);
        assertFalse(model.isLastQuestionAnsweredCorrectly());

        // Calling wrongAnswer directly moves next to the back: [next, question] becomes [question,
        // next], so the next press again answers the question under test.
        model.wrongAnswer();
        buttons.get(1).fire();
        assertEquals(List.of(next), questions);
        assertTrue(model.isLastQuestionAnsweredCorrectly());
    }

    private static List<Button> optionButtons(AnswerManager manager) {
        return manager.getAnswerOptions().stream()
                .flatMap(node -> ((Parent) node).getChildrenUnmodifiable().stream())
                .filter(Button.class::isInstance)
                .map(Button.class::cast)
                .toList();
    }
}
