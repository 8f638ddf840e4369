/*
 * Carries one schedule entry for a person on duty: planned and actual times, route, vehicle, role,
 * location and duty details, plus the handheld id and the enforcement event id. Both constructors
 * copy those two ids from PreferencesHelper when the object is made, and setters fill the rest.
 * requestReplicationUpload asks the ReplicationManager singleton for an upload under a fixed name.
 * It is Serializable, and each field is a primitive, a String or a Timestamp, all of which
 * serialize.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

public class RouteScheduleInfo implements Serializable
{
    private String VehicleDesc;
    private String EventDescription;
    private String PlateNumber;
    private Timestamp dateModified;
    private String RouteName;
    private String VehicleType;
    private String RoleName;
    /**
     * The four planned and actual times start as null and change only through their setters;
     * nothing here compares a start with its end.
     */
    private Timestamp planStartTime;
    private Timestamp planEndTime;
    private Timestamp actualStartTime;
    private Timestamp actualEndTime;
    /**
     * scheduleID, personID, DutyRosterIndividualID and vehicleID are long while the other ids are
     * int, so values copied between them need matching types.
     */
    private long scheduleID;
    private int planID;
    private int eventID;
    private long personID;
    private long DutyRosterIndividualID;
    private int routeID;
    private int vehicleTypeID;
    /**
     * dutyID is read and written through getDutyId and setDutyId.
     */
    private int dutyID;
    private int locationId;
    private int roleId;
    private String HHID;
    private int statusTypeID;
    private long vehicleID;

    public int getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getHHID() {
        return HHID;
    }

    public void setHHID(String HHID) {
        this.HHID = HHID;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getDutyId() {
        return dutyID;
    }

    public void setDutyId(int dutyId) {
        this.dutyID = dutyId;
    }

    public String getVehicleDesc() {
        return VehicleDesc;
    }

    public void setVehicleDesc(String vehicleDesc) {
        VehicleDesc = vehicleDesc;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String eventDescription) {
        EventDescription = eventDescription;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public Timestamp getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(Timestamp planEndTime) {
        this.planEndTime = planEndTime;
    }

    public Timestamp getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(Timestamp planStartTime) {
        this.planStartTime = planStartTime;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public long getDutyRosterIndividualID() {
        return DutyRosterIndividualID;
    }

    public void setDutyRosterIndividualID(long dutyRosterIndividualID) {
        DutyRosterIndividualID = dutyRosterIndividualID;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public int getVehicleTypeID() {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(int vehicleTypeID) {
        this.vehicleTypeID = vehicleTypeID;
    }

    /**
     * Takes the handheld id and enforcement event id as they stand in preferences at construction;
     * later changes to preferences do not reach this object unless setHHID or setEventID is
     * called. Each other field starts at 0 or null.
     */
    public RouteScheduleInfo()
    {
        this.HHID = PreferencesHelper.getHandheldID();
        this.eventID = PreferencesHelper.getEnforcementEventId();
    }

    /**
     * Sets the person, duty roster entry, duty, location and role, then reads the same two
     * preference values as the no-argument constructor. Route, vehicle, plan, schedule, status and
     * all times stay at 0 or null until their setters run.
     */
    public RouteScheduleInfo(long personID, long dutyRosterIndividualID, int dutyID, int locationId, int roleId)
    {
        this.personID = personID;
        this.DutyRosterIndividualID = dutyRosterIndividualID;
        this.dutyID = dutyID;
        this.locationId = locationId;
        this.roleId = roleId;
        this.HHID = PreferencesHelper.getHandheldID();
        this.eventID = PreferencesHelper.getEnforcementEventId();
    }

    public Timestamp getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(Timestamp actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public Timestamp getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(Timestamp actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void  requestReplicationUpload(){
        // Passes only the name RouteScheduleForUpload and none of this object's fields, so the
        // request names which upload to run, not what this entry holds.
        ReplicationManager.getInstance().requestUpload("RouteScheduleForUpload");
    }
}
