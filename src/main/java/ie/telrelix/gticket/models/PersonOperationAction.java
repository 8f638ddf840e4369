/*
 * Carries one operation action row as plain fields, each set one at a time through a setter after
 * the no-argument constructor. Nothing here checks or combines the values.
 */
package ie.telrelix.gticket.models;

/**
 * A PersonOperationActions row: what an operation does to a person's role, location, status and
 * duty. The two flags are null when the row leaves them unset.
 */
public class PersonOperationAction {
    private int actionId;
    private int operationId;
    /**
     * Boolean rather than boolean, so a row that leaves the flag unset stays null and is not read
     * as false.
     */
    private Boolean tagTouched;
    private Boolean userLocationSet;
    /**
     * This id and the person status id below are the role type and status the action refers to.
     * Like every int field here, each is 0 until set.
     */
    private int personRoleTypeId;
    private int personStatusId;
    /**
     * Text saying what to do with the person's role, location, status and duty. Each stays null
     * until its setter is called.
     */
    private String newRoleAction;
    private String newLocationAction;
    private String newStatusAction;
    private String newDutyAction;
    private String comment;
    /**
     * Outcome of the action as an int, 0 until set.
     */
    private int result;

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setTagTouched(Boolean tagTouched) {
        this.tagTouched = tagTouched;
    }

    public void setUserLocationSet(Boolean userLocationSet) {
        this.userLocationSet = userLocationSet;
    }

    public void setPersonRoleTypeId(int personRoleTypeId) {
        this.personRoleTypeId = personRoleTypeId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public void setNewRoleAction(String newRoleAction) {
        this.newRoleAction = newRoleAction;
    }

    public void setNewLocationAction(String newLocationAction) {
        this.newLocationAction = newLocationAction;
    }

    public void setNewStatusAction(String newStatusAction) {
        this.newStatusAction = newStatusAction;
    }

    public void setNewDutyAction(String newDutyAction) {
        this.newDutyAction = newDutyAction;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
