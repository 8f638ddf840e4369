/*
 * Builds a startup request for Gson, with the app name, app version and client platform preset,
 * and the handheld id left for the caller to set.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.SerializedName;

public class PhoneHomeStartupRequest {

    public PhoneHomeStartupRequest() {

    }

    /**
     * These field initializers run inside the public constructor, so every new instance starts
     * with these defaults until a setter replaces them.
     */
    @SerializedName("appName")
    private String appName = "gticket";

    @SerializedName("appVersion")
    private String appVersion = "1.0.0";

    /**
     * Has no default, so it stays null until setHandheldID is called. A default Gson then omits
     * the key.
     */
    @SerializedName("handheldID")
    private String handheldID;

    @SerializedName("clientPlatform")
    private String clientPlatform = "android";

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
}
