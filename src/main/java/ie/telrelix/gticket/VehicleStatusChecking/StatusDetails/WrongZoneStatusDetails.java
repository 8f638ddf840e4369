/*
 * Builds the status details for a vehicle in the WRONG_ZONE state. The message joins a fixed
 * prefix to controller.getPermitZoneNames(), read once when the factory runs.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class WrongZoneStatusDetails extends StatusDetails {
    private WrongZoneStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new WrongZoneStatusDetails(controller);

        statusDetails.setMessage("Valid Permit for Zones: " + controller.getPermitZoneNames());

        return statusDetails;
    }
}
