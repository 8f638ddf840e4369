/*
 * Records one WiFi access point seen by a device (its SSID, MAC ID and signal strength as Strings)
 * with the HHID and timestamp. GTHHID holds arrays of these. WiFiSerialiser writes only SSID,
 * MacID and SignalStrength to JSON, while toString prints all five fields.
 */
package ie.telrelix.gticket.models.corebean;

public class GTWiFiSignalUpdate {
	private String HHID = "N/A";
	private String HHDateTime = "N/A";
	private String SSID = "N/A";
	private String MacID = "N/A";
	private String SignalStrength = "N/A";

	public GTWiFiSignalUpdate() {
		super();
	}

	/**
	 * HHDateTime is not a parameter, so it stays "N/A" unless setHHDateTime is called afterwards.
	 */
	public GTWiFiSignalUpdate(String HHID, String SSID, String MacID, String SignalStrength) {
		super();
		this.HHID = HHID;
		this.SSID = SSID;
		this.MacID = MacID;
		this.SignalStrength = SignalStrength;
	}

	@Override
	public String toString() {
		// Lines come out as HHID, SSID, MacID, SignalStrength, then HHDateTime last, each key with
		// a U_ prefix.
		String HHIDkey = "U_HHID:";
		HHIDkey += this.HHID + "\n";

		String SSIDkey = "U_SSID:";
		SSIDkey += this.SSID + "\n";

		String MacIDkey = "U_MacID:";
		MacIDkey += this.MacID + "\n";

		String SignalStrengthkey = "U_SignalStrength:";
		SignalStrengthkey += this.SignalStrength + "\n";

		String HHDateTimekey = "U_HHDateTime:";
		HHDateTimekey += this.HHDateTime + "\n";

		return HHIDkey + SSIDkey + MacIDkey + SignalStrengthkey + HHDateTimekey;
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

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getMacID() {
		return MacID;
	}

	public void setMacID(String MacID) {
		this.MacID = MacID;
	}

	public String getSignalStrength() {
		return SignalStrength;
	}

	public void setSignalStrength(String SignalStrength) {
		this.SignalStrength = SignalStrength;
	}
}
