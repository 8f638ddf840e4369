/*
 * Receives an activation reply through Gson: status, code, message, organisation, an activation
 * flag and two configuration ids. Only organisationId and the two configuration ids carry @Expose.
 * A Gson restricted to exposed fields therefore fills just those three and leaves the rest at
 * null, 0 or false. Gson creates instances through the no-argument constructor.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandheldActivationResponse {

    public HandheldActivationResponse() {

    }

    /**
     * An int code with no named values defined here. It is 0 when the key is missing.
     */
    @SerializedName("activationStatus")
    private int activationStatus;

    @SerializedName("activationCode")
    private String activationCode;

    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("organisationId")
    private int organisationId;

    /**
     * Read through isActivated() and written through setIsActivated(), because the field name
     * itself already starts with is.
     */
    @SerializedName("isActivated")
    private boolean isActivated;

    /**
     * Filled from the key activeConnexConfigId, not from a key named after the field.
     */
    @Expose
    @SerializedName("activeConnexConfigId")
    private int handheldConfigurationId;

    /**
     * Filled from startupConfigurationID with a capital ID. Gson matches keys case-sensitively, so
     * a reply keyed startupConfigurationId leaves this at 0.
     */
    @Expose
    @SerializedName("startupConfigurationID")
    private int phoneHomeConfigurationId;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public int getHandheldConfigurationId() {
        return handheldConfigurationId;
    }

    public void setHandheldConfigurationId(int handheldConfigurationId) {
        this.handheldConfigurationId = handheldConfigurationId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public int getPhoneHomeConfigurationId() {
        return phoneHomeConfigurationId;
    }

    public void setPhoneHomeConfigurationId(int phoneHomeConfigurationId) {
        this.phoneHomeConfigurationId = phoneHomeConfigurationId;
    }
}
