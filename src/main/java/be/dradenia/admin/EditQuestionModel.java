/*
 * Holds the editable state of one question. setData loads it in one go, and the setters then
 * change it field by field. Each setter raises the shared editing flag and notifies registered
 * invalidation listeners. getQuestionData rebuilds a QuestionData from the current fields through
 * a factory chosen by question type, so setData must run first to set that type. getQuestionInfo
 * pairs the id, title and type string again for saving.
 */
package be.dradenia.admin;

import be.dradenia.flash.database_access.factories.M_QuestionDataMaker;
import be.dradenia.flash.database_access.factories.MciQuestionDataMaker;
import be.dradenia.flash.database_access.factories.OpenQuestionDataMaker;
import be.dradenia.flash.database_access.factories.QuestionDataFactory;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.QuestionData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.BooleanProperty;

public class EditQuestionModel implements Observable {
    private final List<InvalidationListener> listenerList;
    
    /**
     * Keyed by question type, and several types share one maker: MCS, MCC and MR all use
     * M_QuestionDataMaker, and OPEN and OPENI both use OpenQuestionDataMaker. typeEnum must be one
     * of the six registered keys, because EnumMap.get returns null for any other key.
     */
    private final EnumMap<QuestionType, QuestionDataFactory> questionDataFactory;
    
    private String title;
    /**
     * Taken from QuestionInfo, while typeEnum comes from QuestionData. No setter changes either
     * one, so the type stays as loaded.
     */
    private String typeString;
    private QuestionType typeEnum;
    private String questionSentence;
    private byte [] questionImage;
    private String correctAnswer;
    private ArrayList<String> answerOptions;
    private ArrayList<byte[]> answerOptionsImages;
    private  int questionId;

    /**
     * Shared with the owning panel, where its value enables or disables save and cancel.
     */
    private final BooleanProperty editingQuestion;

    public EditQuestionModel(BooleanProperty editingQuestion) {
        this.editingQuestion = editingQuestion;

        listenerList = new ArrayList<>();
        
        questionDataFactory = new EnumMap<>(QuestionType.class);
        questionDataFactory.put(QuestionType.MCI, MciQuestionDataMaker::new);
        questionDataFactory.put(QuestionType.MCS, M_QuestionDataMaker::new);
        questionDataFactory.put(QuestionType.MCC, M_QuestionDataMaker::new);
        questionDataFactory.put(QuestionType.MR, M_QuestionDataMaker::new);
        questionDataFactory.put(QuestionType.OPEN, OpenQuestionDataMaker::new);
        questionDataFactory.put(QuestionType.OPENI, OpenQuestionDataMaker::new);
    }

    /**
     * Assigns fields directly without firing, so loading stored data neither raises the editing
     * flag nor notifies listeners. The lists and arrays are kept as the references QuestionData
     * returns.
     */
    public void setData(QuestionInfo qi, QuestionData qd) {
        this.questionId = qi.questionId();
        this.title = qi.title();
        this.typeString = qi.type();
        this.typeEnum = qd.getQuestionType();
        this.questionSentence = qd.getQuestionSentence();
        this.questionImage = qd.getQuestionImage();
        this.correctAnswer = qd.getCorrectAnswer();
        this.answerOptions = qd.getAnswerPossibilities();
        this.answerOptionsImages = qd.getAnswerOptionsImages();
    }
    
    /**
     * Builds a new maker and QuestionData on every call, so the result always reflects the latest
     * setter values. Callers that call this several times get separate objects.
     */
    public QuestionData getQuestionData() {
        var questionDataMaker = questionDataFactory
                .get(typeEnum)
                .createQuestionDataMaker(typeEnum, questionSentence, questionImage, correctAnswer, answerOptions,answerOptionsImages);
        return questionDataMaker.getQuestionData();
    }

    public void setTitle(String title) {
        this.title = title;
        fireInvalidationEvent();
    }
    
    public void setQuestionSentence(String questionSentence) {
        this.questionSentence = questionSentence;
        fireInvalidationEvent();
    }
    
    public void setQuestionImage(byte [] questionImage) {
        this.questionImage = questionImage;
        fireInvalidationEvent();
    }
    
    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
        fireInvalidationEvent();
    }
    
    /**
     * Stores the caller's list itself, so later changes to that list show up in the model without
     * firing an event.
     */
    public void setAnswerOptions(ArrayList<String> answerOptions) {
        this.answerOptions = answerOptions;
        fireInvalidationEvent();
    }    
    
    public void setAnswerOptionsImages(ArrayList<byte[]> answerOptionsImages) {
        this.answerOptionsImages = answerOptionsImages;
        fireInvalidationEvent();
    }
    
    public QuestionInfo getQuestionInfo() {
        return new QuestionInfo(questionId, title, typeString);
    }
    
    @Override
    public void addListener(InvalidationListener invalidationListener) {
        listenerList.add(invalidationListener);
    }

    @Override
    public void removeListener(InvalidationListener invalidationListener) {
        listenerList.remove(invalidationListener);
    }
    
    /**
     * Sets the flag before notifying, so listeners already see editing as active when they run.
     */
    private void fireInvalidationEvent() {
        editingQuestion.set(true);
        
        listenerList.forEach((listener) -> {
            listener.invalidated(this);
        });
    }
}
