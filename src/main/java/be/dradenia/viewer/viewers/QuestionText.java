/*
 * Displays the current question's sentence, replacing the text each time the model this node
 * listens to reports a change.
 */
package be.dradenia.viewer.viewers;

import be.dradenia.viewer.QuestionModel;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.text.Text;

public class QuestionText extends Text implements InvalidationListener{

    QuestionModel model;

    public QuestionText() { }



    /**
     * No sentence appears until this runs and the model then changes.
     */
    public void setModel(QuestionModel questionModel) {
        model = questionModel;
        questionModel.addListener(this);
    }

    @Override
    public void invalidated(Observable observable) {
        this.setText(model.getQuestion().getQuestionSentence());
    }


}
