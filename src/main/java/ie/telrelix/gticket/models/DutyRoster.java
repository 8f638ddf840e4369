/*
 * Mutable holder for one shift row, filled through setters; the duty id, the role id and the two
 * shift times are read back. Ints read 0 and the times null until set.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * One row of the DutyRoster table: a shift for a role at an event location.
 */
public class DutyRoster {
    private int dutyID;
    private int eventID;
    private int locationID;
    /**
     * This is the id getUserRoleID returns; the event, location, staff and session ids only have
     * setters here.
     */
    private int userRoleID;
    private int staffNumber;
    private int sessionID;
    private Timestamp shiftStartTime;
    private Timestamp shiftEndTime;

    public int getDutyID() {
        return dutyID;
    }

    public void setDutyID(int dutyID) {
        this.dutyID = dutyID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getUserRoleID() {
        return userRoleID;
    }

    public void setUserRoleID(int userRoleID) {
        this.userRoleID = userRoleID;
    }

    public void setStaffNumber(int staffNumber) {
        this.staffNumber = staffNumber;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * Returns the Timestamp object it holds, not a copy, so changing it with setTime also changes
     * this row's shift start.
     */
    public Timestamp getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(Timestamp shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public Timestamp getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(Timestamp shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
