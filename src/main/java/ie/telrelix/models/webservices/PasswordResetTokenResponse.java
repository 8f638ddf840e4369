/*
 * Receives a token reply through Gson: token id, error message, phone number, person id and
 * whether an SMS was sent. None of the fields has @Expose, so only a Gson not limited to exposed
 * fields fills them. Absent keys leave the fields at 0, false or null.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class PasswordResetTokenResponse {
    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * The key is personID with a capital D, and the value is a long.
     */
    @SerializedName("personID")
    private long personId;

    @SerializedName("smsSent")
    private boolean smsSent;


    public int getTokenId() {
        return tokenId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public boolean isSmsSent() {
        return smsSent;
    }

    public void setSmsSent(boolean smsSent) {
        this.smsSent = smsSent;
    }


}
