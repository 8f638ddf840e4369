/*
 * Holds one event recorded on a handheld: the person and device, the organisation and application,
 * the event's time, description and type, a location, a target and a security tag, each with its
 * own ID. It declares no constructor, so instances start with zero or null in all sixteen fields.
 * They are filled through one plain getter and setter per field, none of which validates or
 * converts.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class HandheldEvent {
	private int id;
	/**
	 * The device ID is text, whereas the other IDs are numbers.
	 */
	private String handheldId;
	/**
	 * Person and target IDs are long; the remaining numeric IDs are int.
	 */
	private long personId;
	private int organisationId;
	private int applicationId;
	private int eventId;
	private Timestamp eventDateTime;
	/**
	 * eventDescId and eventDescription are stored independently; setting one does not change the
	 * other.
	 */
	private int eventDescId;
	private int eventTypeId;
	private String eventDescription;
	private int locationId;
	private String additionalInfo;
	/**
	 * Paired with targetTypeId; nothing here checks that the two agree.
	 */
	private long targetID;
	private int targetTypeId;
	/**
	 * Paired with securityTagTypeId in the same way; each is set separately.
	 */
	private String securityTag;
	private int securityTagTypeId;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHandheldId() {
		return handheldId;
	}
	public void setHandheldId(String handheldId) {
		this.handheldId = handheldId;
	}
	public long getPersonId() {
		return personId;
	}
	public void setPersonId(long personId) {
		this.personId = personId;
	}
	public int getOrganisationId() {
		return organisationId;
	}
	public void setOrganisationId(int organisationId) {
		this.organisationId = organisationId;
	}
	public int getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public Timestamp getEventDateTime() {
		return eventDateTime;
	}
	public void setEventDateTime(Timestamp eventDateTime) {
		this.eventDateTime = eventDateTime;
	}
	public int getEventDescId() {
		return eventDescId;
	}
	public void setEventDescId(int eventDescId) {
		this.eventDescId = eventDescId;
	}
	public int getEventTypeId() {
		return eventTypeId;
	}
	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public String getEventDescription() {
		return eventDescription;
	}
	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}
	public int getLocationId() {
		return locationId;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	public String getAdditionalInfo() {
		return additionalInfo;
	}
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	public long getTargetID() {
		return targetID;
	}
	public void setTargetID(long targetID) {
		this.targetID = targetID;
	}
	public int getTargetTypeId() {
		return targetTypeId;
	}
	public void setTargetTypeId(int targetTypeId) {
		this.targetTypeId = targetTypeId;
	}
	public String getSecurityTag() {
		return securityTag;
	}
	public void setSecurityTag(String securityTag) {
		this.securityTag = securityTag;
	}
	public int getSecurityTagTypeId() {
		return securityTagTypeId;
	}
	public void setSecurityTagTypeId(int securityTagTypeId) {
		this.securityTagTypeId = securityTagTypeId;
	}
}
