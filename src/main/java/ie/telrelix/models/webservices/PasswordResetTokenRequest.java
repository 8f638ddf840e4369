/*
 * Holds a token request body: device serial, country code, phone number, login name, a pin-code
 * mode flag and a tag number, written to JSON by Gson. Its fields match ActivationCodeBySmsRequest
 * one for one, and every field except handheldId is keyed by its Java name.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordResetTokenRequest {
    @SerializedName("deviceSerial")
    private String handheldId;

    @Expose
    private int countryCode;

    @Expose
    private String phoneNumber;

    @Expose
    private String loginName;

    /**
     * Like countryCode, this primitive goes out as its default value (false here) when it is never
     * set.
     */
    @Expose
    private boolean pinCodeMode;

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
