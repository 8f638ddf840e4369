package ie.telrelix.gticket.models;

/**
 * Staff required and staff on duty for one role or one location, summed over the current duties.
 */
public class DutyRosterByRoleLocationInfo {
    private int dutyId;
    private int locationId;
    private String locationName;
    private int roleTypeId;
    private String roleTypeName;
    private int staffRequired;
    private int staffOnDuty;

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getRoleTypeId() {
        return roleTypeId;
    }

    public void setRoleTypeId(int roleTypeId) {
        this.roleTypeId = roleTypeId;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public int getStaffRequired() {
        return staffRequired;
    }

    public void setStaffRequired(int staffRequired) {
        this.staffRequired = staffRequired;
    }

    public int getStaffOnDuty() {
        return staffOnDuty;
    }

    public void setStaffOnDuty(int staffOnDuty) {
        this.staffOnDuty = staffOnDuty;
    }

    /**
     * Staff on duty less staff required: negative while the duty is short of staff (shown pink and
     * sorted first), 0 when it is fully staffed, positive when more are on duty than required.
     * For example 3 required and 1 on duty gives -2.
     */
    public int getStaffMissing() {
        return staffOnDuty - staffRequired;
    }
}
