/*
 * Factory contract that builds an M_CheckBox from a given EditQuestionModel.
 */
package be.dradenia.admin.controllers.checkbox;

import be.dradenia.admin.EditQuestionModel;

public interface M_CheckBoxFactory {
    M_CheckBox createM_CheckBox(EditQuestionModel model);
}
