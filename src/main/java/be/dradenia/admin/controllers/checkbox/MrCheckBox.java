/*
 * Binds a checkbox to one position of a multiple-answer key, stored as a string with one 'T' or
 * 'F' per answer index. The box starts from that character, and each toggle rewrites only that
 * character and stores the whole string back.
 */
package be.dradenia.admin.controllers.checkbox;

import be.dradenia.admin.EditQuestionModel;

import java.util.Map;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.CheckBox;

/**
 * A special version of {@link CheckBox} for mr questions.
 */
public class MrCheckBox extends CheckBox implements M_CheckBox {
    private final Map<Boolean, Character> boolToTorF = Map.of(true, 'T', false, 'F');
    private final EditQuestionModel model;

    /**
     * The constructor.
     *
     * @param model     The backend model.
     */
    public MrCheckBox(EditQuestionModel model) {
        this.model = model;
    }

    @Override
    public CheckBox get(IntegerProperty answerIndex) {
        // Init from model
        setSelected(model.getQuestionData().getCorrectAnswer().charAt(answerIndex.get()) == 'T');

        selectedProperty().addListener((observable, oldValue, newValue) -> {
            var correctAnswer = new StringBuilder(model.getQuestionData().getCorrectAnswer());
            // For example, key "TFF" becomes "TTF" when index 1 is ticked; an index past the
            // string's end throws.
            correctAnswer.setCharAt(answerIndex.get(), boolToTorF.get(newValue));
            model.setCorrectAnswer(correctAnswer.toString());
        });

        return this;
    }
}
