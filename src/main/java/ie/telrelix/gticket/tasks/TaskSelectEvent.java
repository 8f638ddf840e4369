/*
 * Event delivered by GTask.fireTaskSelectEvent, carrying its source and the chosen item.
 */
package ie.telrelix.gticket.tasks;

import java.util.EventObject;

public class TaskSelectEvent extends EventObject {

    /**
     * Public and mutable, and not checked for null.
     */
    public Object selectedItem;

    public TaskSelectEvent(Object source, Object selectedItem) {
        super(source);
        this.selectedItem = selectedItem;
    }
}
