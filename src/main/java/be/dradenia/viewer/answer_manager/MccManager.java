/*
 * Builds the answer controls for the current question: a FlowPane with one button per text answer
 * option, added to the inherited node list.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;

public class MccManager extends AnswerManager {

    public MccManager(QuestionModel model) {
        super(model);
    }

    @Override
    public ArrayList<Node> getAnswerOptions() {
        FlowPane flowPane = new FlowPane();
        QuestionData questionData = model.getQuestion();

        // Set handler for each different answer option
        for (int i = 0; i < questionData.getAnswerPossibilities().size(); i++) {
            Button btn = new Button(questionData.getAnswerPossibilities().get(i));
            EventHandler<ActionEvent> handler;

            // The correct answer is held as the option's index in text form: with correct answer
            // "2", only the third button calls correctAnswer, and all others call wrongAnswer.
            if (("" + i).equals(questionData.getCorrectAnswer())) {
                handler = event -> model.correctAnswer();
            } else {
                handler = event -> model.wrongAnswer();
            }
            btn.setOnAction(handler);
            flowPane.getChildren().add(btn);
        }
        // The inherited list is not cleared, so each call appends another pane to the same list.
        nodes.add(flowPane);
        return nodes;
    }
}
