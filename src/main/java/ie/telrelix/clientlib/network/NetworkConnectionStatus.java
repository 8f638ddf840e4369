/*
 * Holds a snapshot of network connection state as a plain mutable bean, where each field is set
 * and read through its own accessor with no check that the flags agree with each other or with the
 * network type.
 */
package ie.telrelix.clientlib.network;

import ie.telrelix.clientlib.enums.NetworkType;

public class NetworkConnectionStatus {

    private boolean isConnected;
    private boolean isMobile;
    private boolean isWifi;
    /**
     * Stays null until setNetworkType is called.
     */
    private NetworkType networkType;

    /**
     * Stored exactly as given, with no range check, and defaults to 0.
     */
    private int signalStrength;


    /**
     * Leaves every flag false, so a fresh instance reads as disconnected.
     */
    public NetworkConnectionStatus() {
        // empty
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public boolean isMobileNetwork() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public boolean isWifiNetwork() {
        return isWifi;
    }

    public void setIsWiFi(boolean isWifi) {
        this.isWifi = isWifi;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
