/*
 * Callback that GTask.fireTaskSelectEvent invokes for each select listener.
 */
package ie.telrelix.gticket.tasks;

import java.util.EventListener;

public interface TaskSelectedEventListener extends EventListener {
    void taskSelectEventOccurred(TaskSelectEvent event);
}
