/*
 * Holds an organisation's name, id and server, filled either by Gson from the keys orgName, orgId
 * and server or from an already parsed generic map.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class StartupDetails {
    // region Startup Details
    @SerializedName("orgName")
    private String organisationName;
    @SerializedName("orgId")
    private int organisationID;
    @SerializedName("server")
    private String serverName;
    // endregion

    public StartupDetails() {

    }

    public StartupDetails(Object organisationDetails) {
        // Any argument that is not a LinkedTreeMap throws ClassCastException here.
        LinkedTreeMap ltm = (LinkedTreeMap) organisationDetails;
        // Gson reads JSON numbers in an untyped map as Double, so orgId 12 arrives as 12.0;
        // String.valueOf and parseDouble give 12.0 and the cast truncates it to 12. A missing
        // orgId becomes the string "null", and parseDouble throws NumberFormatException.
        organisationID = (int) Double.parseDouble(String.valueOf(ltm.get("orgId")));
        organisationName = (String) ltm.get("orgName");
        serverName = (String) ltm.get("server");
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
