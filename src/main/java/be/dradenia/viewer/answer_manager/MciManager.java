/*
 * Builds image answer buttons for the current question. Each option's bytes become an ImageView
 * graphic on a button in a FlowPane. A button whose index matches the correct answer calls
 * correctAnswer on the model, and every other button calls wrongAnswer. The pane is appended to
 * the inherited node list, which earlier calls may already have filled.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.answer_data.QuestionData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;

public class MciManager extends AnswerManager {

    public MciManager(QuestionModel model) {
        super(model);
    }

    @Override
    public ArrayList<Node> getAnswerOptions() {
        FlowPane flowPane = new FlowPane();
        QuestionData questionData = model.getQuestion();

        // Set handler for each different answer option
        for (int i = 0; i < questionData.getAnswerOptionsImages().size(); i++) {
            Button btn = new Button();
            byte[] image = questionData.getAnswerOptionsImages().get(i);

            // requireNonNullElseGet returns the same array when it is non-null, so the references
            // differ only for a null option, which is replaced by an empty array before it is read
            // as an image.
            if(Objects.requireNonNullElseGet(image, () -> new byte[0]) != image) {
                // Missing image, fall back to an empty array
                image = new byte[0];
            }

            btn.setGraphic(new ImageView(new Image(new ByteArrayInputStream(image))));
            EventHandler<ActionEvent> handler;

            // Same index-as-text rule as the text managers: option i is correct when the correct
            // answer equals String.valueOf(i).
            if (("" + i).equals(model.getQuestion().getCorrectAnswer())) {
                handler = event -> model.correctAnswer();
            } else {
                handler = event -> model.wrongAnswer();
            }
            btn.setOnAction(handler);
            flowPane.getChildren().add(btn);
        }
        nodes.add(flowPane);

        return nodes;
    }
}
