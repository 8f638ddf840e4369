/*
 * Holds a patrol beat run in the shape used for upload. It has the same beat, zone, patrol number,
 * times and completion flag as PatrolBeatActual, but with long actualId and personId and an extra
 * one-character change state. Nothing here converts between the two classes, so callers copy field
 * by field.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class PatrolBeatActualUpload {

    /**
     * Typed long here, while PatrolBeatActual keeps its id as an int, so a value copied across
     * widens without loss.
     */
    private long actualId;
    private int beatId;
    private String patrolNumber;
    private int zoneId;
    private long personId;
    private Timestamp patrolStartTime;
    private Timestamp patrolEndTime;
    private boolean isComplete;
    private char changeState;

    public long getActualId() {
        return actualId;
    }

    public void setActualId(long actualId) {
        this.actualId = actualId;
    }

    public int getBeatId() {
        return beatId;
    }

    public void setBeatId(int beatId) {
        this.beatId = beatId;
    }

    public String getPatrolNumber() {
        return patrolNumber;
    }

    public void setPatrolNumber(String patrolNumber) {
        this.patrolNumber = patrolNumber;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public Timestamp getPatrolStartTime() {
        return patrolStartTime;
    }

    public void setPatrolStartTime(Timestamp patrolStartTime) {
        this.patrolStartTime = patrolStartTime;
    }

    public Timestamp getPatrolEndTime() {
        return patrolEndTime;
    }

    public void setPatrolEndTime(Timestamp patrolEndTime) {
        this.patrolEndTime = patrolEndTime;
    }

    public boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public char getChangeState() { return changeState; }

    public void setChangeState(char changeState) { this.changeState = changeState; }
}
