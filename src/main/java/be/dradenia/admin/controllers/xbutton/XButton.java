/*
 * Contract for a button that deletes one answer option of an edited question.
 */
package be.dradenia.admin.controllers.xbutton;

import be.dradenia.admin.DeletedAnswerIndexModel;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Button;

public interface XButton {

    /**
     * The caller passes the option position in index and a model that receives the deleted
     * position.
     */
    Button get(IntegerProperty index, DeletedAnswerIndexModel deletedModel);
}
