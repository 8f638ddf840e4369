/*
 * Carries a person id, a token id and a verification code as JSON, under keys that match the field
 * names, with plain accessors and no checks.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class ActivationCodeVerificationRequest {

    /**
     * Declared as long, the same type as personId in PasswordResetTokenResponse. An unset value
     * goes out as 0, and so does an unset tokenId.
     */
    @SerializedName("personId")
    private long personId;

    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("verificationCode")
    private String verificationCode;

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

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }


}
