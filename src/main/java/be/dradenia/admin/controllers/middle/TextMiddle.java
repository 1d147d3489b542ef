package be.dradenia.admin.controllers.middle;

import be.dradenia.admin.EditQuestionModel;
import be.dradenia.viewer.QuestionType;

import java.util.ArrayList;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextMiddle implements Middle {
    private final QuestionType questionType;
    private final EditQuestionModel model;

    /**
     * Constructor for the TextMiddle class
     * @param model the EditQuestionModel to reference for data storage and retrieval
     * @param questionType the QuestionType to check for the correct input control
     */
    public TextMiddle(final EditQuestionModel model, final QuestionType questionType) {
        this.model = model;
        this.questionType = questionType;
    }

    /**
     * Checks if two objects are the same object
     * two objects are considered to be the same object if they have the same memory address
     *
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return true if the objects are the same object, false otherwise
     */
    private static boolean isSameObject(final Object obj1, final Object obj2) {

        return obj1 == obj2;
    }

    /**
     * Creates a TextField or TextArea depending on the QuestionType
     * @param index the property holding the index of the answer option
     * @return a TextInputControl with the correct input control
     */
    @Override
    public TextInputControl get(final IntegerProperty index) {
        final TextInputControl retValue;
        if (isSameObject(this.questionType, QuestionType.MCC)) {
            retValue = new TextField(model.getQuestionData().getAnswerPossibilities().get(index.get()));
        }
        else {
            retValue = new TextArea(model.getQuestionData().getAnswerPossibilities().get(index.get()));
        }

        retValue.textProperty().addListener((observableValue, old, newValue) -> {
            final ArrayList<String> options = model.getQuestionData().getAnswerPossibilities();
            options.set(index.get(), newValue);
            model.setAnswerOptions(options);
        });
        return retValue;
    }
}
