/*
 * Holds one observation with four constructors, each filling a different subset of fields for a
 * different use; fields a constructor leaves out keep Java defaults, null for objects and 0 for
 * numbers, until a setter fills them.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * A vehicle observation recorded before a ticket is issued (a TicketsToUpload row marked
 * OBSERVED), with its position where one was captured.
 */
public class Observation {
    private String uploadedID;
    private String plateNumber;
    /**
     * Stays 0 unless the three-argument constructor set it.
     */
    private long timeLeft;
    private String timeInserted;
    /**
     * A float keeps about seven significant digits, so near 53 degrees a coordinate moves in steps
     * of roughly 0.0000038 degrees.
     */
    private float latitude;
    private float longitude;
    private Timestamp observationStart;
    private Timestamp observationEnd;
    private String location;
    private String contraventionName;

    /**
     * Only the id is set, so the plate and times are null until set.
     */
    public Observation(String uploadedID) {
        this.uploadedID = uploadedID;
    }

    /**
     * @param timeLeft milliseconds left of the observation period; negative once it has passed
     */
    public Observation(String uploadedID, String plateNumber, long timeLeft) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.timeLeft = timeLeft;
    }

    /**
     * Carries the insert time as text and the position; the observation window stays null.
     */
    public Observation(String uploadedID, String plateNumber, String timeInserted, float latitude, float longitude) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.timeInserted = timeInserted;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Carries the window as Timestamps and the location and contravention names, but no
     * coordinates, which stay 0 unless setLatitude and setLongitude run.
     */
    public Observation(String uploadedID, String plateNumber, String timeInserted, Timestamp observationStart,
                       Timestamp observationEnd, String location, String contraventionName) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.timeInserted = timeInserted;
        this.observationStart = observationStart;
        this.observationEnd = observationEnd;
        this.location = location;
        this.contraventionName = contraventionName;
    }

    public String getUploadedID() {
        return uploadedID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setObservationStart(Timestamp observationStart) {
        this.observationStart = observationStart;
    }

    public void setObservationEnd(Timestamp observationEnd) {
        this.observationEnd = observationEnd;
    }
}
