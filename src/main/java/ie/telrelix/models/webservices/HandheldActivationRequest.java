/*
 * Collects the app name, app version, handheld id, client platform and activation code for one
 * call, and Gson serializes them under keys that match the field names. No field has @Expose, so
 * only a Gson that is not limited to exposed fields writes them. String fields left unset stay
 * null and are omitted by a default Gson.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class HandheldActivationRequest {

    @SerializedName("appName")
    private String appName;

    @SerializedName("appVersion")
    private String appVersion;

    /**
     * The key is spelled handheldID, with a capital ID, unlike the deviceSerial key used by the
     * other request classes.
     */
    @SerializedName("handheldID")
    private String handheldID;

    @SerializedName("clientPlatform")
    private String clientPlatform;

    @SerializedName("activationCode")
    private String activationCode;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String handheldID) {
        this.handheldID = handheldID;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

}
