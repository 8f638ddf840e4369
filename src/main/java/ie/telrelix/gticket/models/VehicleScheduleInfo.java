/*
 * Gathers in one serializable object a person's schedule for a vehicle: plan and role, duty roster
 * event and times, tracking state and status, vehicle, route, and the planned start and end of
 * both the route and the vehicle. Apart from getHandheldID, every getter and setter reads or
 * writes its own field directly. The handheld ID is not stored but read from PreferencesHelper on
 * each call. requestReplicationUpload works only through ReplicationManager's singleton, so
 * neither of them carries data when the object is serialized.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Schedule info
 */
public class VehicleScheduleInfo implements Serializable {

    private String HHID;
    private long personID;

    /**
     * Numeric IDs default to 0, so an unset ID cannot be told apart from a real 0.
     * TrackingCurrentStatus, by contrast, marks unset schedule and route IDs with -1.
     */
    private int planID;
    private int roleId;
    private String roleName;
    private long scheduleID;

    private int vehicleTypeID;
    private String vehicleType;

    // dutyroster
    private Timestamp dateModified;
    private int dutyID;
    private String eventDescription;
    private int eventID;
    private int locationId;
    /**
     * actualStart and actualEnd are kept apart from the four planned Timestamps further down, and
     * like every Timestamp here they stay null until set.
     */
    private Timestamp actualStart;
    private Timestamp actualEnd;
    private long dutyRosterIndividualID;


    // Tracking Info
    private int stateID;
    private int statusTypeID;

    private long vehicleID;
    private String vehicleDesc;
    private String plateNumber;

    // Route Info
    private int routeID;
    private String routeName;

    // Planned Ranges
    private Timestamp routeplanEnd;
    /**
     * routeplanEnd and routeplanStart are reached through getRoutePlanEnd and getRoutePlanStart,
     * whose capital P differs from the field names. The vehicle plan pair keeps the field spelling
     * in its accessors.
     */
    private Timestamp routeplanStart;
    private Timestamp vehicleplanStart;
    private Timestamp vehicleplanEnd;


    /**
     * Returns the stored Timestamp itself. Because java.sql.Timestamp is mutable, calling setTime
     * on the result changes this object, and the same holds for every Timestamp getter here.
     */
    public Timestamp getActualEnd() {
        return actualEnd;
    }

    public void setActualEnd(Timestamp actualEnd) {
        this.actualEnd = actualEnd;
    }

    public Timestamp getActualStart() {
        return actualStart;
    }

    public void setActualStart(Timestamp actualStart) {
        this.actualStart = actualStart;
    }

    public long getDutyRosterIndividualID() {
        return dutyRosterIndividualID;
    }

    public void setDutyRosterIndividualID(long dutyRosterIndividualID) {
        this.dutyRosterIndividualID = dutyRosterIndividualID;
    }

    /**
     * No field backs this value, so there is no setter and each call reflects the preference at
     * that moment. A deserialized copy reports whatever PreferencesHelper returns where it is
     * read, not what held when it was written.
     */
    public String getHandheldID() {
        return PreferencesHelper.getHandheldID();
    }

    public Timestamp getRoutePlanEnd() {
        return routeplanEnd;
    }

    public void setRoutePlanEnd(Timestamp routeplanEnd) {
        this.routeplanEnd = routeplanEnd;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public Timestamp getRoutePlanStart() {
        return routeplanStart;
    }

    public void setRoutePlanStart(Timestamp routeplanStart) {
        this.routeplanStart = routeplanStart;
    }

    public Timestamp getVehicleplanStart() {
        return vehicleplanStart;
    }

    public void setVehicleplanStart(Timestamp vehicleplanStart) {
        this.vehicleplanStart = vehicleplanStart;
    }

    public Timestamp getVehicleplanEnd() {
        return vehicleplanEnd;
    }

    public void setVehicleplanEnd(Timestamp vehicleplanEnd) {
        this.vehicleplanEnd = vehicleplanEnd;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public int getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void requestReplicationUpload() {
        // Only obtains the manager instance; no upload is started here
        ReplicationManager.getInstance();
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getDutyID() {
        return dutyID;
    }

    public void setDutyID(int dutyID) {
        this.dutyID = dutyID;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getVehicleDesc() {
        return vehicleDesc;
    }

    public void setVehicleDesc(String vehicleDesc) {
        this.vehicleDesc = vehicleDesc;
    }


    /**
     * vehicleType and vehicleTypeID are set independently, so nothing here keeps the name in step
     * with the ID.
     */
    public String getVehicleType()
    {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType)
    {
        this.vehicleType = vehicleType;
    }

    public int getVehicleTypeID()
    {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID)
    {
        this.vehicleTypeID = vehicleTypeID;
    }

}
