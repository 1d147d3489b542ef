/*
 * Lays out the current question's text options in a GridPane: column 0 holds lettered buttons,
 * column 1 the option text, one row per option. Each button reports a correct or wrong answer to
 * the model.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class McsManager extends AnswerManager {

    public McsManager(QuestionModel model) {
        super(model);
    }

    @Override
    public ArrayList<Node> getAnswerOptions() {
        GridPane gridPane = new GridPane();
        QuestionData questionData = model.getQuestion();

        // The loop counter runs over character codes starting at 'A', so subtracting answer_char
        // gives the option index and the grid row.
        int answer_char = 'A';

        //Set handler for each different answer option

        for (int i = answer_char; i < answer_char + questionData.getAnswerPossibilities().size() ; i++){

            // With three options, i takes 65, 66 and 67, giving buttons A, B and C in rows 0, 1
            // and 2.
            Button btn = new Button("" + (char) i);

            EventHandler<ActionEvent> handler;

            // A correct answer of "1" matches i = 66, so only button B calls correctAnswer.
            if (("" + (i-answer_char)).equals(questionData.getCorrectAnswer())) {
                handler = event -> model.correctAnswer();

            } else {
                handler = event -> model.wrongAnswer();
            }
            btn.setOnAction(handler);
            gridPane.add(btn, 0, i - answer_char);
            gridPane.add(new Label(questionData.getAnswerPossibilities().get(i - answer_char)), 1, i - answer_char);
        }
        // The grid is appended to the inherited list, which is never cleared between calls.
        nodes.add(gridPane);
        return nodes;
    }
}
