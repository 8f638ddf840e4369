/*
 * Holds one vehicle's tracking state: its current schedule and route IDs, a status type, a
 * modification time and a version counter. The vehicle constructor seeds a new record with marker
 * values. The no-argument constructor leaves every number at 0 and the time null, for callers that
 * fill the fields through setters. The time comes either from the clock or from parsed text.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.common.text.TextUtils;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingCurrentStatus {

    private static final Logger logger = LoggerFactory.getLogger(TrackingCurrentStatus.class);

    private long vehicleID;
    private long currentScheduleID;
    private long scheduleRouteID;
    private int statusTypeID;
    private Timestamp dateModified;
    private long version;

    public TrackingCurrentStatus() {
    }

    /**
     * Seeds a new record, e.g. new TrackingCurrentStatus(42) gets schedule and route IDs of -1,
     * status type 1, version 0 and the current UTC time, where the no-argument constructor would
     * leave both IDs at 0.
     */
    public TrackingCurrentStatus(long vehicleID) {
        this.vehicleID = vehicleID;
        this.currentScheduleID = -1;
        this.scheduleRouteID = -1;
        this.statusTypeID = 1;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
        this.version = 0;
    }

    public long getCurrentScheduleID() {
        return currentScheduleID;
    }

    public void setCurrentScheduleID(long currentScheduleID) {
        this.currentScheduleID = currentScheduleID;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public long getScheduleRouteID() {
        return scheduleRouteID;
    }

    public void setScheduleRouteID(long scheduleRouteID) {
        this.scheduleRouteID = scheduleRouteID;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

    public void setDateModified() {
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    /**
     * Empty text, or any exception thrown by TimeHelper.getUtcTimeStamp, leaves dateModified null,
     * so unreadable input never reaches the caller as an error.
     */
    public void setDateModified(String utcDateTime) {

        if (TextUtils.isEmpty(utcDateTime)) {
            this.dateModified = null;
            return;
        }

        try {
            this.dateModified = TimeHelper.getUtcTimeStamp(utcDateTime);
        } catch (Exception e) {
            this.dateModified = null;
        }
    }

    @Override
    public String toString() {
        // Only the vehicle ID appears, e.g. "Vehicle ID=42".
        String objectInfo;
        objectInfo = "Vehicle ID=" + vehicleID;
        return objectInfo;
    }
}
