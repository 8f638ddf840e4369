/*
 * Holds one DRI action row as text fields, two flags and a result, each filled through its own
 * setter. The calling event and location and the cs values describe the situation the row applies
 * to. The new*Action values say what to change, and driResult holds the outcome as an
 * HHOperationResult rather than a raw code.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.operations.HHOperationResult;

/**
 * A PersonOperationActionsDRI row: the actions an operation takes on a duty roster individual,
 * given its duty, the calling event and location and the current status (CS) values.
 */
public class PersonOperationActionDRI {
    private int actionId;
    /**
     * The duty this row applies to, held as text.
     */
    private String driDuty;
    /**
     * What to do with the DRI's own duty, location and role. These are kept apart from the
     * new*Action values that follow.
     */
    private String dutyAction;
    private String locationAction;
    private String roleAction;
    /**
     * Boolean so an unset value stays null instead of defaulting to false.
     */
    private Boolean allowOverride;
    private String callingEvent;
    private String callingLocation;
    /**
     * The cs fields hold the current person, role, duty and status as strings, not ids.
     */
    private String csPerson;
    private String csRole;
    private String csDuty;
    private String csStatus;
    /**
     * Actual start and end of the DRI, kept as strings rather than timestamps, so no date format
     * is checked here.
     */
    private String driActualStart;
    private String driActualEnd;
    private String newRoleAction;
    private String newLocationAction;
    private String newStatusAction;
    private String newDutyAction;
    private String comment;
    /**
     * Null until set; once known, one of Success, Warning or Error.
     */
    private HHOperationResult driResult;

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setDriDuty(String driDuty) {
        this.driDuty = driDuty;
    }

    public void setDutyAction(String dutyAction) {
        this.dutyAction = dutyAction;
    }

    public void setLocationAction(String locationAction) {
        this.locationAction = locationAction;
    }

    public void setRoleAction(String roleAction) {
        this.roleAction = roleAction;
    }

    public void setAllowOverride(Boolean allowOverride) {
        this.allowOverride = allowOverride;
    }

    public void setCallingEvent(String callingEvent) {
        this.callingEvent = callingEvent;
    }

    public void setCallingLocation(String callingLocation) {
        this.callingLocation = callingLocation;
    }

    public void setCsPerson(String csPerson) {
        this.csPerson = csPerson;
    }

    public void setCsRole(String csRole) {
        this.csRole = csRole;
    }

    public void setCsDuty(String csDuty) {
        this.csDuty = csDuty;
    }

    public void setCsStatus(String csStatus) {
        this.csStatus = csStatus;
    }

    public void setDriActualStart(String driActualStart) {
        this.driActualStart = driActualStart;
    }

    public void setDriActualEnd(String driActualEnd) {
        this.driActualEnd = driActualEnd;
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

    public void setDriResult(HHOperationResult driResult) {
        this.driResult = driResult;
    }
}
