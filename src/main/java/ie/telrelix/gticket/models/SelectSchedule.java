/*
 * Holds a schedule choice as text: duty, event and individual ids, with an optional location id
 * and location tag. Each value is a String and is stored without parsing.
 */
package ie.telrelix.gticket.models;

public class SelectSchedule
{
    private String DutyId, eventID, IndividualID, LocationId, LocationTag;


    public SelectSchedule()
    {

    }

    /**
     * Takes LocationTag fourth and LocationId fifth, the reverse of their declaration order; if a
     * caller swaps the two, a tag is stored as the id without any error.
     */
    public SelectSchedule(String DutyId, String eventID, String IndividualID, String LocationTag, String LocationId)
    {
        this.DutyId = DutyId;
        this.eventID = eventID;
        this.IndividualID = IndividualID;
        this.LocationTag = LocationTag;
        this.LocationId = LocationId;
    }

    /**
     * Leaves LocationId and LocationTag null.
     */
    public SelectSchedule(String DutyId, String eventID, String IndividualID)
    {
        this.DutyId = DutyId;
        this.eventID = eventID;
        this.IndividualID = IndividualID;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getIndividualID() {
        return IndividualID;
    }

    public void setIndividualID(String individualID) {
        IndividualID = individualID;
    }

    public String getLocationTag() {
        return LocationTag;
    }

    public void setLocationTag(String locationTag) {
        LocationTag = locationTag;
    }

    public String getDutyId() {
        return DutyId;
    }

    public void setDutyId(String dutyId) {
        DutyId = dutyId;
    }
}
