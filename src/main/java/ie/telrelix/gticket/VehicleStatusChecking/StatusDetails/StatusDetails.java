/*
 * Holds what the status screen shows for a vehicle: the controller, an optional dialog, a display
 * message and a flag saying whether a dialog is needed. The static factory reads the controller's
 * vehicle state and hands off to the matching subclass factory. Each subclass factory builds its
 * instance and sets its message through the protected setters. Callers only read the result
 * through the public getters.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import android.app.DialogFragment;

import ie.telrelix.clientlib.exceptions.NotImplementedException;
import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public abstract class StatusDetails {

    private VehicleStatusController controller;

    private DialogFragment dialog;
    public DialogFragment getDialog() { return dialog; }
    protected void setDialog(DialogFragment dialog) { this.dialog = dialog; }

    private String message;
    public String getMessage() { return message; }
    protected void setMessage(String message) { this.message = message; }

    private boolean isDialogRequired;
    public boolean isDialogRequired() { return isDialogRequired; }
    protected void setDialogRequired(boolean isDialogRequired) {
        this.isDialogRequired = isDialogRequired;
    }

    /**
     * Every instance starts with no dialog, a null message and no dialog required. A subclass
     * factory that sets nothing therefore leaves callers seeing null and false.
     */
    protected StatusDetails(VehicleStatusController controller) {
        this.controller = controller;
        this.dialog = null;
        this.message = null;
        this.isDialogRequired = false;
    }

    /**
     * The factory needs a non-null controller because it calls getVehicleState first. For example,
     * a WRONG_ZONE state yields a WrongZoneStatusDetails whose message lists the controller's
     * permit zone names.
     */
    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails;
        switch (controller.getVehicleState()) {
            case VEHICLE_NOT_FOUND:
                statusDetails = VehicleNotFoundStatusDetails.newInstance(controller);
                break;
            case UNKNOWN:
                statusDetails = StateUnknownStatusDetails.newInstance(controller);
                break;
            case BOOKED:
                statusDetails = PreBookedStatusDetails.newInstance(controller);
                break;
            case ADMITTED:
                statusDetails = AdmittedStatusDetails.newInstance(controller);
                break;
            case DEPARTED:
                statusDetails = DepartedStatusDetails.newInstance(controller);
                break;
            case WRONG_ZONE:
                statusDetails = WrongZoneStatusDetails.newInstance(controller);
                break;
            // Any state without a case here throws NotImplementedException, so the factory never
            // returns null.
            default:
                throw new NotImplementedException("Status Details not implemented for Vehicle State.");
        }

        return statusDetails;
    }
}
