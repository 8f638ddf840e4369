/*
 * Builds the status details for a vehicle in the BOOKED state. The factory sets an empty message,
 * so getMessage returns a string rather than the base constructor's null.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class PreBookedStatusDetails extends StatusDetails {
    private PreBookedStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new PreBookedStatusDetails(controller);

        statusDetails.setMessage("");

        return statusDetails;
    }
}
