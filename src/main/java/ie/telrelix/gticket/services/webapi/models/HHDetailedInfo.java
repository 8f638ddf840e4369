/*
 * Holds a full device snapshot sent as a JSON body, with Gson writing each public field under the
 * short key in its @SerializedName, so deviceModel is written as dm. Only the handheld id is set
 * by the constructor, and the caller fills the other public fields directly. Boxed fields such as
 * Integer, Float and Boolean can stay null, and with Gson's default settings null fields are left
 * out of the JSON. The primitive uid and orgid are always written, as 0 if never set.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class HHDetailedInfo {
    /**
     * Static, so Gson by default leaves it out of the serialised JSON.
     */
    private final static String TAG = "HHDetailedInfo";

    @SerializedName("hhid")
    public String handhedlID;
    @SerializedName("imei")
    public String IMEI;
    @SerializedName("uid")
    public long HHUserID;

    @SerializedName("eid")
    public Integer eventID;
    @SerializedName("orgid")
    public int organisationID;

    @SerializedName("logon")
    public Timestamp lastLogOn;
    @SerializedName("poweron")
    public Timestamp LastPowerOn;

    @SerializedName("name")
    public String softwareName;
    @SerializedName("ver")
    public String softwareVersion;

    @SerializedName("dm")
    public String deviceModel;
    @SerializedName("ds")
    public String deviceHardwareSerial;
    @SerializedName("desc")
    public String deviceDescription;

    @SerializedName("btaddr")
    public String bluetoothAddress;
    @SerializedName("mac")
    public String macAddress;
    @SerializedName("ip")
    public String ipAddress;
    @SerializedName("wifinet")
    public String wiFiNetworkName;
    @SerializedName("wifienc")
    public String wifiEncryptionMethod;
    @SerializedName("sim")
    public String simSerial;
    @SerializedName("phone")
    public String phoneNumber;
    @SerializedName("phonty")
    public String phoneNetworkType;

    @SerializedName("oper")
    public String networkOperatorName;
    /**
     * The boxed readings keep "not measured" (null) apart from a real zero, such as a battery
     * level of 0.
     */
    @SerializedName("batlvl")
    public Integer batteryLevel;
    @SerializedName("battyp")
    public String batteryPluggedType;
    @SerializedName("batchrg")
    public Boolean isBatteryCharging;

    @SerializedName("btdis")
    public Boolean isBluetoothDiscoverable;
    @SerializedName("bton")
    public Boolean isBluetoothEnabled;
    @SerializedName("lacc")
    public Float locationAccuracy;
    @SerializedName("ldir")
    public String locationDirection;
    @SerializedName("lat")
    public Float locationLatitude;
    @SerializedName("lng")
    public Float locationLongitude;
    @SerializedName("lspd")
    public Integer locationSpeed;
    @SerializedName("ost")
    public String osType;
    @SerializedName("osv")
    public String osVersion;
    @SerializedName("rama")
    public String memoryAvailable;
    @SerializedName("ramu")
    public String memoryUsed;
    @SerializedName("sigstr")
    public Integer signalStrength;
    @SerializedName("roam")
    public Boolean isOnRoaming;
    @SerializedName("wifistr")
    public Integer wifiStrength;
    @SerializedName("sats")
    public Integer numberOfSatellites;
    @SerializedName("nfcon")
    public Boolean isNFCEnabled;
    @SerializedName("lid")
    public Integer locationID;

    public HHDetailedInfo(String handhedlID) {
        this.handhedlID = handhedlID;
    }
}
