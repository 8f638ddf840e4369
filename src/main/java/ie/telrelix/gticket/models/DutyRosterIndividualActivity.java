/*
 * Read-only view of one activity row: the class declares only getters and assigns no field itself,
 * so each getter on a fresh instance returns 0.
 */
package ie.telrelix.gticket.models;

/**
 * One row for the DutyRosterIndividualActivity table: an operation a user ran on a person's duty.
 */
public class DutyRosterIndividualActivity {
    /**
     * The user and person ids are long while the other ids are int, matching their getters.
     */
    private long appUserId;
    private int organisationId;
    private long personId;
    private int operationId;
    private int dutyId;
    private int locationId;
    private int userRoleType;
    private int userStatus;

    public long getAppUserId() {
        return appUserId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public long getPersonId() {
        return personId;
    }

    public int getOperationId() {
        return operationId;
    }

    public int getDutyId() {
        return dutyId;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getUserRoleType() {
        return userRoleType;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
