/*
 * Shows this label for two seconds each time the model changes while its last answer is wrong; a
 * correct answer leaves its visibility untouched.
 */
package be.dradenia.viewer.viewers;

import be.dradenia.viewer.QuestionModel;

import javafx.animation.PauseTransition;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.control.Label;
import javafx.util.Duration;

public class QuestionLabel extends Label implements InvalidationListener {

    QuestionModel model;
    PauseTransition visiblePause;

    public QuestionLabel() { }



    public void setModel(QuestionModel questionModel) {
       model = questionModel;
       questionModel.addListener(this);
       visiblePause = new PauseTransition(Duration.seconds(2));
    }

    @Override
    public void invalidated(Observable observable) {

        // briefly shown after a wrong answer
        if (!model.isLastQuestionAnsweredCorrectly()) {
            this.setVisible(true);
            // Hides it when the pause ends; play on a running pause has no effect, so repeats
            // don't extend it.
            visiblePause.setOnFinished(actionEvent -> this.setVisible(false));
            visiblePause.play();
        }
    }
}
