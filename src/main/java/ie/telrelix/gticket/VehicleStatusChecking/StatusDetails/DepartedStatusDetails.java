/*
 * Builds the status details for a vehicle in the DEPARTED state. The factory sets an empty
 * message, so getMessage returns a string rather than the constructor's null.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class DepartedStatusDetails extends StatusDetails {
    private DepartedStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new DepartedStatusDetails(controller);

        statusDetails.setMessage("");

        return statusDetails;
    }
}
