/*
 * Holds a vehicle plan's event, location, number, times, type and version as plain fields.
 * getInstance creates one carrying only its plan ID and has the data source fill in the rest.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import ie.telrelix.gticket.application.GApplication;

import java.sql.Timestamp;

/**
 * A vehicle plan: the event, location and times a vehicle schedule belongs to.
 */
public class VehiclePlan {

    private int eventID;
    private int locationID;
    private int planID;
    private int planNumber;
    /**
     * Start and end times are null until loadVehiclePlan or a setter assigns them.
     */
    private Timestamp startTime;
    private Timestamp endTime;
    /**
     * A primitive int here, so an unset type reads as 0 rather than null.
     */
    private int vehicleTypeID;
    /**
     * Defaults to 0 until loaded or set.
     */
    private long version;

    /**
     * Loads the plan with this ID; with no such row every field but planID keeps its default. The
     * cast to int wraps large IDs, e.g. 2147483648 becomes -2147483648.
     */
    public static VehiclePlan getInstance(long vehiclePlanId){
        VehiclePlan vehiclePlan = new VehiclePlan();
        // planID is set before loading because it is the only value on the object that the loader
        // is given.
        vehiclePlan.setPlanID((int)vehiclePlanId);
        // loadVehiclePlan fills the object in place; its return value, if any, is not used.
        GApplication.getDataSource().loadVehiclePlan(vehiclePlan);
        return vehiclePlan;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public int getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(int planNumber) {
        this.planNumber = planNumber;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public int getVehicleTypeID() {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        this.vehicleTypeID = vehicleTypeID;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
