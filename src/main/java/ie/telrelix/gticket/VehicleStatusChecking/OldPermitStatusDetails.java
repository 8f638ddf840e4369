/*
 * Holds the outcome of choosing a status dialog for a vehicle: whether a dialog is needed, the
 * dialog fragment and a message text. Instances come from the static newInstance factories, since
 * both constructors are private. For the pre-allocation mode, the factory fills the message from
 * the controller's current vehicle state.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import android.app.DialogFragment;

public class OldPermitStatusDetails {

    private boolean isDialogRequired;
    private DialogFragment dialog;
    private DialogMode mode;
    private String message;
    private VehicleStatusController controller;

    public DialogFragment getDialog() {
        return dialog;
    }

    public String getMessage() {
        return message;
    }

    public boolean isDialogRequired() {
        return isDialogRequired;
    }

    /**
     * Starts with no dialog, no message and no dialog required, so a mode that fills nothing
     * returns an instance with all three empty.
     */
    private OldPermitStatusDetails(DialogMode mode, VehicleStatusController controller) {
        this.mode = mode;
        this.controller = controller;
        dialog = null;
        message = null;
        isDialogRequired = false;
    }

    private OldPermitStatusDetails(VehicleStatusController controller) {
        this.controller = controller;
        dialog = null;
        message = null;
        isDialogRequired = false;
    }

    public static OldPermitStatusDetails newInstance(DialogMode mode, VehicleStatusController controller) {
        OldPermitStatusDetails ds = new OldPermitStatusDetails(mode, controller);
        // Only the pre-allocation mode fills in details; any other mode returns the instance
        // exactly as constructed, with a null message.
        switch (mode) {
            case DISPLAY_PRE_ALLOCATION_DIALOG:
                ds.getPreAllocationDialog();
                break;
            default:
        }
        return ds;
    }

    public static OldPermitStatusDetails newInstance(DialogMode mode, VehicleStatusController controller, DialogType type, String message) {
        OldPermitStatusDetails ds = new OldPermitStatusDetails(mode, controller);
        switch (mode) {
            case DISPLAY_CONFIRM_UPDATE:
                break;
            case DISPLAY_CONFIRM_SELECT:
                break;
            default:
        }
        return ds;
    }

    /**
     * Picks the message from the controller's vehicle state: VEHICLE_NOT_FOUND and UNKNOWN get a
     * fixed text, and any other state leaves the message null. getVehicleState reads the
     * controller's current vehicle status, so the controller must already have handled a plate
     * number.
     */
    private void getPreAllocationDialog() {
        controller.getHandheldLocationName();

        switch (controller.getVehicleState()) {
            case VEHICLE_NOT_FOUND:
                message = "No record of the vehicle found in the system.";
                break;
            case UNKNOWN:
                message = "No permits found for this vehicle.";
                break;
            default:
                break;
        }
    }

    /**
     * Only DISPLAY_PRE_ALLOCATION_DIALOG leads the factories to fill in anything.
     */
    public enum DialogMode {
        DISPLAY_PRE_ALLOCATION_DIALOG,
        DISPLAY_CONFIRM_UPDATE,
        DISPLAY_CONFIRM_SELECT,
        DISPLAY_PRE_SINGLE_TOUCH_DIALOG,
    }

    public enum DialogType {
        CONFIRM_ONLY,
        SELECT_CANCEL
    }
}
