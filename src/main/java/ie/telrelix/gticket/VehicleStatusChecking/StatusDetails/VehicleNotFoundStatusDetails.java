/*
 * Builds the status details for a vehicle in the VEHICLE_NOT_FOUND state. The factory sets a fixed
 * message saying that the system has no record of the vehicle.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class VehicleNotFoundStatusDetails extends StatusDetails {
    private VehicleNotFoundStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new VehicleNotFoundStatusDetails(controller);

        statusDetails.setMessage("No record of this vehicle in the system.");

        return statusDetails;
    }
}
