package ie.telrelix.gticket.models;

/**
 * A patrol zone of the ticketing tables (tbl_EnforcementZone).
 */
public class TicketEnforcementZone extends EnforcementZone {

    public TicketEnforcementZone(int zoneID, String zoneName) {
        setZoneID(zoneID);
        setZoneName(zoneName);
    }
}
