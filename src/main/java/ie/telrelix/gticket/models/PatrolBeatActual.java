/*
 * Records one actual run of a patrol beat: the beat and zone, the person doing it, a patrol
 * number, start and end timestamps, and whether the run is complete. The timestamps are
 * java.sql.Timestamp values that stay null until set, and isComplete defaults to false.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class PatrolBeatActual {

    private int id;
    private int beatId;
    private String patrolNumber;
    private int zoneId;
    private int personId;
    private Timestamp patrolStartTime;
    private Timestamp patrolEndTime;
    private boolean isComplete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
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

    /**
     * The boolean is read through getIsComplete rather than an is-prefixed getter, matching the
     * setIsComplete name of the setter.
     */
    public boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * String conversion yields only the patrol number, and null when it has not been set.
     */
    @Override
    public String toString () {
        return this.patrolNumber;
    }
}
