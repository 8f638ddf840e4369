/*
 * Carries a handheld device's status report as a Gson-mapped object. Each public field is bound by
 * @SerializedName to a short JSON key, so the keys, not the field names, decide the JSON that is
 * produced and read. Fields are public and also reached through getter and setter pairs, which
 * read and write the same storage. The constructor sets only the device id, and every other field
 * starts as null or zero until a caller or Gson fills it. Renaming a field leaves the JSON
 * unchanged, but editing a key changes it.
 */
package ie.telrelix.models.webapi;

import com.google.gson.annotations.SerializedName;

public class HandheldDetail {
    /**
     * JSON key "hhid". This is the only field set by the constructor.
     */
    @SerializedName("hhid")
    public String HHID;

    /**
     * Primitive, so it is 0 when unset, and Gson always writes it, unlike the boxed fields. A
     * missing "orgid" key reads back as 0.
     */
    @SerializedName("orgid")
    public int OrganisationID;

    /**
     * Boxed Integer, so an absent event can be null. Gson skips null fields by default when
     * writing JSON.
     */
    @SerializedName("eid")
    public Integer EventID;

    /**
     * Primitive long like OrganisationID, so an unset user id reads and writes as 0.
     */
    @SerializedName("uid")
    public long HHUserID;

    @SerializedName("lid")
    public Integer LocationID;

    /**
     * Device identity strings stay null until set.
     */
    @SerializedName("ds")
    public String DeviceHardwareSerial;
    @SerializedName("dm")
    public String DeviceModel;
    @SerializedName("osv")
    public String OSVersion;
    @SerializedName("ost")
    public String DeviceOSType;

    /**
     * Memory figures are kept as strings, so any units or formatting are whatever the caller
     * supplied.
     */
    @SerializedName("ramu")
    public String DeviceMemoryUsed;
    @SerializedName("rama")
    public String DeviceMemoryAvailable;

    /**
     * In the phone group, PhoneIsOnRoaming is a Boolean that stays null, neither true nor false,
     * until set.
     */
    @SerializedName("imei")
    public String PhoneIMEINumber;
    @SerializedName("phone")
    public String PhoneNumber;
    @SerializedName("oper")
    public String PhoneOperatorName;
    @SerializedName("sim")
    public String PhoneSIMSerialNumber;
    @SerializedName("roam")
    public Boolean PhoneIsOnRoaming;

    /**
     * Stored as free text under key "wifienc", with no check on the value.
     */
    @SerializedName("wifienc")
    public String WiFiEncryptionMethod;

    /**
     * Key "bton". Its accessors drop the is prefix and are named getBluetoothEnabled and
     * setBluetoothEnabled.
     */
    @SerializedName("bton")
    public Boolean isBluetoothEnabled;
    @SerializedName("btdis")
    public Boolean isBluetoothDiscoverable;
    @SerializedName("btaddr")
    public String BluetoothAddress;

    @SerializedName("mac")
    public String MACAddress;
    @SerializedName("ip")
    public String IPAddress;
    @SerializedName("nfcon")
    public Boolean NFCEnabled;
    /**
     * Key "battyp". Plugged type is kept as a string rather than a code.
     */
    @SerializedName("battyp")
    public String BatteryPluggedType;

    /**
     * Coordinates are Float, single precision, giving about seven significant digits. Near 53
     * degrees the step between values is about 0.000004, so roughly five decimal places survive.
     */
    @SerializedName("lat")
    public Float LocationLatitude;
    @SerializedName("lng")
    public Float LocationLongitude;
    @SerializedName("lacc")
    public Float LocationAccuracy;
    /**
     * Speed and satellite count are whole numbers, while LocationDirection is free text.
     */
    @SerializedName("lspd")
    public Integer LocationSpeed;
    @SerializedName("sats")
    public Integer NumberOfSatellites;
    @SerializedName("ldir")
    public String LocationDirection;

    @SerializedName("desc")
    public String DeviceDescription;
    @SerializedName("phonty")
    public String PhoneNetworkType;
    /**
     * Key "sigstr". The field and its accessors keep the spelling PhoneSignalStrenth, which
     * callers must match.
     */
    @SerializedName("sigstr")
    public Integer PhoneSignalStrenth;
    @SerializedName("wifinet")
    public String WiFiNetworkName;
    @SerializedName("wifistr")
    public Integer WiFiStrength;
    @SerializedName("batlvl")
    public Integer BatteryLevel;
    @SerializedName("batchrg")
    public Boolean IsBatteryCharging;

