/*
 * Holds one link between a schedule and a route, with planned and actual start and end times, a
 * planned flag and a modification time. Fields are set only through setters, so timestamps start
 * as null, ids as 0 and isPlanned as false. It is Serializable, and requestReplicationUpload asks
 * the ReplicationManager singleton for an upload by name.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

public class ScheduleRouteInfo implements Serializable
{
    private Timestamp actualEnd;
    private Timestamp actualStart;
    private Timestamp dateModified;
    private boolean isPlanned;
    private Timestamp planEnd;
    private Timestamp planStart;
    private int routeID;
    private long scheduleID;
    private long scheduleRouteID;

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

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public boolean getIsPlanned() {
        return isPlanned;
    }

    public void setIsPlanned(boolean isPlanned) {
        this.isPlanned = isPlanned;
    }

    public Timestamp getPlanEnd() {
        return planEnd;
    }

    public void setPlanEnd(Timestamp planEnd) {
        this.planEnd = planEnd;
    }

    public Timestamp getPlanStart() {
        return planStart;
    }

    public void setPlanStart(Timestamp planStart) {
        this.planStart = planStart;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    /**
     * getID and setID read and write scheduleRouteID, not scheduleID or routeID.
     */
    public long getID() {
        return scheduleRouteID;
    }

    public void setID(long scheduleRouteID) {
        this.scheduleRouteID = scheduleRouteID;
    }

    public void  requestReplicationUpload(){
        // Sends only the name ScheduleRouteForUpload; none of this object's fields go with the
        // request.
        ReplicationManager.getInstance().requestUpload("ScheduleRouteForUpload");
    }

}
