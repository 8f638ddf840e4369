/*
 * Receives a startup reply through Gson: status text, an activation flag, organisation id, start
 * URL, configuration id and a timestamp string. Gson sets fields by reflection, so
 * applicationStartURL and handheldConfigurationId are filled even though they only have getters.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class PhoneHomeStartupResponse {

    public PhoneHomeStartupResponse() {

    }

    @SerializedName("status")
    private String status;

    /**
     * Filled from the key activated, read through isActivated() and written through
     * setIsActivated().
     */
    @SerializedName("activated")
    private boolean isActivated;

    @SerializedName("organisationId")
    private int organisationId;

    @SerializedName("applicationStartURL")
    private String applicationStartURL;

    /**
     * The key is activeConnexConfigurationId, which is longer than the activeConnexConfigId key
     * used in HandheldActivationResponse.
     */
    @SerializedName("activeConnexConfigurationId")
    private int handheldConfigurationId;

    /**
     * Kept as the raw string from the reply, with no parsing and no accessor here.
     */
    @SerializedName("hhTimestamp")
    private String hhTimestamp;

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getApplicationStartURL() {
        return applicationStartURL;
    }

    public int getHandheldConfigurationId() {
        return handheldConfigurationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

}
