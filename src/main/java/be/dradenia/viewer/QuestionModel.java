/*
 * Keeps the questions as a queue whose first element is the current question, and notifies
 * registered listeners after each change. A wrong answer moves the head to the back and a correct
 * answer drops it. Answering the last remaining question correctly ends the JavaFX application
 * instead. The flag for the last answer lets listeners tell the two outcomes apart.
 */
package be.dradenia.viewer;

import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Model holding the questions shown in the UI.
 * Fires InvalidationEvents
 */
public class QuestionModel implements Observable {

    private boolean lastQuestionAnsweredCorrectly = true;
    private final List<InvalidationListener> listenerList = new ArrayList<>();
    private List<QuestionData> questions;

    /**
     * Rotates the queue: with [A, B, C], a wrong answer on A gives [B, C, A], so A is asked again
     * after the others.
     */
    public void wrongAnswer() {
        lastQuestionAnsweredCorrectly = false;
        questions.add(questions.get(0));
        questions.remove(0);
        fireInvalidationEvent();
    }

    public void correctAnswer() {
        // With one question left, the application exits without removing it, firing an event or
        // updating the flag.
        if(questions.size() == 1) {
            // Application done with questions
            Platform.exit();
            return;
        }

        lastQuestionAnsweredCorrectly = true;
        questions.remove(0);
        fireInvalidationEvent();
    }

    /**
     * Needs setQuestions to have been called with a non-empty list; an empty list makes get(0)
     * throw.
     */
    public QuestionData getQuestion() {
        return questions.get(0);
    }

    public void setQuestions(ArrayList<QuestionData> questions) {
        // Passing the list already held does nothing, so listeners are not notified twice for the
        // same list.
        if (questions != this.questions) {                                                                                  // Reference check
            this.questions = questions;
            fireInvalidationEvent();
        }
    }

    private void fireInvalidationEvent() {
        // Listeners run synchronously, in the order they were added.
        for (InvalidationListener listener : listenerList) {
            listener.invalidated(this);
        }
    }

    // Methods related to observability
    @Override
    public void removeListener(InvalidationListener invalidationListener) {
        listenerList.remove(invalidationListener);
    }

    @Override
    public void addListener(InvalidationListener invalidationListener) {
        listenerList.add(invalidationListener);
    }

    public boolean isLastQuestionAnsweredCorrectly() {
        return lastQuestionAnsweredCorrectly;
    }
}
