/*
 * Carries the display details of one roster duty: role, staff number, shift window, event and
 * location. Event and location names are fetched from the application data source by their IDs on
 * first read and cached in the object. toString renders the role and shift times as two lines of
 * text.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.application.GApplication;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DutyRosterInfo implements Serializable {

	private int dutyId;
	private long individualId;
	private int roleTypeID;
	private String roleTypePrefix;
	private String roleType;
	private int staffNumber;
	private Timestamp shiftStartTime;
	private Timestamp shiftEndTime;
	private String locationName;
	private String eventName;
	private int eventId;
	private int locationId;

	public DutyRosterInfo(){
	}

	public DutyRosterInfo(int dutyId, int roleTypeID, int staffNumber){
		this.dutyId = dutyId;
		this.roleTypeID = roleTypeID;
		this.staffNumber = staffNumber;
		// Names start null so that the first getEventName or getLocationName call does the lookup.
		eventName = null;
		locationName = null;
	}

	public DutyRosterInfo(int dutyId, int roleTypeID, String roleType, int staffNumber){
		this.dutyId = dutyId;
		this.roleTypeID = roleTypeID;
		this.roleType = roleType;
		this.staffNumber = staffNumber;
		eventName = null;
		locationName = null;
	}

	public int getDutyId() {
		return dutyId;
	}

	public void setDutyId(int dutyId) {
		this.dutyId = dutyId;
	}

	public long getIndividualId() {
		return individualId;
	}

	public void setIndividualId(long individualId) {
		this.individualId = individualId;
	}

	public int getRoleTypeID() {
		return roleTypeID;
	}

	public void setRoleTypeID(int roleTypeID) {
		this.roleTypeID = roleTypeID;
	}

	public String getRoleTypePrefix() {
		return roleTypePrefix;
	}

	public void setRoleTypePrefix(String roleTypePrefix) {
		this.roleTypePrefix = roleTypePrefix;
	}

	public int getStaffNumber() {
		return staffNumber;
	}

	public void setStaffNumber(int staffNumber) {
		this.staffNumber = staffNumber;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public Timestamp getShiftStartTime() {
		return shiftStartTime;
	}

	public void setShiftStartTime(Timestamp shiftStartTime) {
		this.shiftStartTime = shiftStartTime;
	}

	public Timestamp getShiftEndTime() {
		return shiftEndTime;
	}

	public void setShiftEndTime(Timestamp shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}

	public String getEventName() {
		// Looks up the event by eventId only while the cached name is null. After that, changing
		// eventId with setEventId does not refresh the name.
		if (eventName == null)
			eventName = GApplication.getDataSource().getEvent(eventId).getName();
		return eventName;
	}

	public String getLocationName() {
		// Uses the same lazy lookup by locationId. If the data source returns null, the lookup is
		// repeated on every call.
		if (locationName == null)
			locationName = GApplication.getDataSource().getEnforcementLocationName(locationId);
		return locationName;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	@Override
	public String toString(){
		// Both shift times must be set before calling, because they are formatted directly. The
		// result is the role prefix and role type on one line, then start and end as day, short
		// month, hour and minute joined by " to ".
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
		String stime = sdf.format(shiftStartTime);
		String etime = sdf.format(shiftEndTime);
		return roleTypePrefix + " " + roleType + "\n" + stime + " to " + etime;
	}

}
