/*
 * Holds a request to set a password or pin code. It carries a token id and person id together with
 * the device serial, login name, tag number and the new password or pin, and Gson serializes all
 * of them under keys matching the field names.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordOrPinCodeRequest {

    /**
     * tokenId is an int and personId a long, the same types used in PasswordResetTokenResponse and
     * ActivationCodeVerificationRequest, so values pass between these classes without conversion.
     */
    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("personId")
    private long personId;

    @SerializedName("deviceSerial")
    private String deviceSerial;

    @SerializedName("loginName")
    private String loginName;

    /**
     * Password and pin code are both strings. A default Gson omits whichever is left null, so a
     * request with only one of them set sends only that key.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("tagNumber")
    private String tagNumber;

    @SerializedName("pinCode")
    private String pinCode;

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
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

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }


}
