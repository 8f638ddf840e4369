/*
 * Gathers the data for one vehicle inspection: the check list and page, the driver, the vehicle
 * and its type, and the ID of the inspection result. The six-argument constructor sets only some
 * fields. CheckPageID, checkListName and vehicle stay at zero or null until their setters run, so
 * code that needs them must set them after construction.
 */
package ie.telrelix.gticket.models;

public class InspectionVehicleData {

    private long CheckPageID;
    private long CheckListID;
    private long DriverID;
    private long VehicleID;
    private int VehicleTypeID;

    /**
     * Filled from the constructor's checkListResultID argument, and the setter also takes a
     * parameter of that name. The result ID therefore travels under two names.
     */
    private long InspectionResultID;
    private String checkListName;
    private String checkPageName;
    private String vehicle;

    /**
     * Creates an instance with every ID zero and every string null, for callers that fill it field
     * by field.
     */
    public InspectionVehicleData() {

    }

    /**
     * checkListID, driverID and vehicleID are all long, so mixing up their order at a call site
     * still compiles. The argument order also differs from the field order, with driverID second
     * and checkPageName third.
     */
    public InspectionVehicleData(long checkListID, long driverID, String checkPageName, long vehicleID, int vehicleTypeID, long checkListResultID) {
        this.CheckListID = checkListID;
        this.checkPageName = checkPageName;
        this.DriverID = driverID;
        this.VehicleID = vehicleID;
        this.VehicleTypeID = vehicleTypeID;

        this.InspectionResultID = checkListResultID;
    }

    public String getCheckListName() {
        return checkListName;
    }

    public void setCheckListName(String checkListName) {
        this.checkListName = checkListName;
    }

    public String getCheckPageName() {
        return checkPageName;
    }

    public void setCheckPageName(String checkPageName) {
        this.checkPageName = checkPageName;
    }

    public long getCheckPageID() {
        return CheckPageID;
    }

    public void setCheckPageID(long checkPageID) {
        CheckPageID = checkPageID;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public long getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(long checkListID) {
        CheckListID = checkListID;
    }

    public long getDriverID() {
        return DriverID;
    }

    public void setDriverID(long driverID) {
        DriverID = driverID;
    }

    public long getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(long vehicleID) {
        VehicleID = vehicleID;
    }

    public int getVehicleTypeID() {
        return VehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        VehicleTypeID = vehicleTypeID;
    }

    public long getInspectionResultID() {
        return InspectionResultID;
    }

    public void setInspectionResultID(long checkListResultID) {
        InspectionResultID = checkListResultID;
    }
}
