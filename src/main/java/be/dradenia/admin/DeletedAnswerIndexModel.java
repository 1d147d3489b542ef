/*
 * A minimal JavaFX Observable that holds one int, the index of the answer deleted most recently.
 * setDeletedAnswerIndex stores the value, then calls every registered listener in registration
 * order, passing this model. Listeners read the new value through getDeletedAnswerIndex.
 */
package be.dradenia.admin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class DeletedAnswerIndexModel implements Observable {

    private final List<InvalidationListener> listenerList;
    private int deletedAnswerIndex;

    public DeletedAnswerIndexModel(int deletedAnswerIndex) {
        this.deletedAnswerIndex = deletedAnswerIndex;
        listenerList = new ArrayList<>();
    }

    public int getDeletedAnswerIndex() {
        return this.deletedAnswerIndex;
    }

    @Override
    public void addListener(InvalidationListener listener) {
        // Duplicates are kept and each registration is notified separately; removeListener drops
        // only the first match.
        listenerList.add(listener);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Listeners are notified even when the value did not change; a listener that adds or removes
     * listeners during this loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private void fireInvalidationEvent() {
        Iterator<InvalidationListener> iterator = listenerList.iterator();
        while (isNonZero(iterator.hasNext()?1:0)) {
            InvalidationListener il = iterator.next();
            il.invalidated(this);
        }
    }

    @Override
    public void removeListener(InvalidationListener listener) {
        listenerList.remove(listener);
    }

    public void setDeletedAnswerIndex(int deletedAnswerIndex) {
        this.deletedAnswerIndex = deletedAnswerIndex;
        fireInvalidationEvent();
    }
}
