/*
 * Holds one alarm record that Gson reads and writes under the keys fixed by @SerializedName; each
 * key equals its field name, so renaming a field keeps the JSON key. Equality and hashing look
 * only at id and handheldID, so two records with the same pair count as one in sets and map keys
 * even if their other fields differ.
 */
package ie.telrelix.gticket.models;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

/**
 * The class has only the implicit no-arg constructor, so a record built that way or missing JSON
 * keys keeps 0, null or false in those fields.
 */
public class Alarm {
    @SerializedName("id")
    private int id;
    /**
     * alarmID is a separate value from id, and equals and hashCode ignore it.
     */
    @SerializedName("alarmID")
    private int alarmID;
    @SerializedName("alarmDateTime")
    private Timestamp alarmDateTime;
    @SerializedName("pushedDateTime")
    private Timestamp pushedDateTime;
    @SerializedName("zoneID")
    private int zoneID;
    @SerializedName("locationID")
    private int locationID;
    @SerializedName("severityTypeID")
    private int severityTypeID;
    @SerializedName("alarmTypeID")
    private int alarmTypeID;
    @SerializedName("alarmSourceID")
    private int alarmSourceID;
    @SerializedName("assignedTo")
    private int assignedTo;
    @SerializedName("handheldID")
    private String handheldID;
    @SerializedName("userNotes")
    private String userNotes;
    @SerializedName("complete")
    private boolean complete;
    @SerializedName("handle")
    private String handle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(int alarmID) {
        this.alarmID = alarmID;
    }

    public Timestamp getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(Timestamp alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public Timestamp getPushedDateTime() {
        return pushedDateTime;
    }

    public void setPushedDateTime(Timestamp pushedDateTime) {
        this.pushedDateTime = pushedDateTime;
    }

    public int getZoneID() {
        return zoneID;
    }

    public void setZoneID(int zoneID) {
        this.zoneID = zoneID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getSeverityTypeID() {
        return severityTypeID;
    }

    public void setSeverityTypeID(int severityTypeID) {
        this.severityTypeID = severityTypeID;
    }

    public int getAlarmTypeID() {
        return alarmTypeID;
    }

    public void setAlarmTypeID(int alarmTypeID) {
        this.alarmTypeID = alarmTypeID;
    }

    public int getAlarmSourceID() {
        return alarmSourceID;
    }

    public void setAlarmSourceID(int alarmSourceID) {
        this.alarmSourceID = alarmSourceID;
    }

    public int getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(int assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String handheldID) {
        this.handheldID = handheldID;
    }

    public String getUserNotes() {
        return userNotes;
    }

    public void setUserNotes(String userNotes) {
        this.userNotes = userNotes;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getHandle() { return handle; }

    public void setHandle(String handle) { this.handle = handle; }

    /**
     * Compares id and handheldID only; a null handheldID equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means an instance of a subclass never equals a plain Alarm, even with
        // the same id and handheldID.
        if (o == null || getClass() != o.getClass()) return false;

        Alarm alarm = (Alarm) o;

        if (id != alarm.id) return false;
        // For example, id 5 with "H1" equals id 5 with "H1", while id 5 with null does not equal
        // id 5 with "H1".
        return handheldID != null ? handheldID.equals(alarm.handheldID) : alarm.handheldID == null;
    }

    /**
     * Built from the same two fields as equals, so equal alarms always hash alike; any field added
     * to equals must be added here too.
     */
    @Override
    public int hashCode() {
        int result = id;
        // With id 5 and a null handheldID the result is 31 * 5 + 0 = 155.
        result = 31 * result + (handheldID != null ? handheldID.hashCode() : 0);
        return result;
    }
}
