package ie.telrelix.gticket.objectmodels;

import android.net.wifi.ScanResult;

/**
 * One Wi-Fi network from a scan, as a row of the phone status Wi-Fi list.
 */
public class AccessPoint {

    private String ssid;
    /**
     * Received signal level in dBm, e.g. -45 close to the router and -90 at the edge of range.
     */
    private int level;

    public AccessPoint(ScanResult scanResult) {
        this.ssid = scanResult.SSID;
        this.level = scanResult.level;
    }

    /**
     * The list shows this text, e.g. "Office (-52 dBm)".
     */
    @Override
    public String toString() {
        return ssid + " (" + level + " dBm)";
    }
}
