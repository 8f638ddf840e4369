/*
 * Holds a vehicle's current route tracking state and writes it to the local upload data.
 * newInstance loads the stored state or creates a blank one, and records which case applied in
 * isFromDatabase. updateTrackingCurrentStatus copies schedule fields in, saveTrackingCurrentStatus
 * writes them, and requestReplicationUpload asks the replication manager for the
 * TrackingCurrentStatusForUpload upload. A static map turns status labels into their numeric IDs.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.TrackingCurrentStatus;
import ie.telrelix.gticket.models.VehicleScheduleInfo;
import ie.telrelix.gticket.models.VehicleStatus;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TrackingCurrentStatusInfo {

	private long currentScheduleID;
	private long scheduleRouteID;
	private long vehicleID;
	private long version;
	private int statusTypeID;
	private Timestamp dateModified;
	/**
	 * transient keeps this flag out of Java serialization. It decides whether a save edits the
	 * stored upload copy or builds a new record.
	 */
	private transient boolean isFromDatabase;

	public static final String STATUS_NOT_STARTED = "NOT STARTED";
	public static final String GOING_TO_ROUTE_START = "GOING TO ROUTE START";
	public static final String ARRIVED_AT_ROUTE_END = "AT ROUTE END";
	public static final String GOING_TO_ROUTE_END = "GOING TO ROUTE END";
	public static final String ARRIVED_AT_ROUTE_START = "AT ROUTE START";
	public static final String CANCELLED_ROUTE = "CANCELLED ROUTE";

	//Status Type ID List
	public static final int STATUS_NOT_STARTED_ID = 1;
	public static final int GOING_TO_ROUTE_START_ID = 11;
	public static final int ARRIVED_AT_ROUTE_END_ID = 12;
	public static final int GOING_TO_ROUTE_END_ID = 13;
	public static final int ARRIVED_AT_ROUTE_START_ID = 14;
	public static final int CANCELED_ROUTE_ID = 15;
	/**
	 * The map is keyed by label text, and its values use the same numbers as the ID constants
	 * above. UNKNOWN at -1 is the fallback entry.
	 */
	private static Map<String, VehicleStatus>  statusMap = new HashMap<String, VehicleStatus>();

	static {
		statusMap.put("NOT STARTED", new VehicleStatus(1, "NOT STARTED"));
		statusMap.put("GOING TO ROUTE START", new VehicleStatus(11, "GOING TO ROUTE START"));
		statusMap.put("AT ROUTE END", new VehicleStatus(12, "AT ROUTE END"));
		statusMap.put("GOING TO ROUTE END", new VehicleStatus(13, "GOING TO ROUTE END"));
		statusMap.put("AT ROUTE START", new VehicleStatus(14, "AT ROUTE START"));
		statusMap.put("CANCELLED ROUTE", new VehicleStatus(15, "CANCELLED ROUTE"));
		statusMap.put("UNKNOWN", new VehicleStatus(-1, "UNKNOWN"));
	}

	public long getCurrentScheduleID() {
		return currentScheduleID;
	}
	public void setCurrentScheduleID(long currentScheduleID) {
		this.currentScheduleID = currentScheduleID;
	}
	public long getScheduleRouteID() {
		return scheduleRouteID;
	}
	public void setScheduleRouteID(long scheduleRouteID) {
		this.scheduleRouteID = scheduleRouteID;
	}
	public long getVehicleID() {
		return vehicleID;
	}
	public void setVehicleID(long vehicleID) {
		this.vehicleID = vehicleID;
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
	public Timestamp getDateModified() {
		return dateModified;
	}
	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}
	public int getStatusId() { return statusTypeID; }

	/**
	 * Labels not in the map, including null, which HashMap accepts as a lookup key, return -1. For
	 * example, "AT ROUTE END" returns 12.
	 */
	public static int getStatusId(String status)  {
		if(statusMap.containsKey(status))
			return statusMap.get(status).getStatusId();
		return statusMap.get("UNKNOWN").getStatusId();
	}

	/**
	 * Returns the stored instance for the vehicle when the data source has one. Otherwise it
	 * returns a new instance with schedule, status and route all set to -1.
	 */
	public static TrackingCurrentStatusInfo newInstance(long vId) {
		TrackingCurrentStatusInfo modelInfo = GApplication.getDataSource().getTrackingCurrentStatusInfo(vId);
		if(modelInfo != null) {
			modelInfo.isFromDatabase = true;
			return modelInfo;
		}

		modelInfo = new TrackingCurrentStatusInfo();
		modelInfo.vehicleID = vId;
		modelInfo.isFromDatabase = false;
		modelInfo.currentScheduleID = -1;
		modelInfo.statusTypeID = -1;
		modelInfo.scheduleRouteID = -1;

		return modelInfo;

	}


	/**
	 * An instance loaded from the database reuses the local upload copy and keeps its version,
	 * while a new one starts at version 0. Every save stamps the modification time as a UTC string
	 * rather than using dateModified, and returns the data source's result.
	 */
	public boolean saveTrackingCurrentStatus() {
		TrackingCurrentStatus trackingCurrentStatus;
		if(isFromDatabase)
			trackingCurrentStatus = GApplication.getDataSource().getTrackingCurrentStatusUploadCopyLocal(vehicleID);
		else {
			trackingCurrentStatus = new TrackingCurrentStatus();
			trackingCurrentStatus.setVersion(0);
		}

		trackingCurrentStatus.setStatusTypeID(statusTypeID);
		trackingCurrentStatus.setVehicleID(vehicleID);
		trackingCurrentStatus.setCurrentScheduleID(currentScheduleID);
		trackingCurrentStatus.setScheduleRouteID(scheduleRouteID);
		trackingCurrentStatus.setDateModified(TimeHelper.getUtcTimeStampString());
		return  GApplication.getDataSource().updateTrakingCurrentStatusUpload(trackingCurrentStatus, false);
	}

	/**
	 * Changes fields in memory only; nothing is stored until saveTrackingCurrentStatus runs.
	 */
	public void updateTrackingCurrentStatus(VehicleScheduleInfo vehicleScheduleInfo, long scheduleRouteID) {
		vehicleID = vehicleScheduleInfo.getVehicleID();
		currentScheduleID = vehicleScheduleInfo.getScheduleID();
		statusTypeID = vehicleScheduleInfo.getStatusTypeID();
		this.scheduleRouteID = scheduleRouteID;
	}

	/**
	 * Does not save this object itself; its changes reach the upload data only through
	 * saveTrackingCurrentStatus.
	 */
	public void requestReplicationUpload() {
		ReplicationManager.getInstance().requestUpload("TrackingCurrentStatusForUpload");
	}
}
