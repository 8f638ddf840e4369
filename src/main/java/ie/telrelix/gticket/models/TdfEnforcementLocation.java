package ie.telrelix.gticket.models;

import ie.telrelix.models.EnforcementLocation;

/**
 * An EnforcementLocation with its road closure status (StatusID): 0 while no closure has been
 * reported, otherwise the TdfStatus chosen for it.
 */
public class TdfEnforcementLocation extends EnforcementLocation {
    private int roadClosureStatus;

    public TdfEnforcementLocation(int locationID, String locationName, int zoneID, int roadClosureStatus) {
        super(locationID, locationName, zoneID);
        this.roadClosureStatus = roadClosureStatus;
    }

    public int getLocationID() {
        return getLocationId();
    }

    public int getRoadClosureStatus() {
        return roadClosureStatus;
    }
}