    /**
     * Software version and name are sent under keys "ver" and "name".
     */
    @SerializedName("ver")
    public String SoftwareVersion;
    @SerializedName("name")
    public String SoftwareName;

    /**
     * Leaves every other field at null or 0, and callers fill the rest through setters or the
     * public fields.
     */
    public HandheldDetail(String hHID) {
        this.HHID = hHID;
    }

    public String getHHID() {
        return HHID;
    }
    /**
     * this. is required because the parameter shares the field's name. Without it the assignment
     * would write to the parameter and leave the field unchanged.
     */
    public void setHHID(String HHID) {
        this.HHID = HHID;
    }

    public int getOrganisationID() {
        return OrganisationID;
    }
    public void setOrganisationID(int organisationID) {
        this.OrganisationID = organisationID;
    }

    /**
     * Returns the boxed value, and unboxing a null result into an int throws NullPointerException.
     */
    public Integer getEventID() {
        return EventID;
    }
    public void setEventID(Integer eventID) {
        this.EventID = eventID;
    }

    public long getHHUserID() {
        return HHUserID;
    }
    /**
     * Like setHHID, this relies on this. because the parameter is also named HHUserID.
     */
    public void setHHUserID(long HHUserID) {
        this.HHUserID = HHUserID;
    }

    public Integer getLocationID() {
        return LocationID;
    }
    public void setLocationID(Integer locationID) {
        this.LocationID = locationID;
    }

    public String getDeviceHardwareSerial() {
        return DeviceHardwareSerial;
    }
    /**
     * No this. is needed here, since the parameter deviceHardwareSerial differs from the field
     * DeviceHardwareSerial in case, and Java names are case-sensitive.
     */
    public void setDeviceHardwareSerial(String deviceHardwareSerial) {
        DeviceHardwareSerial = deviceHardwareSerial;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }
    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getOSVersion() {
        return OSVersion;
    }
    /**
     * Parameter and field share the name OSVersion, hence this. The same holds for setMACAddress,
     * setIPAddress and setNFCEnabled.
     */
    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getDeviceOSType() {
        return DeviceOSType;
    }
    public void setDeviceOSType(String deviceOSType) {
        DeviceOSType = deviceOSType;
    }

    public String getDeviceMemoryUsed() {
        return DeviceMemoryUsed;
    }
    public void setDeviceMemoryUsed(String deviceMemoryUsed) {
        DeviceMemoryUsed = deviceMemoryUsed;
    }

    public String getDeviceMemoryAvailable() {
        return DeviceMemoryAvailable;
    }
    public void setDeviceMemoryAvailable(String deviceMemoryAvailable) {
        DeviceMemoryAvailable = deviceMemoryAvailable;
    }

