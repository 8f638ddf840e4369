/*
 * Records one scan made during a patrol. It holds the patrol number and the ID of the run it
 * belongs to, the location and its name, the person who scanned, the scan time, and the tag number
 * and type that were read. There is no constructor with arguments, so every field starts at zero
 * or null and is set through setters.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class PatrolBeatSequenceActual {

    private int actualId;
    private String patrolNumber;
    /**
     * Holds the run's ID as an int, while the upload form of a run keeps its ID as a long. A value
     * coming from there must fit in an int when it is assigned here.
     */
    private int patrolBeatActualId;
    private int locationId;
    private String locationName;
    private long personId;
    private Timestamp scanDateTime;
    private String tagNumber;
    private int tagType;

    public int getActualId() {
        return actualId;
    }

    public void setActualId(int actualId) {
        this.actualId = actualId;
    }

    public String getPatrolNumber() {
        return patrolNumber;
    }

    public void setPatrolNumber(String patrolNumber) {
        this.patrolNumber = patrolNumber;
    }

    public int getPatrolBeatActualId() {
        return patrolBeatActualId;
    }

    public void setPatrolBeatActualId(int patrolBeatActualId) {
        this.patrolBeatActualId = patrolBeatActualId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public Timestamp getScanDateTime() {
        return scanDateTime;
    }

    public void setScanDateTime(Timestamp scanDateTime) {
        this.scanDateTime = scanDateTime;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
