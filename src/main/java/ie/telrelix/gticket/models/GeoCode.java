/*
 * Records one captured position: latitude and longitude as floats, accuracy, capture time and the
 * attendant, plus a string object ID and bookkeeping flags for status, validity, reverse lookup
 * and change state. It can be built from a Timestamp or from a time string. Every field is reached
 * through a getter and setter pair with no logic of its own.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.text.ParseException;

public class GeoCode {

	/**
	 * New instances start with source type 0, status 0, valid true and reverse lookup false.
	 */
	private int sourceType = 0;
	private boolean valid = true;
	private boolean reverseLookup = false;
	private int status = 0;
	/**
	 * This is separate from the int id field: both constructors fill objectID from their String id
	 * argument and leave id at 0.
	 */
	private String objectID;

	private long eventId;
	private int id;
	private float latitude;
	private float longitude;
	private int accuracy;
	private Timestamp dateTimeCaptured;
	private int attendantId;
	/**
	 * Holds the char value zero until setChangeState is called.
	 */
	private char changeState;

	public GeoCode(float latitude, float longitude, int accuracy, Timestamp dateTimeCaptured, int attendantId, String id) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.dateTimeCaptured = dateTimeCaptured;
		this.attendantId = attendantId;
		this.objectID = id;
	}

	/**
	 * Accuracy and attendant stay 0 with this constructor.
	 */
	public GeoCode(float latitude, float longitude, String dateTimeCaptured, String id) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.objectID = id;
		// If the text cannot be parsed, the stack trace is printed and dateTimeCaptured stays
		// null; the constructor does not fail.
		try {
			this.dateTimeCaptured = TimeHelper.getTimeStamp(dateTimeCaptured);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getObjectID() {
		return objectID;
	}
	
	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}
	/**
	 * @return the event id
	 */
	public long getEventId() {
		return eventId;
	}
	/**
	 * @param eventId the event id to set
	 */
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the changeState
	 */
	public char getChangeState() {
		return changeState;
	}
	/**
	 * @param changeState the changeState to set
	 */
	public void setChangeState(char changeState) {
		this.changeState = changeState;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public Timestamp getDateTimeCaptured() {
		return dateTimeCaptured;
	}
	public void setDateTimeCaptured(Timestamp dateTimeCaptured) {
		this.dateTimeCaptured = dateTimeCaptured;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getAttendantId() {
		return attendantId;
	}
	public void setAttendantId(int attendantId) {
		this.attendantId = attendantId;
	}
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public boolean isReverseLookup() {
		return reverseLookup;
	}
	public void setReverseLookup(boolean reverseLookup) {
		this.reverseLookup = reverseLookup;
	}

}
