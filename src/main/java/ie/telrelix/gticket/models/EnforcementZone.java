/*
 * Mutable zone holder filled through setters; the id, name and event id are read back, while the
 * organisation id only has a setter.
 */
package ie.telrelix.gticket.models;

/**
 * An enforcement zone (a venue) of an organisation.
 */
public class EnforcementZone {
    private int zoneID;
    private String zoneName;
    private int organisationID;
    private int eventID;

    public int getZoneID() {
        return zoneID;
    }

    public void setZoneID(int zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    /**
     * The zone lists show this text.
     */
    @Override
    public String toString() {
        // Returns the name as stored, so a zone with no name set gives null in a list.
        return zoneName;
    }
}
