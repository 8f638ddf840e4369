/*
 * Builds a vehicle's status for an event by loading its stored current status and its schedule at
 * the enforcement location, then deriving a VehicleState from how far that schedule has
 * progressed. getInstance is the only way to create one, and a vehicle that was not found gets an
 * instance with no status and no schedule. The start, complete and restart methods change the
 * schedule's actual times and copy them into the current status. updateToDatabase and
 * requestReplicationUpload then save and send both objects. All of these need both a status and a
 * schedule.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleSchedule;
import ie.telrelix.gticket.schedule.ScheduleCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleStatus {
    private static final Logger logger = LoggerFactory.getLogger(VehicleStatus.class);
    private VehicleCurrentStatus currentStatus;
    private VehicleSchedule currentSchedule;
    /**
     * Set when the instance is built; the controller may overwrite it later, for example with
     * WRONG_ZONE.
     */
    private VehicleState currentVehicleState;


    public VehicleState getCurrentVehicleState() {
        return currentVehicleState;
    }

    public void setCurrentVehicleState(VehicleState currentVehicleState) {
        this.currentVehicleState = currentVehicleState;
    }

    private VehicleStatus(VehicleCurrentStatus currentStatus, VehicleSchedule currentSchedule, VehicleState currentVehicleState) {
        this.currentStatus = currentStatus;
        this.currentSchedule = currentSchedule;
        this.currentVehicleState = currentVehicleState;
    }

    public static VehicleStatus getInstance(int eventId, long vehicleId) {
        if (vehicleId == -1) {                            //-1 signifies that no matching vehicle was found.
            return new VehicleStatus(null, null, VehicleState.VEHICLE_NOT_FOUND);
        }

        VehicleCurrentStatus currentStatus = VehicleCurrentStatus.getInstance(vehicleId);

        ScheduleCheck scheduleChecker = GApplication.getScheduleChecker();
        VehicleSchedule currentSchedule = VehicleSchedule.getInstanceByVehicle(vehicleId, eventId, PreferencesHelper.getEnforcementLocationId());
        // A schedule the schedule checker rejects for this event is dropped, so the vehicle is
        // handled as having no schedule and its state becomes UNKNOWN.
        if (currentSchedule != null && !scheduleChecker.isValid(currentSchedule, eventId, -1)) {
            currentSchedule = null;
        }
        // Copies schedule data into the status before the state is derived; with no schedule, the
        // status stays as loaded.
        updateCurrentVehicleStatusFromSchedule(currentStatus, currentSchedule);

        VehicleState currentVehicleState = determineVehicleState(currentStatus, currentSchedule, eventId);
        return new VehicleStatus(currentStatus, currentSchedule, currentVehicleState);
    }

    /**
     * No schedule always gives UNKNOWN. Otherwise NOT_STARTED maps to BOOKED, STARTED to ADMITTED
     * and FINISHED to DEPARTED, while UNKNOWN and DIFFERENT_EVENT both give UNKNOWN. READMITTED
     * and WRONG_ZONE are never produced here.
     */
    private static VehicleState determineVehicleState(VehicleCurrentStatus currentStatus, VehicleSchedule currentSchedule, int eventId) {
        VehicleState currentState = VehicleState.UNKNOWN;
        if (currentSchedule == null) return currentState;

        switch (GApplication.getScheduleChecker().checkSchedule(currentSchedule, eventId, PreferencesHelper.getEnforcementLocationId())) {
            case UNKNOWN:
                currentState = VehicleState.UNKNOWN;
                break;
            case NOT_STARTED:
                currentState = VehicleState.BOOKED;
                break;
            case STARTED:
                currentState = VehicleState.ADMITTED;
                break;
            case FINISHED:
                currentState = VehicleState.DEPARTED;
                break;
            case DIFFERENT_EVENT:
                currentState = VehicleState.UNKNOWN;
                break;
            default:
                break;
        }
        return currentState;
    }

    /**
     * Changes the given status object in place, and only when a schedule exists.
     */
    private static VehicleCurrentStatus updateCurrentVehicleStatusFromSchedule(VehicleCurrentStatus currentStatus, VehicleSchedule currentSchedule) {
        if (currentSchedule != null) {
            currentStatus.updateFromSchedule(currentSchedule);
        }

        return currentStatus;
    }

    public void startSchedule() {
        currentSchedule.startActualNow();
        currentStatus.updateFromSchedule(currentSchedule);
    }

    public void completeSchedule() {
        currentSchedule.finishActualNow();
        currentStatus.updateFromSchedule(currentSchedule);
    }

    public void restartSchedule() {
        currentSchedule.restartActualNow();
        currentStatus.updateFromSchedule(currentSchedule);
    }

    /**
     * Saves the status before the schedule, while requestReplicationUpload handles the schedule
     * first.
     */
    public void updateToDatabase() {
        currentStatus.updateToDatabase();
        currentSchedule.updateToDatabase();
    }

    public void requestReplicationUpload() {
        currentSchedule.requestReplicationUpload();
        currentStatus.requestReplicationUpload();
    }

    /**
     * Returns -1 when there is no status, as for a vehicle that was not found; callers treat ids
     * below zero, or below one, as having no permit.
     */
    public long getCurrentPermitId() {
        return currentStatus == null ? -1 : currentStatus.getPermitID();
    }

    public enum VehicleState {
        VEHICLE_NOT_FOUND,
        UNKNOWN,
        BOOKED,
        ADMITTED,
        DEPARTED,
        READMITTED,
        WRONG_ZONE
    }


}
