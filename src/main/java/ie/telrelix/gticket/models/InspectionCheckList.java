/*
 * Describes one inspection check list, tying a list ID and a display name to a vehicle type ID.
 */
package ie.telrelix.gticket.models;

public class InspectionCheckList {
    private long CheckListID;
    private int VehicleTypeID;
    private String CheckName;

    public InspectionCheckList(long checkListID, int vehicleTypeID, String checkName) {
        this.CheckListID = checkListID;
        this.VehicleTypeID = vehicleTypeID;
        this.CheckName = checkName;
    }

    /**
     * Leaves both IDs at zero and CheckName null until the setters are called, so callers building
     * an instance step by step must set all three.
     */
    public InspectionCheckList() {}

    public long getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(long checkListID) {
        CheckListID = checkListID;
    }

    public int getVehicleTypeID() {
        return VehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        VehicleTypeID = vehicleTypeID;
    }

    public String getCheckName() {
        return CheckName;
    }

    public void setCheckName (String checkName) {
        CheckName = checkName;
    }

}
