/*
 * Carries a device's battery reading, with level and charging state kept as strings, plus its HHID
 * and timestamp, in a form Gson maps to JSON. Fields left unset keep "N/A", and Gson writes that
 * string out like any other value.
 */
package ie.telrelix.gticket.models.corebean;

import com.google.gson.annotations.SerializedName;

public class GTBatteryUpdate {

	@SerializedName("hhid")
	private String HHID = "N/A";
	/**
	 * Unlike hhid, the battery and timestamp JSON keys keep the capitalised field spelling, so
	 * JSON on the other side must use BatteryLevel, BatteryCharging and HHDateTime exactly.
	 */
	@SerializedName("BatteryLevel")
	private String BatteryLevel = "N/A";
	@SerializedName("BatteryCharging")
	private String BatteryCharging = "N/A";
	@SerializedName("HHDateTime")
	private String HHDateTime = "N/A";

	public GTBatteryUpdate() {
		super();
	}

	public GTBatteryUpdate(String HHID, String HHDatetime, String BatteryLevel, String BatteryCharging) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.BatteryLevel = BatteryLevel;
		this.BatteryCharging = BatteryCharging;
	}

	public String getHHID() {
		return HHID;
	}

	public void setHHID(String HHID) {
		this.HHID = HHID;
	}

	public String getHHDateTime() {
		return HHDateTime;
	}

	public void setHHDateTime(String HHDatetime) {
		this.HHDateTime = HHDatetime;
	}

	public String getBatteryLevel() {
		return BatteryLevel;
	}

	public void setBatteryLevel(String BatteryLevel) {
		this.BatteryLevel = BatteryLevel;
	}

	public String getBatteryCharging() {
		return BatteryCharging;
	}

	public void setBatteryCharging(String BatteryCharging) {
		this.BatteryCharging = BatteryCharging;
	}
}
