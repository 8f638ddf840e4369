/*
 * Holds the startup configuration the server sends as JSON, bound by Gson through field names and
 * @SerializedName keys, and turns it into a StartupInfoResponse, which StartupService hands to
 * processConfigurationSettings and then to StartupConfigChangeHandler. A typed body is converted
 * directly; a raw Gson map is first copied into this object's fields and then converted the same
 * way.
 */
package ie.telrelix.gticket.services.startup;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import ie.telrelix.clientlib.TextHelper;

@SuppressWarnings("unused")
public class StartupConfigurationResponse {

    @SerializedName("status")
    private String status;
    private String appMode;
    private int organisationID;
    private String startupOperation;
    /**
     * Gson fills these two from the JSON keys hhTimestamp and configurationVersion, while the
     * unannotated fields above use their own names as keys.
     */
    @SerializedName("hhTimestamp")
    private long handheldTimestamp;
    @SerializedName("configurationVersion")
    private long configurationTimestamp;
    @SerializedName("configurationSettings")
    private String xmlSettings;

    public StartupConfigurationResponse() {

    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public long getConfigurationTimestamp() {
        return configurationTimestamp;
    }

    public void setConfigurationTimestamp(long configurationTimestamp) {
        this.configurationTimestamp = configurationTimestamp;
    }

    public long getHandheldTimestamp() {
        return handheldTimestamp;
    }

    public void setHandheldTimestamp(long handheldTimestamp) {
        this.handheldTimestamp = handheldTimestamp;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getStartupOperation() {
        return startupOperation;
    }

    public void setStartupOperation(String startupOperation) {
        this.startupOperation = startupOperation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXmlSettings() {
        return xmlSettings;
    }

    public void setXmlSettings(String xmlSettings) {
        this.xmlSettings = xmlSettings;
    }

    /**
     * Copies every field it has, but this class has no replicationURL or databaseName, so those
     * stay null until StartupService.processConfigurationSettings sets them from Consts; the
     * settings text is HTML-unescaped on the way.
     */
    public StartupInfoResponse toStartupInfoResponse() {

        StartupInfoResponse response = new StartupInfoResponse();
        response.setAppMode(appMode);
        response.setStatus(status);
        response.setOrganisationID(organisationID);
        response.setStartupOperation(startupOperation);
        response.setHandheldTimestamp(handheldTimestamp);
        response.setConfigurationTimestamp(configurationTimestamp);
        response.setXmlSettings(TextHelper.unescapeHTML(xmlSettings));
        return response;
    }

    public StartupInfoResponse toStartupInfoResponse(Object data) {

        // Overwrites this object's fields from a Gson map, casting each value to String, so
        // numbers must arrive as JSON strings such as "42"; a missing or non-numeric
        // organisationID throws out of the method.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) data;

        appMode = (String)map.get("appMode");
        status = (String)map.get("status");
        organisationID = Integer.valueOf((String)map.get("organisationID"));
        startupOperation = (String)map.get("startupOperation");
        xmlSettings = (String)map.get("configurationSettings");

        // If configurationVersion fails to parse, the hhTimestamp parse is skipped too, so both
        // fields keep their earlier values and the conversion still goes ahead.
        try {
            configurationTimestamp = Long.valueOf((String)map.get("configurationVersion"));
            handheldTimestamp = Long.valueOf((String)map.get("hhTimestamp"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return toStartupInfoResponse();
    }

}
