/*
 * Contract that returns a CheckBox for the index held in an integer property.
 */
package be.dradenia.admin.controllers.checkbox;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.CheckBox;

public interface M_CheckBox {
    CheckBox get(IntegerProperty index);
}