    public String getPhoneIMEINumber() {
        return PhoneIMEINumber;
    }
    public void setPhoneIMEINumber(String phoneIMEINumber) {
        PhoneIMEINumber = phoneIMEINumber;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPhoneOperatorName() {
        return PhoneOperatorName;
    }
    public void setPhoneOperatorName(String phoneOperatorName) {
        PhoneOperatorName = phoneOperatorName;
    }

    public String getPhoneSIMSerialNumber() {
        return PhoneSIMSerialNumber;
    }
    public void setPhoneSIMSerialNumber(String phoneSIMSerialNumber) {
        PhoneSIMSerialNumber = phoneSIMSerialNumber;
    }

    /**
     * Returns null when roaming was never set, so a check like if (getPhoneIsOnRoaming()) throws
     * NullPointerException in that case.
     */
    public Boolean getPhoneIsOnRoaming() {
        return PhoneIsOnRoaming;
    }
    public void setPhoneIsOnRoaming(Boolean phoneIsOnRoaming) {
        PhoneIsOnRoaming = phoneIsOnRoaming;
    }

    public String getWiFiEncryptionMethod() {
        return WiFiEncryptionMethod;
    }
    public void setWiFiEncryptionMethod(String wiFiEncryptionMethod) {
        WiFiEncryptionMethod = wiFiEncryptionMethod;
    }

    /**
     * Returns the isBluetoothEnabled field, though the accessor name drops the is prefix.
     */
    public Boolean getBluetoothEnabled() {
        return isBluetoothEnabled;
    }
    public void setBluetoothEnabled(Boolean bluetoothEnabled) {
        isBluetoothEnabled = bluetoothEnabled;
    }

    public Boolean getBluetoothDiscoverable() {
        return isBluetoothDiscoverable;
    }
    public void setBluetoothDiscoverable(Boolean bluetoothDiscoverable) {
        isBluetoothDiscoverable = bluetoothDiscoverable;
    }

    public String getBluetoothAddress() {
        return BluetoothAddress;
    }
    public void setBluetoothAddress(String bluetoothAddress) {
        BluetoothAddress = bluetoothAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }
    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public String getIPAddress() {
        return IPAddress;
    }
    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public Boolean getNFCEnabled() {
        return NFCEnabled;
    }
    public void setNFCEnabled(Boolean NFCEnabled) {
        this.NFCEnabled = NFCEnabled;
    }

    public String getBatteryPluggedType() {
        return BatteryPluggedType;
    }
    public void setBatteryPluggedType(String batteryPluggedType) {
        BatteryPluggedType = batteryPluggedType;
    }

    public Float getLocationLatitude() {
        return LocationLatitude;
    }
    /**
     * Autoboxing accepts a float, but a double must be narrowed first and loses precision beyond
     * about seven digits.
     */
    public void setLocationLatitude(Float locationLatitude) {
        LocationLatitude = locationLatitude;
    }

    public Float getLocationLongitude() {
        return LocationLongitude;
    }
    public void setLocationLongitude(Float locationLongitude) {
        LocationLongitude = locationLongitude;
    }

    public Float getLocationAccuracy() {
        return LocationAccuracy;
    }
    public void setLocationAccuracy(Float locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }

    /**
     * Callers doing arithmetic on speed must check for null before unboxing.
     */
    public Integer getLocationSpeed() {
        return LocationSpeed;
    }
    public void setLocationSpeed(Integer locationSpeed) {
        LocationSpeed = locationSpeed;
    }

    public Integer getNumberOfSatellites() {
        return NumberOfSatellites;
    }
    public void setNumberOfSatellites(Integer numberOfSatellites) {
        NumberOfSatellites = numberOfSatellites;
    }

    public String getLocationDirection() {
        return LocationDirection;
    }
    public void setLocationDirection(String locationDirection) {
        LocationDirection = locationDirection;
    }

    public String getDeviceDescription() {
        return DeviceDescription;
    }
    public void setDeviceDescription(String deviceDescription) {
        DeviceDescription = deviceDescription;
    }

    public String getPhoneNetworkType() {
        return PhoneNetworkType;
    }
    public void setPhoneNetworkType(String phoneNetworkType) {
        PhoneNetworkType = phoneNetworkType;
    }

    public Integer getPhoneSignalStrenth() {
        return PhoneSignalStrenth;
    }
    public void setPhoneSignalStrenth(Integer phoneSignalStrenth) {
        PhoneSignalStrenth = phoneSignalStrenth;
    }

    public String getWiFiNetworkName() {
        return WiFiNetworkName;
    }
    public void setWiFiNetworkName(String wiFiNetworkName) {
        WiFiNetworkName = wiFiNetworkName;
    }

    public Integer getWiFiStrength() {
        return WiFiStrength;
    }
    public void setWiFiStrength(Integer wiFiStrength) {
        WiFiStrength = wiFiStrength;
    }

    public Integer getBatteryLevel() {
        return BatteryLevel;
    }
    public void setBatteryLevel(Integer batteryLevel) {
        BatteryLevel = batteryLevel;
    }

    /**
     * Getter for IsBatteryCharging, which is null when the charging state was never set.
     */
    public Boolean getBatteryCharging() {
        return IsBatteryCharging;
    }
    public void setBatteryCharging(Boolean batteryCharging) {
        IsBatteryCharging = batteryCharging;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }
    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }

    /**
     * None of the accessors in this class validates or converts its value.
     */
    public String getSoftwareName() {
        return SoftwareName;
    }
    public void setSoftwareName(String softwareName) {
        SoftwareName = softwareName;
    }
}
