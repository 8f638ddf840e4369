/*
 * Carries one device's app report (HHID, timestamp and an Apps string) for Gson. The
 * @SerializedName keys hhid, hhDateTime and apps set the JSON names in place of the field names.
 */
package ie.telrelix.gticket.models.corebean;

import com.google.gson.annotations.SerializedName;

public class GTAppsUpdate {

	@SerializedName("hhid")
	private String HHID = "N/A";
	@SerializedName("hhDateTime")
	private String HHDateTime = "N/A";
	@SerializedName("apps")
	private String Apps = "N/A";

	public GTAppsUpdate() {
		super();
	}

	public GTAppsUpdate(String HHID, String HHDatetime, String Apps) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.Apps = Apps;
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

	/**
	 * Returns the Apps field, which is written to JSON under the key "apps".
	 */
	public String getHHApps() {
		return Apps;
	}

	public void setApps(String Apps) {
		this.Apps = Apps;
	}
}
