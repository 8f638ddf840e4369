/*
 * Describes a user on a device for Gson: organisation, app mode, device serial, login credentials
 * and tag details. Each field carries both @Expose and @SerializedName, so the JSON keys are the
 * same whether or not the Gson instance is limited to exposed fields. The public no-argument
 * constructor gives Gson an instance to fill when reading.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceUser {

    public DeviceUser() {

    }

    /**
     * The JSON key is organisationId with a lowercase d, which differs from the Java field name.
     * An unset value is sent as 0.
     */
    @Expose
    @SerializedName("organisationId")
    private int organisationID;

    @Expose
    @SerializedName("appMode")
    private String appMode;

    @Expose
    @SerializedName("deviceSerial")
    private String deviceSerial;

    @Expose
    @SerializedName("loginName")
    private String loginName;

    /**
     * Password and pin code are both held as strings, so a pin keeps any leading zeros exactly as
     * typed.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("pinCode")
    private String pinCode;

    @Expose
    @SerializedName("tagNumber")
    private String tagNumber;

    @Expose
    @SerializedName("tagText")
    private String tagText;

    /**
     * This is a boxed Boolean, so it stays null when never set or when the key is absent from
     * JSON. A default Gson then leaves the key out of its output instead of writing false.
     */
    @Expose
    @SerializedName("useTag")
    private Boolean useTag;

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public Boolean getUseTag() {
        return useTag;
    }

    public void setUseTag(Boolean useTag) {
        this.useTag = useTag;
    }

}
