/*
 * Abstract base for a multi-step task: subclasses supply the Intents that start it, step back and
 * move forward, and the base manages listeners for two event kinds. Both kinds of listener share
 * one list. The add methods skip an object already present, and the remove methods drop it. Each
 * fire method copies the list to an array and then calls only the entries that implement the
 * matching listener interface.
 */
package ie.telrelix.gticket.tasks;

import android.content.Intent;

import ie.telrelix.gticket.handler.GHandler;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public abstract class GTask implements EventListener {

    /**
     * Never assigned in this class, so getCurrentHandler returns null until a subclass sets it.
     */
    protected GHandler currentHandler;
    /**
     * A single object that implements both listener interfaces is stored once, so removing it
     * through either remove method ends both kinds of callback.
     */
    protected List<EventListener> eventListeners = new ArrayList<>();

    public GHandler getCurrentHandler() {
        return currentHandler;
    }

    public abstract Intent startTask();

    public abstract Intent goBack();

    public abstract Intent getNextStep();

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void finishTask() {

    }

    public void addTaskSelectListener(TaskSelectedEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeTaskSelectListener(TaskSelectedEventListener listener) {
        if (eventListeners.contains(listener)) {
            eventListeners.remove(listener);
        }
    }

    public void addTaskCompletedListener(TaskCompletedEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeTaskCompletedListener(TaskCompletedEventListener listener) {
        if (eventListeners.contains(listener)) {
            eventListeners.remove(listener);
        }
    }

    public void fireTaskSelectEvent(TaskSelectEvent event) {
        // Iterating a copy lets a listener add or remove listeners during its callback without
        // disturbing this loop.
        Object[] listeners = eventListeners.toArray();

        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TaskSelectedEventListener) {
                ((TaskSelectedEventListener) listeners[i]).taskSelectEventOccurred(event);
            }
        }
    }

    public void fireTaskCompletedEvent(TaskCompletedEvent event) {
        Object[] listeners = eventListeners.toArray();

        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TaskCompletedEventListener) {
                ((TaskCompletedEventListener) listeners[i]).taskCompletedEventOccurred(event);
            }
        }
    }
}
