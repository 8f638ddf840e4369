/*
 * Groups an array of WiFi signal readings under one HHID. HHIDSerialiser turns it into JSON, while
 * toString prints only the HHID line and leaves out the signals.
 */
package ie.telrelix.gticket.models.corebean;

public class GTHHID {
	private String HHID = "";
	private GTWiFiSignalUpdate[] wifiSignals;
	
	public GTWiFiSignalUpdate[] getwifiSignals() {
		return wifiSignals;
	}
	
	public void setwifiSignals(GTWiFiSignalUpdate[] wifiSignals) {
		this.wifiSignals = wifiSignals;
	}

	@Override
	public String toString() {
		String HHIDkey = "U_HHID:";
		HHIDkey += this.HHID + "\n";

		return "" + HHIDkey ;
	}

	public String getHHID() {
		return HHID;
	}

	public void setHHID(String HHID) {
		this.HHID = HHID;
	}
}
