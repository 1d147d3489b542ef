/*
 * Shows the current question's picture, rebuilding the displayed image from the question's raw
 * bytes each time the model it listens to reports a change.
 */
package be.dradenia.viewer.viewers;

import be.dradenia.viewer.QuestionModel;

import java.io.ByteArrayInputStream;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class QuestionImageView extends ImageView implements InvalidationListener{

    QuestionModel model;

    public QuestionImageView() {}

    @Override
    public void invalidated(Observable observableValue) {
        // Decodes the byte array into a fresh Image on every notification.
        Image image = new Image(new ByteArrayInputStream(model.getQuestion().getQuestionImage()));
        this.setImage(image);
    }

    public void setModel (QuestionModel questionModel) {
        model = questionModel;
        questionModel.addListener(this);
    }

}
