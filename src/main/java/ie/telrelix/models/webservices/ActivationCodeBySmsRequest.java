/*
 * Holds a request body that Gson writes as JSON: country code, phone number, login name, tag
 * number, a pin-code mode flag and a device identifier. Every field except handheldId is written
 * under its own Java name, such as countryCode.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationCodeBySmsRequest {
    @SerializedName("deviceSerial")
    private String handheldId;

    /**
     * This is a primitive int, so a code that is never set is sent as 0 rather than left out.
     */
    @Expose
    private int countryCode;

    @Expose
    private boolean pinCodeMode;

    @Expose
    private String phoneNumber;

    @Expose
    private String loginName;

    @Expose
    private String tagNumber;


    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getHandheldId() {
        return handheldId;
    }

    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPinCodeMode() {
        return pinCodeMode;
    }

    public void setPinCodeMode(boolean pinCodeMode) {
        this.pinCodeMode = pinCodeMode;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

}
