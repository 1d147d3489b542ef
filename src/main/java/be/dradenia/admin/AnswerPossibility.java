/*
 * Builds one editable answer row for the question editor: a checkbox, a middle control and a
 * delete button, each produced by a factory chosen by the question type held in the model. The
 * constructor registers those factories per type. Rows are tied together by the shared
 * DeletedAnswerIndexModel: when it reports a deletion, every later row moves its own index down by
 * one. A row whose index becomes the deletion marker drops out of the layout.
 */
package be.dradenia.admin;

import be.dradenia.admin.controllers.checkbox.M_CheckBoxFactory;
import be.dradenia.admin.controllers.checkbox.Mc_CheckBox;
import be.dradenia.admin.controllers.checkbox.MrCheckBox;
import be.dradenia.admin.controllers.middle.ImageMiddle;
import be.dradenia.admin.controllers.middle.MiddleFactory;
import be.dradenia.admin.controllers.middle.TextMiddle;
import be.dradenia.admin.controllers.xbutton.MccMcsXButton;
import be.dradenia.admin.controllers.xbutton.MciXButton;
import be.dradenia.admin.controllers.xbutton.MrXButton;
import be.dradenia.admin.controllers.xbutton.XButtonFactory;
import be.dradenia.viewer.QuestionType;

import java.util.EnumMap;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

public class AnswerPossibility extends HBox {
    /**
     * One factory map per part of a row, keyed by question type and filled once in the
     * constructor.
     */
    private final EnumMap<QuestionType, M_CheckBoxFactory> checkBoxEnumMap;
    private final EnumMap<QuestionType, MiddleFactory> middleEnumMap;
    private final EnumMap<QuestionType, XButtonFactory> xButtonEnumMap;
    /**
     * Shared with the other rows and handed to each delete button; any change to it makes every
     * row re-check its own index.
     */
    private final DeletedAnswerIndexModel deletedAnswerIndex;
    private final EditQuestionModel model;
    private static int[] numbers;

    public AnswerPossibility(EditQuestionModel model, Window owner, DeletedAnswerIndexModel deletedAnswerIndex) {
        this.model = model;

        this.checkBoxEnumMap = new EnumMap<>(QuestionType.class); {
            this.checkBoxEnumMap.put(QuestionType.MR, MrCheckBox::new);
            this.checkBoxEnumMap.put(QuestionType.MCC, Mc_CheckBox::new);
            this.checkBoxEnumMap.put(QuestionType.MCS, Mc_CheckBox::new);
            this.checkBoxEnumMap.put(QuestionType.MCI, Mc_CheckBox::new);
        }

        this.middleEnumMap = new EnumMap<>(QuestionType.class); {
            // The factories are lambdas, so each get call builds a fresh middle control; the image
            // variant also receives the owner window.
            this.middleEnumMap.put(QuestionType.MCI, () -> new ImageMiddle(model, owner));
            this.middleEnumMap.put(QuestionType.MCC, () -> new TextMiddle(model, QuestionType.MCC));
            this.middleEnumMap.put(QuestionType.MCS, () -> new TextMiddle(model, QuestionType.MCS));
            this.middleEnumMap.put(QuestionType.MR, () -> new TextMiddle(model, QuestionType.MR));
        }

        this.xButtonEnumMap = new EnumMap<>(QuestionType.class); {
            this.xButtonEnumMap.put(QuestionType.MCI, MciXButton::new);
            this.xButtonEnumMap.put(QuestionType.MR, MrXButton::new);
            this.xButtonEnumMap.put(QuestionType.MCC, MccMcsXButton::new);
            this.xButtonEnumMap.put(QuestionType.MCS, MccMcsXButton::new);
        }

        this.deletedAnswerIndex = deletedAnswerIndex;
    }

    /**
     * The same answerIndex property object goes to all three parts and to both listeners, so they
     * all see every shift.
     */
    public HBox get(IntegerProperty answerIndex) {
        HBox result = new HBox();
        // Shift this answer's index down when an earlier answer is deleted.
        this.deletedAnswerIndex.addListener(observable -> {
            // The comparison is strict: with rows 0, 1 and 2 and a deleted index of 1, row 2
            // becomes 1 while rows 0 and 1 keep their values. Each call to get adds one more
            // listener to the shared model.
            if (answerIndex.get() > this.deletedAnswerIndex.getDeletedAnswerIndex())
                answerIndex.set(answerIndex.get() - 1);
        });
        // All three maps hold only MR, MCC, MCS and MCI, so for any other type the lookup returns
        // null and the chained call throws NullPointerException.
        CheckBox checkBox = checkBoxEnumMap.get(this.model.getQuestionData().getQuestionType())
                .createM_CheckBox(model)
                .get(answerIndex);

        Control middle = middleEnumMap.get(this.model.getQuestionData().getQuestionType())
                .createMiddle()
                .get(answerIndex);

        // The middle control takes all spare width, while the checkbox and the delete button stay
        // at their preferred sizes.
        HBox.setHgrow(middle, Priority.ALWAYS);

        Button xButton = xButtonEnumMap.get(this.model.getQuestionData().getQuestionType())
                .createXButton(model)
                .get(answerIndex, deletedAnswerIndex);

        // An index of -1 marks this answer as deleted.
        answerIndex.addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() == numbers[4]) {
                // The managed flag comes from the numbers table; an unmanaged node no longer takes
                // space in its parent's layout, and clearing the children empties the row.
                result.setManaged(numbers[1] != 0);
                result.getChildren().clear();
            }
        });
        result.getChildren().addAll(checkBox, middle, xButton);
        return result;
    }

    // Fills the lookup table of integer constants used by this class.
    private static void initNumbers() {
        // numbers[4] is the deletion marker compared in get, and numbers[1] feeds the managed
        // flag.
        numbers = new int[5];
        numbers[0] = "   ".length();
        numbers[1] = (39+8-(-113)+93^7+45-(-138)+7)&(0x66^0x56^(0xcb^0xc3)^-" ".length());
        numbers[2] = " ".length();
        numbers[3] = "  ".length();
        numbers[4] = -" ".length();
    }

    static {
        initNumbers();
    }
}
