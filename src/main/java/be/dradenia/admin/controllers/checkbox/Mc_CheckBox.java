/*
 * Keeps at most one answer marked correct: the model stores that answer's index as text, with "-1"
 * for none. The box starts ticked if its index matches. Ticking it records its index, and
 * unticking the marked answer resets to "-1". Ticking while another answer is marked undoes the
 * tick and shows an error.
 */
package be.dradenia.admin.controllers.checkbox;

import be.dradenia.admin.EditQuestionModel;
import be.dradenia.flash.ErrorMessage;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.CheckBox;

/**
 * A special version of {@link CheckBox} for mc and mc-i questions.
 */
public class Mc_CheckBox extends CheckBox implements M_CheckBox {
    private final EditQuestionModel model;

    /**
     * The constructor.
     *
     * @param model     The backend model.
     */
    public Mc_CheckBox(EditQuestionModel model) {
        this.model = model;
    }

    @Override
    public Mc_CheckBox get(IntegerProperty answerIndex) {
        // Init from model
        setSelected(answerIndex.get() == Integer.parseInt(model.getQuestionData().getCorrectAnswer()));

        selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue && !model.getQuestionData().getCorrectAnswer().equals("-1")) {
                // Undoing the tick fires this listener again with false, but the last branch
                // leaves the model alone because this index is not the marked one.
                setSelected(false);
                ErrorMessage errorMessage = new ErrorMessage(false,
                        "Er mag ten hoogste één antwoord als correct aangevinkt worden bij dit type vraag.");
                errorMessage.show();
            } else if (newValue) {
                model.setCorrectAnswer(answerIndex.get() + "");
            } else if ((answerIndex.get() + "").equals(model.getQuestionData().getCorrectAnswer())) {
                model.setCorrectAnswer("-1");
            }
        });

        return this;
    }
}
