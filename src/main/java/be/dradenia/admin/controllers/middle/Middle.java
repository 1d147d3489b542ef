/*
 * Contract that returns a Control for the index held in a property, as ImageMiddle and TextMiddle
 * do.
 */
package be.dradenia.admin.controllers.middle;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Control;

public interface Middle {
    Control get(IntegerProperty index);
}
