/*
 * Holds a device's general status snapshot: HHID, timestamp, last log-on, last power-on, battery
 * level, and the user and location IDs as ints. Values come in through the seven-argument
 * constructor or the setters. toString flattens them into newline-separated key:value text.
 */
package ie.telrelix.gticket.models.corebean;

public class GTGeneralUpdate {

	private String HHID = "N/A";
	private String HHDateTime = "N/A";
	private String LastLogOn = "N/A";
	private String LastPowerOn = "N/A";
	private String BatteryLevel = "N/A";
	/**
	 * Both IDs start at 0, so an object built with the no-argument constructor prints UserID:0 and
	 * LocationID:0 until they are set.
	 */
	private int UserID = 0;
	private int LocationID = 0;

	public GTGeneralUpdate() {
		super();
	}

	/**
	 * Takes LastPowerOn before LastLogOn, the reverse of the field declaration order, so callers
	 * must pass the power-on time third and the log-on time fourth. Both are Strings, so a swap
	 * still compiles.
	 */
	public GTGeneralUpdate(String HHID, String HHDatetime, String LastPowerOn, String LastLogOn, String BatteryLevel, int UserID, int LocationID) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.LastPowerOn = LastPowerOn;
		this.LastLogOn = LastLogOn;
		this.BatteryLevel = BatteryLevel;
		this.UserID = UserID;
		this.LocationID = LocationID;
	}

	@Override
	public String toString() {
		// Emits seven lines in the order HHID, UserID, HHDateTime, LastPowerOn, LastLogOn,
		// BatteryLevel, LocationID, each ending in a newline.
		String HHIDkey = "U_HHID:";
		HHIDkey += this.HHID + "\n";

		String UserIDkey = "UserID:";
		UserIDkey += this.UserID + "\n";

		String HHDateTimekey = "U_HHDateTime:";
		HHDateTimekey += this.HHDateTime + "\n";

		String LastPowerONkey = "U_LastPowerOn:";
		LastPowerONkey += this.LastPowerOn + "\n";

		String LastLogONkey = "U_LastLogOn:";
		LastLogONkey += this.LastLogOn + "\n";

		String BatteryLevelkey = "U_BatteryLevel:";
		BatteryLevelkey += this.BatteryLevel + "\n";

		String LocationIDkey = "LocationID:";
		LocationIDkey += this.LocationID + "\n";

		return HHIDkey + UserIDkey + HHDateTimekey + LastPowerONkey + LastLogONkey + BatteryLevelkey + LocationIDkey;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int UserID) {
		this.UserID = UserID;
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

	public String getLastLogOn() {
		return LastLogOn;
	}

	public void setLastLogOn(String LastLogOn) {
		this.LastLogOn = LastLogOn;
	}

	public String getLastPowerOn() {
		return LastPowerOn;
	}

	public void setLastPowerOn(String LastPowerOn) {
		this.LastPowerOn = LastPowerOn;
	}

	public String getBatteryLevel() {
		return BatteryLevel;
	}

	public void setBatteryLevel(String BatteryLevel) {
		this.BatteryLevel = BatteryLevel;
	}

	public int getLocationID() {
		return LocationID;
	}

	public void setLocationID(int LocationID) {
		this.LocationID = LocationID;
	}
}
