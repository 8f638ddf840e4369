package ie.telrelix.gticket.models;

/**
 * A vehicle tracking status: its id and text.
 */
public class VehicleStatus {
    private int statusId;
    private String statusName;

    public VehicleStatus(int statusId, String statusName) {
        this.statusId = statusId;
        this.statusName = statusName;
    }

    public int getStatusId() {
        return statusId;
    }
}
