package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;

import java.util.ArrayList;

import javafx.scene.Node;

/**
 * Abstract super class for all sub classes that are indicating the possible answer options of the different type of
 * questions supported.
 */
public abstract class AnswerManager {
    protected final QuestionModel model;
    /**
     * Created once per manager. Each call to getAnswerOptions adds one more pane to this same
     * list.
     */
    protected final ArrayList<Node> nodes;

    public AnswerManager(QuestionModel model) {
        this.model = model;
        this.nodes = new ArrayList<>();
    }

    public abstract ArrayList<Node> getAnswerOptions();
}
