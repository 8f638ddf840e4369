/*
 * Callback that GTask.fireTaskCompletedEvent invokes for each completion listener.
 */
package ie.telrelix.gticket.tasks;

import java.util.EventListener;

public interface TaskCompletedEventListener extends EventListener {
    void taskCompletedEventOccurred(TaskCompletedEvent event);
}
