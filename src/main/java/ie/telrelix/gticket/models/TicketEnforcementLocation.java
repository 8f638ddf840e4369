package ie.telrelix.gticket.models;

import ie.telrelix.models.EnforcementLocation;

/**
 * A patrol location of the ticketing tables (tbl_Locations) in a ticket enforcement zone.
 */
public class TicketEnforcementLocation extends EnforcementLocation {

    public TicketEnforcementLocation(int locationID, String locationName, int zoneID) {
        super(locationID, locationName, zoneID);
    }

    public int getLocationID() {
        return getLocationId();
    }
}
