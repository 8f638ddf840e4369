/*
 * Event with only a source, delivered by GTask.fireTaskCompletedEvent.
 */
package ie.telrelix.gticket.tasks;

import java.util.EventObject;

public class TaskCompletedEvent extends EventObject {
    public TaskCompletedEvent(Object source) {
        super(source);
    }
}
