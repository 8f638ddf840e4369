/*
 * Builds the status details for a vehicle in the ADMITTED state. The private constructor forces
 * callers through the static factory, which sets the fixed message before returning.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class AdmittedStatusDetails extends StatusDetails {
    private AdmittedStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new AdmittedStatusDetails(controller);

        statusDetails.setMessage("Vehicle not started.");

        return statusDetails;
    }
}
