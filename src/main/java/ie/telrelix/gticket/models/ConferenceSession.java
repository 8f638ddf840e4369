/*
 * Mutable holder for one session, filled one field at a time through its setters; only the id, the
 * access mode and the name (through toString) are read back here. Int fields read 0 and the others
 * null until set.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * A session of a conference event at one location, as read from the ConferenceSession table.
 */
public class ConferenceSession {
    private int sessionId;
    private int eventId;
    private int locationId;
    private String sessionName;
    private String description;
    /**
     * Stored as the int it is given, with no range check.
     */
    private int accessMode;
    private int capacity;
    /**
     * Both times are null until their setters run.
     */
    private Timestamp startTime;
    private Timestamp endTime;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(int accessMode) {
        this.accessMode = accessMode;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    /**
     * The session list shows this text.
     */
    @Override
    public String toString() {
        // Returns the name as stored, so a session with no name set gives null.
        return sessionName;
    }
}
