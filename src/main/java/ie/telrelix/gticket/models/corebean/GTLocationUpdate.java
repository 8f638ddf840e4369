/*
 * Carries one location fix from a device, with its HHID, device timestamp and a user ID, for Gson
 * to map to and from JSON. The fix covers latitude, longitude, satellite count, accuracy, speed,
 * direction, fix time, annotation, altitude and provider. Every measurement is a String, so
 * nothing is parsed or range-checked here and a value such as "53.34" passes through unchanged.
 * Unset fields keep their defaults ("N/A" for most, "NONE" for direction, 0 for the user ID), and
 * Gson writes those like real values.
 */
package ie.telrelix.gticket.models.corebean;

import com.google.gson.annotations.SerializedName;

public class GTLocationUpdate {
	@SerializedName("hhid")
	private String HHID = "N/A";
	/**
	 * Stored as a long, unlike the int user ID in GTGeneralUpdate, so copying a value from here
	 * into that class needs a narrowing cast.
	 */
	@SerializedName("userID")
	private long UserID = 0;
	@SerializedName("locationLat")
	private String LocationLat = "N/A";
	@SerializedName("locationLong")
	private String LocationLong = "N/A";
	/**
	 * This key keeps its capital L while every other key in this class starts lower-case, so JSON
	 * producers must spell it LocationNoOfSatellites exactly.
	 */
	@SerializedName("LocationNoOfSatellites")
	private String LocationNoOfSatellites = "N/A";
	@SerializedName("locationAccuracy")
	private String LocationAccuracy = "N/A";
	@SerializedName("locationSpeed")
	private String LocationSpeed = "N/A";
	/**
	 * Direction defaults to "NONE" rather than "N/A", so a check for "N/A" to spot missing data
	 * will not catch an unset direction.
	 */
	@SerializedName("locationDirection")
	private String LocationDirection = "NONE";
	@SerializedName("locationDateTime")
	private String LocationDateTime = "N/A";
	@SerializedName("locationAnnotation")
	private String LocationAnnotation = "N/A";
	@SerializedName("locationAltitude")
	private String LocationAltitude = "N/A";
	@SerializedName("locationProvider")
	private String LocationProvider = "N/A";
	@SerializedName("hhDateTime")
	private String HHDateTime = "N/A";

	public GTLocationUpdate() {
		super();
	}

	/**
	 * Takes thirteen arguments, all Strings except the trailing long user ID, so swapping two
	 * string arguments compiles without complaint. HHDatetime comes second, ahead of all the
	 * location values.
	 */
	public GTLocationUpdate(String HHID, String HHDatetime, String LocationLat, String LocationLong, String LocationNoOfSatellites, String LocationAccuracy, String LocationSpeed, String LocationDirection, String LocationDateTime, String LocationAnnotation, String LocationAltitude, String LocationProvider, long UserID) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.LocationLat = LocationLat;
		this.LocationLong = LocationLong;
		this.LocationNoOfSatellites = LocationNoOfSatellites;
		this.LocationAccuracy = LocationAccuracy;
		this.LocationSpeed = LocationSpeed;
		this.LocationDirection = LocationDirection;
		this.LocationDateTime = LocationDateTime;
		this.LocationAnnotation = LocationAnnotation;
		this.LocationAltitude = LocationAltitude;
		this.LocationProvider = LocationProvider;
		this.UserID = UserID;
	}

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long UserID) {
		this.UserID = UserID;
	}

	public String getHHDateTime() {
		return HHDateTime;
	}

	public void setHHDateTime(String HHDatetime) {
		this.HHDateTime = HHDatetime;
	}

	public String getHHID() {
		return HHID;
	}

	public void setHHID(String HHID) {
		this.HHID = HHID;
	}

	public String getLocationLat() {
		return LocationLat;
	}

	public void setLocationLat(String LocationLat) {
		this.LocationLat = LocationLat;
	}

	public String getLocationLong() {
		return LocationLong;
	}

	public void setLocationLong(String LocationLong) {
		this.LocationLong = LocationLong;
	}

	public String getLocationNoOfSatellites() {
		return LocationNoOfSatellites;
	}

	public void setLocationNoOfSatellites(String LocationNoOfSatellites) {
		this.LocationNoOfSatellites = LocationNoOfSatellites;
	}

	public String getLocationProvider() {
		return LocationProvider;
	}

	public void setLocationProvider(String LocationProvider) {
		this.LocationProvider = LocationProvider;
	}

	public String getLocationAnnoation() {
		return LocationAnnotation;
	}

	public void setLocationAnnotation(String LocationAnnotation) {
		this.LocationAnnotation = LocationAnnotation;
	}

	public String getLocationAltitude() {
		return LocationAltitude;
	}

	public void setLocationAltitude(String LocationAltitude) {
		this.LocationAltitude = LocationAltitude;
	}

	public String getLocationAccuracy() {
		return LocationAccuracy;
	}

	public void setLocationAccuracy(String LocationAccuracy) {
		this.LocationAccuracy = LocationAccuracy;
	}

	public String getLocationSpeed() {
		return LocationSpeed;
	}

	public void setLocationSpeed(String LocationSpeed) {
		this.LocationSpeed = LocationSpeed;
	}

	public String getLocationDirection() {
		return LocationDirection;
	}

	public void setLocationDirection(String LocationDirection) {
		this.LocationDirection = LocationDirection;
	}

	public String getLocationDateTime() {
		return LocationDateTime;
	}

	public void setLocationDateTime(String LocationDateTime) {
		this.LocationDateTime = LocationDateTime;
	}
}
