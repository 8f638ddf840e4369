/*
 * Builds the status details for a vehicle in the UNKNOWN state. The factory sets a fixed message
 * saying that no valid permit was found for the event or location.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class StateUnknownStatusDetails extends StatusDetails {
    private StateUnknownStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new StateUnknownStatusDetails(controller);

        statusDetails.setMessage("No valid permit found for this vehicle for this event or location.");

        return statusDetails;
    }
}
