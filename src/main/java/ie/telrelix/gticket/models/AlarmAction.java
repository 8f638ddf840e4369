/*
 * Pairs an action id with its display name. toString returns the name alone, so anything that
 * renders items through toString shows just the name.
 */
package ie.telrelix.gticket.models;

public class AlarmAction {
    private int ActionID;
    private String ActionName;

    public AlarmAction(int actionID, String actionName) {
        this.ActionID = actionID;
        this.ActionName = actionName;
    }

    public int getActionID() {
        return ActionID;
    }

    public void setActionID(int actionID) {
        ActionID = actionID;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    @Override
    public String toString() {
        // Returns null when the name was constructed or set as null.
        return this.ActionName;
    }
}
