/*
 * Holds a snapshot of SIM, subscriber, network and device identifiers as plain strings, filled
 * through setters and read through getters, and renders them as a newline-separated report in
 * toString. No setter validates or normalises its value, so nulls and empty strings pass through
 * unchanged.
 */
package ie.telrelix.clientlib.telephony;

import android.text.TextUtils;

public class PhoneStatus {

    private String simCountryCode; // ISO country code equivalent for the SIM provider's country code
    private String simOperator;    // Provider of the SIM
    private String simSerial;      // Serial Number of the SIM
    private String subscriberID;   // Subscriber id.
    private String mobileNetworkType; // The type of mobile network
    private String deviceId;       // The unique device ID, for example, the IMEI for GSM and the MEID or ESN for CDMA.
    private String phoneType;      // The current type of the phone
    private String phoneNumber;    // The phone number of the device
    private String softwareVersion; // Device software version.
    private String operatorName;   // The alphabetic operator name

    /**
     * Each getter returns the stored reference as set, which stays null until the matching setter
     * runs.
     */
    public String getSimCountryCode() {
        return simCountryCode;
    }

    public void setSimCountryCode(String simCountryCode) {
        this.simCountryCode = simCountryCode;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Each line is a label, the value and a newline, so a status with only device ID 123 set
     * yields a Device IMEI: 123 line followed by Operator name, SIM Country Code and SIM Operator
     * lines that each read null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Device ID, operator name, SIM country code and SIM operator are appended
        // unconditionally, and string concatenation turns a null value into the text null.
        builder.append("Device IMEI: " + getDeviceId()).append("\n");

        // TextUtils.isEmpty is true for both null and empty strings, so an unset or blank phone
        // number drops the whole line.
        if (!TextUtils.isEmpty(phoneNumber)) {
            builder.append("Phone Number: " + phoneNumber).append("\n");
        }

        builder.append("Operator name: " + operatorName).append("\n");
        builder.append("SIM Country Code: " + simCountryCode).append("\n");
        builder.append("SIM Operator: " + simOperator).append("\n");

        // The remaining optional fields follow the same rule in this fixed order: serial,
        // subscriber ID, network type, phone type.
        if (!TextUtils.isEmpty(simSerial)) {
            builder.append("SIM Serial: " + simSerial).append("\n");
        }

        if (!TextUtils.isEmpty(subscriberID)) {
            builder.append("Subscriber ID: " + subscriberID).append("\n");
        }

        if (!TextUtils.isEmpty(mobileNetworkType)) {
            builder.append("Network Type: " + mobileNetworkType).append("\n");
        }

        if (!TextUtils.isEmpty(phoneType)) {
            builder.append("Phone Type: " + phoneType).append("\n");
        }

        // The result always ends with a newline, and softwareVersion has no line in it.
        return builder.toString();
    }
}
