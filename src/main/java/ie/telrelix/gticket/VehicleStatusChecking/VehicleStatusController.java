/*
 * Drives a vehicle check on the handheld: it takes the enforcement event and location from
 * preferences, looks up a vehicle when a plate number is entered, and exposes the permit and state
 * details as display strings. onPlateNumberChanged builds a VehicleStatus and then, depending on
 * the state, searches for permits through PermitChecker, checks the booked permit's zone, or loads
 * the current permit. Each of these paths rewrites validPermits and the permit text fields.
 * Getters that read currentVehicleStatus, and the schedule and save methods, need
 * onPlateNumberChanged to have run first.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.models.PermitOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleStatusController implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(VehicleStatusController.class);
    private VehicleStatus currentVehicleStatus;
    private PermitChecker permitChecker;

    private boolean isOperationLayoutVisible = true;
    private boolean isCommandComplete;
    /**
     * Placeholder texts shown until a lookup sets real values.
     */
    private String permitNumber = "PERMIT NUMBER";
    private String personFullName;
    private String permitTypeName = "PERMIT TYPE";
    private int organisationId;
    private String permitStatusName = "PERMIT STATUS";
    /**
     * Permits behind the current display: empty before any lookup, one permit after a
     * current-permit or zone check, and zero or more after a permit search.
     */
    private List<VehiclePermit> validPermits = null;
    private int eventId;
    private String eventName;
    private int handheldLocationId;
    private String handheldLocationName;

    private boolean isUploadPending;

    public VehicleStatusController() {
        this.eventId = PreferencesHelper.getEnforcementEventId();
        this.handheldLocationId = PreferencesHelper.getEnforcementLocationId();
        this.handheldLocationName = PreferencesHelper.getEnforcementLocationName();
        this.eventName = PreferencesHelper.getEnforcementEventName();

        setOperationLayoutVisible(false);
        // Falls back to the configured organisation id when there is no current user.
        this.organisationId = (GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId() : GApplication.getConfigOrganisationID());
        this.permitChecker = new PermitChecker(organisationId, handheldLocationId);
        this.validPermits = new ArrayList<>();
        this.isUploadPending = false;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * When preferences gave no event name, loads it from the data source on the first call and
     * caches it.
     */
    public String getEventName() {
        if (this.eventName == null) {
            this.eventName = GApplication.getDataSource().getEvent(this.eventId).getName();
        }
        return eventName;
    }

    public int getHandheldLocationId() {
        return handheldLocationId;
    }

    public String getHandheldLocationName() {
        return handheldLocationName;
    }

    public void setHandheldLocationId(int handheldLocationId) {
        this.handheldLocationId = handheldLocationId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public PermitChecker.PermitStatus getPermitStatus() {
        return permitChecker.getPermitStatus();
    }

    public String getPermitZoneNames() {
        return permitChecker.getZoneList(validPermits);
    }

    /**
     * Uses the first valid permit if there is one, otherwise the permit on the current status. An
     * id below 1 returns null, and a permit with no owner record returns "NO OWNER".
     */
    public String getOwnerName() {
        long permitId;
        if (validPermits.size() > 0) {
            permitId = validPermits.get(0).getPermitId();
        } else {
            permitId = currentVehicleStatus.getCurrentPermitId();
        }
        if (permitId < 1) return null;
        PermitOwner permitOwner = GApplication.getDataSource().getPermitOwner(permitId);
        if (permitOwner != null) {
            return permitOwner.getName();
        }
        return "NO OWNER";
    }

    public boolean isUploadPending() {
        return isUploadPending;
    }

    public boolean isCommandComplete() {
        return isCommandComplete;
    }

    public boolean isOperationLayoutVisible() {
        return isOperationLayoutVisible;
    }

    public void setOperationLayoutVisible(boolean operationLayoutVisible) {
        isOperationLayoutVisible = operationLayoutVisible;
    }

    /**
     * Derived from validPermits: one permit gives its number, two or more give MULTIPLE and none
     * gives NONE.
     */
    public String getPermitNumber() {
        if (validPermits.size() == 1) {
            return validPermits.get(0).getPermitNumber();
        } else if (validPermits.size() > 1) {
            return "MULTIPLE";
        } else {
            return "NONE";
        }
    }

    public String getPermitTypeName() {
        return permitTypeName;
    }

    public String getPermitStatusName() {
        return permitStatusName;
    }

    public VehicleStatus.VehicleState getVehicleState() {
        return currentVehicleStatus.getCurrentVehicleState();
    }

    /**
     * An unknown plate gives vehicle id -1 and so VEHICLE_NOT_FOUND, which leaves the permit
     * fields from any previous lookup as they were. UNKNOWN searches for permits, BOOKED checks
     * the scheduled permit's zone, and every other state shows the current permit.
     */
    public void onPlateNumberChanged(String plateNumber) {
        long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber(plateNumber);
        logger.debug("vehicleId: " + vehicleId);
        currentVehicleStatus = VehicleStatus.getInstance(eventId, vehicleId);

        switch (currentVehicleStatus.getCurrentVehicleState()) {
            case VEHICLE_NOT_FOUND:
                break;
            case UNKNOWN:
                searchForValidPermits(vehicleId);
                break;
            case BOOKED:
                checkPermitZone();
                break;
            case ADMITTED:
            case DEPARTED:
                getCurrentPermitDetails();
                break;
            default:
                getCurrentPermitDetails();
                break;
        }
    }

    /**
     * Replaces validPermits with the checker's list, then sets the texts from the checker's
     * status; a permit found only in another zone also switches the vehicle state to WRONG_ZONE.
     * permitTypeName is left unchanged here.
     */
    private void searchForValidPermits(long vehicleId) {
        validPermits = permitChecker.getValidPermitList(eventId, vehicleId);
        switch (permitChecker.getPermitStatus()) {
            case VEHICLE_NOT_FOUND:
            case NO_PERMIT_FOUND:
                permitStatusName = "NONE";
                break;
            case VALID_PERMIT:
                permitStatusName = "VALID";
                break;
            case MULTIPLE_PERMITS:
                permitStatusName = "VALID";
                permitNumber = "MULTIPLE";
                break;
            case DIFFERENT_ZONE:
                permitStatusName = "WRONG ZONE";
                permitNumber = "";
                currentVehicleStatus.setCurrentVehicleState(VehicleStatus.VehicleState.WRONG_ZONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the permit recorded on the current status as the only entry in validPermits.
     */
    private void getCurrentPermitDetails() {
        long permitId = currentVehicleStatus.getCurrentPermitId();
        // A negative id means there is no current permit. The list is emptied in that case.
        if (permitId < 0) {
            validPermits.clear();
            permitNumber = "NOT FOUND";
            permitStatusName = "NOT VALID";
            permitTypeName = "";
            return;
        }
        // Clearing first ensures the list holds just this one permit, even after a search that
        // found several.
        validPermits.clear();
        VehiclePermit currentPermit = VehiclePermit.getInstance(permitId);
        validPermits.add(currentPermit);
        permitNumber = currentPermit.getPermitNumber();
        permitStatusName = "VALID";
        permitTypeName = currentPermit.getPermitTypeName();
    }

    /**
     * Used for BOOKED vehicles. A permit whose zone covers this organisation and handheld location
     * is shown as valid; otherwise the vehicle state becomes WRONG_ZONE and the permit stays
     * listed with a fixed type text.
     */
    private void checkPermitZone() {
        long permitId = currentVehicleStatus.getCurrentPermitId();
        if (permitId < 0) {
            validPermits.clear();
            permitNumber = "NOT FOUND";
            permitStatusName = "NOT VALID";
            permitTypeName = "";
            return;
        }
        VehiclePermit currentPermit = VehiclePermit.getInstance(permitId);
        if (currentPermit.isZoneValid(organisationId, handheldLocationId)) {
            getCurrentPermitDetails();
        } else {
            currentVehicleStatus.setCurrentVehicleState(VehicleStatus.VehicleState.WRONG_ZONE);
            validPermits.clear();
            validPermits.add(currentPermit);
            permitNumber = currentPermit.getPermitNumber();
            permitStatusName = "WRONG ZONE";
            permitTypeName = "PARKING PERMIT";
        }
    }

    /**
     * These act on the current schedule, so they need a prior lookup whose vehicle has one.
     */
    public void startCurrentSchedule() {
        currentVehicleStatus.startSchedule();
    }

    public void completeCurrentSchedule() {
        currentVehicleStatus.completeSchedule();
    }

    public void restartCurrentSchedule() {
        currentVehicleStatus.restartSchedule();
    }

    public void updateToDatabase() {
        currentVehicleStatus.updateToDatabase();
    }

    public void requestReplicationUpload() {
        currentVehicleStatus.requestReplicationUpload();
    }

    public void setIsUploadPending(boolean isUploadPending) {
        this.isUploadPending = isUploadPending;
    }
}
