/*
 * Finds the permits a vehicle holds for an event and records the outcome as a PermitStatus, which
 * callers read afterwards through getPermitStatus. The zone list for the handheld location is
 * looked up once in the constructor and reused by every search. Each search tries that zone first
 * and falls back to permits in any zone. The status lives in a field, so it reflects only the most
 * recent lookup and is null before the first one.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitZoneInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;

import java.util.LinkedList;
import java.util.List;

public class PermitChecker {
    private PermitStatus permitStatus;
    /**
     * Zone list for the location, passed unchanged to VehiclePermit.getValidPermits to restrict
     * the first search.
     */
    private String currentZoneList = "";
    private int currentEventId;
    private int currentLocationId;

    public PermitChecker(int eventId, int currentLocationId) {
        this.currentEventId = eventId;
        this.currentLocationId = currentLocationId;
        this.currentZoneList = PermitZoneInfo.getPermitZoneListByLocation(GApplication.getCurrentUser().getOrganisationId(), currentLocationId);
    }

    public PermitStatus getPermitStatus() {
        return permitStatus;
    }

    /**
     * Resolves the plate to a vehicle id first; an unknown plate returns an empty list and
     * VEHICLE_NOT_FOUND without any permit query.
     */
    public List<VehiclePermit> getValidPermitList(int eventId, String plateNumber) {
        long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber(plateNumber);

        if (vehicleId == -1) {                            //-1 signifies that no matching vehicle was found.
            permitStatus = PermitStatus.VEHICLE_NOT_FOUND;
            return new LinkedList<>();
        }

        return getValidPermitList(eventId, vehicleId);
    }

    public List<VehiclePermit> getValidPermitList(int eventId, long vehicleId) {
        List<VehiclePermit> permitList = VehiclePermit.getValidPermits(eventId, vehicleId, currentZoneList);
        // Maps the number of in-zone permits to a status: 0 starts the any-zone search, 1 gives
        // VALID_PERMIT and 2 or more give MULTIPLE_PERMITS. For example, with no in-zone permits
        // but two elsewhere, the result is DIFFERENT_ZONE and those two permits are returned.
        switch (permitList.size()) {
            case 0:  // no permit in this zone, look for permits in any zone
                permitList = VehiclePermit.getValidPermits(eventId, vehicleId);

                if (permitList.size() == 0) {
                    permitStatus = PermitStatus.NO_PERMIT_FOUND;
                } else {
                    permitStatus = PermitStatus.DIFFERENT_ZONE;
                }

                break;
            case 1:
                permitStatus = PermitStatus.VALID_PERMIT;
                break;
            default:
                permitStatus = PermitStatus.MULTIPLE_PERMITS;
        }
        return permitList;
    }

    /**
     * Separates zone names with a comma and a space, so zones A and B give "A, B"; an empty list
     * gives an empty string.
     */
    public String getZoneList(List<VehiclePermit> permitList) {
        StringBuilder sb = new StringBuilder();
        for (VehiclePermit permit : permitList
                ) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(permit.getPermitZoneName());
        }
        return sb.toString();
    }

    public enum PermitStatus {
        VEHICLE_NOT_FOUND,
        NO_PERMIT_FOUND,
        VALID_PERMIT,
        MULTIPLE_PERMITS,
        DIFFERENT_ZONE
    }
}
