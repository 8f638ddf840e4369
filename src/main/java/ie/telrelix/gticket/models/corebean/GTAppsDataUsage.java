/*
 * Holds one device's app usage figures (a gtApps count and an allApps count) with its HHID,
 * timestamp and data source. toString renders them as key:value lines. String fields start as
 * "N/A" and the ints as 0, so an object built with the no-argument constructor shows those
 * placeholders until setters run.
 */
package ie.telrelix.gticket.models.corebean;

public class GTAppsDataUsage {
	private String HHID = "N/A";
	private String HHDateTime = "N/A";
	private int gtApps;
	private int allApps;
	private String datasource = "N/A";

	public GTAppsDataUsage() {
		super();
	}

	public GTAppsDataUsage(String HHID, String HHDatetime, int gtApps, int allApps, String datasource) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.gtApps = gtApps;
		this.allApps = allApps;
		this.datasource = datasource;
	}

	@Override
	public String toString() {
		// Builds five newline-terminated lines in a fixed order: HHID, HHDateTime, gtApps,
		// allApps, datasource. Only the HHID and date keys carry the U_ prefix.
		String HHIDkey = "U_HHID:";
		HHIDkey += HHID + "\n";

		String HHDateTimekey = "U_HHDateTime:";
		HHDateTimekey += HHDateTime + "\n";

		String gtAppskey = "gtApps:";
		gtAppskey += gtApps + "\n";

		String allAppskey = "allApps:";
		allAppskey += allApps + "\n";

		String datasourcekey = "datasource:";
		datasourcekey += this.datasource + "\n";

		return HHIDkey + HHDateTimekey + gtAppskey + allAppskey + datasourcekey;
	}

	public String getdatasource() {
		return datasource;
	}

	public void setdatasource(String datasource) {
		this.datasource = datasource;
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

	public int getgtApps() {
		return gtApps;
	}

	public void setgtApps(int gtApps) {
		this.gtApps = gtApps;
	}

	public int getallApps() {
		return allApps;
	}

	public void setallApps(int allApps) {
		this.allApps = allApps;
	}
}
