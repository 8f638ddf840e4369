/*
 * Holds the endpoint settings as plain Strings: a base server, a web API prefix and base URL, and
 * one entry per upload kind (general, location, movement, battery, network, WiFi, apps and app
 * usage). The only constructor assigns all eleven fields, so the "N/A" initialisers are always
 * overwritten, with null if a caller passes null. Getters and setters then read or replace single
 * entries; for example, getWebApiUrl returns WEBAPI_BASE_URL.
 */
package ie.telrelix.gticket.models.corebean;

public class HHConfiguration {

	private String BASE_SERVER = "N/A";
	private String WEBAPI_PREFIX = "N/A";
	private String WEBAPI_BASE_URL = "N/A";
	private String HHUGENERAL = "N/A";
	private String HHULOCATION = "N/A";
	private String HHUMOVEMENT = "N/A";
	private String HHUBATTERY = "N/A";
	private String HHUNETWORK = "N/A";
	private String HHUWIFI = "N/A";
	private String HHUApps = "N/A";
	private String HHUAppsUsage = "N/A";

	/**
	 * Argument order is base server, prefix, base URL, then general, location, movement, battery,
	 * network, WiFi, apps, apps usage. All are Strings, so the compiler cannot catch two swapped
	 * entries.
	 */
	public HHConfiguration(String BASE_SERVER, String WEBAPI_PREFIX, String WEBAPI_BASE_URL, String HHUGENERAL, String HHULOCATION, String HHUMOVEMENT, String HHUBATTERY, String HHUNETWORK, String HHUWIFI, String HHUAPPS, String HHUAPPSUSAGE) {
		super();
		this.BASE_SERVER = BASE_SERVER;
		this.WEBAPI_PREFIX = WEBAPI_PREFIX;
		this.WEBAPI_BASE_URL = WEBAPI_BASE_URL;
		this.HHUGENERAL = HHUGENERAL;
		this.HHUBATTERY = HHUBATTERY;
		this.HHULOCATION = HHULOCATION;
		this.HHUMOVEMENT = HHUMOVEMENT;
		this.HHUNETWORK = HHUNETWORK;
		this.HHUWIFI = HHUWIFI;
		this.HHUApps = HHUAPPS;
		this.HHUAppsUsage = HHUAPPSUSAGE;
	}

	public String getBaseServer() {
		return BASE_SERVER;
	}

	public void setBaseServer(String BASE_SERVER) {
		this.BASE_SERVER = BASE_SERVER;
	}

	public String getWebApiUrl() {
		return WEBAPI_BASE_URL;
	}

	public void setWebApiUrl(String WEBAPI_BASE_URL) {
		this.WEBAPI_BASE_URL = WEBAPI_BASE_URL;
	}

	public String getWebApiPrefix() {
		return WEBAPI_PREFIX;
	}

	public void setWebApiPrefix(String WEBAPI_PREFIX) {
		this.WEBAPI_PREFIX = WEBAPI_PREFIX;
	}

	public String getHHUGeneral() {
		return HHUGENERAL;
	}

	/**
	 * Sets HHUGENERAL. The setter is named setHHUGeneraln while the getter is getHHUGeneral, so
	 * callers must use both names exactly as they stand.
	 */
	public void setHHUGeneraln(String HHUGENERAL) {
		this.HHUGENERAL = HHUGENERAL;
	}

	public String getHHUBattery() {
		return HHUBATTERY;
	}

	public void setHHUBattery(String HHUBATTERY) {
		this.HHUBATTERY = HHUBATTERY;
	}

	public String getHHULocation() {
		return HHULOCATION;
	}

	public void setHHULocation(String HHULOCATION) {
		this.HHULOCATION = HHULOCATION;
	}

	public String getHHUMovement() {
		return HHUMOVEMENT;
	}

	public void setHHUMovement(String HHUMOVEMENT) {
		this.HHUMOVEMENT = HHUMOVEMENT;
	}

	public String getHHUNetwork() {
		return HHUNETWORK;
	}

	public void setHHUNetwork(String HHUNETWORK) {
		this.HHUNETWORK = HHUNETWORK;
	}

	public String getHHUWiFi() {
		return HHUWIFI;
	}

	public void setHHUWiFi(String HHUWIFI) {
		this.HHUWIFI = HHUWIFI;
	}

	public String getHHUApps() {
		return HHUApps;
	}

	public void setHHUApps(String HHUAPPS) {
		this.HHUApps = HHUAPPS;
	}

	public String getHHUAppsUsage() {
		return HHUAppsUsage;
	}

	public void setHHUAppsUsage(String HHUAPPSUSAGE) {
		this.HHUAppsUsage = HHUAPPSUSAGE;
	}
}
