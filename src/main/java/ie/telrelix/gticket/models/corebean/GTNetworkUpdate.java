/*
 * Holds a device's network snapshot, tagged with the HHID and device timestamp: WiFi network name,
 * strength, frequency and channel, plus the phone network and its strength, all as Strings. Values
 * come in through the eight-argument constructor or the setters, and toString flattens them into
 * U_-prefixed key:value lines. Every field defaults to "N/A", so a partly filled object still
 * prints all eight lines.
 */
package ie.telrelix.gticket.models.corebean;

public class GTNetworkUpdate {

	private String HHID = "N/A";
	private String HHDateTime = "N/A";
	private String WifiNetwork = "N/A";
	private String WifiStrength = "N/A";
	private String PhoneNetwork = "N/A";
	private String PhoneNetworkStrength = "N/A";
	private String WifiFrequency = "N/A";
	private String WifiChannel = "N/A";

	public GTNetworkUpdate() {
		super();
	}

	/**
	 * The last two parameters are WifiChannel then WifiFrequency, the reverse of the field
	 * declaration order, so callers must pass the channel seventh and the frequency eighth. Both
	 * are Strings, so a swap compiles without error.
	 */
	public GTNetworkUpdate(String HHID, String HHDatetime, String WifiNetwork, String WifiStrength, String PhoneNetwork, String PhoneNetworkStrength, String WifiChannel, String WifiFrequency) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.WifiNetwork = WifiNetwork;
		this.WifiStrength = WifiStrength;
		this.PhoneNetwork = PhoneNetwork;
		this.PhoneNetworkStrength = PhoneNetworkStrength;
		this.WifiChannel = WifiChannel;
		this.WifiFrequency = WifiFrequency;
	}

	@Override
	public String toString() {
		// Output order is HHID, HHDateTime, WifiNetwork, WifiStrength, PhoneNetwork,
		// PhoneNetworkStrength, WifiFrequency, WifiChannel. Frequency prints before channel here,
		// the opposite of the constructor's argument order.
		String HHIDkey = "U_HHID:";
		HHIDkey += this.HHID + "\n";

		String HHDateTimekey = "U_HHDateTime:";
		HHDateTimekey += this.HHDateTime + "\n";

		String WifiNetworkkey = "U_WifiNetwork:";
		WifiNetworkkey += this.WifiNetwork + "\n";

		String WifiStrengthkey = "U_WifiStrength:";
		WifiStrengthkey += this.WifiStrength + "\n";

		String PhoneNetworkkey = "U_PhoneNetwork:";
		PhoneNetworkkey += this.PhoneNetwork + "\n";

		String PhoneNetworkStrengthkey = "U_PhoneNetworkStrength:";
		PhoneNetworkStrengthkey += this.PhoneNetworkStrength + "\n";

		String WifiFrequencykey = "U_WifiFrequency:";
		WifiFrequencykey += this.WifiFrequency + "\n";

		String WifiChannelkey = "U_WifiChannel:";
		WifiChannelkey += this.WifiChannel + "\n";

		return HHIDkey + HHDateTimekey + WifiNetworkkey + WifiStrengthkey + PhoneNetworkkey + PhoneNetworkStrengthkey + WifiFrequencykey + WifiChannelkey;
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

	public String getWifiNetwork() {
		return WifiNetwork;
	}

	public void setWifiNetwork(String WifiNetwork) {
		this.WifiNetwork = WifiNetwork;
	}

	public String getWifiStrength() {
		return WifiStrength;
	}

	public void setWifiStrength(String WifiStrength) {
		this.WifiStrength = WifiStrength;
	}

	public String getPhoneNetwork() {
		return PhoneNetwork;
	}

	public void setPhoneNetwork(String PhoneNetwork) {
		this.PhoneNetwork = PhoneNetwork;
	}

	public String getPhoneNetworkStrength() {
		return PhoneNetworkStrength;
	}

	public void setPhoneNetworkStrength(String PhoneNetworkStrength) {
		this.PhoneNetworkStrength = PhoneNetworkStrength;
	}

	public String getWifiChannel() {
		return WifiChannel;
	}

	public void setWifiChannel(String WifiChannel) {
		this.WifiChannel = WifiChannel;
	}

	public String getWifiFrequency() {
		return WifiFrequency;
	}

	public void setWifiFrequency(String WifiFrequency) {
		this.WifiFrequency = WifiFrequency;
	}
}
