/*
 * Builds the XButton variant suited to a given question model.
 */
package be.dradenia.admin.controllers.xbutton;

import be.dradenia.admin.EditQuestionModel;

public interface XButtonFactory {
    XButton createXButton(EditQuestionModel model);
}
