/*
 * Carries one set of startup details and moves it between the XML reply, which parseXML reads into
 * the fields, and the shared preferences, where saveStartupInfo stores it and loadSavedStartupInfo
 * reads it back on the next startup. StartupConfigChangeHandler loads a saved instance and
 * compares it with the server's reply to decide whether to back up or drop the database, then
 * saves the reply, so the two preference methods must use the same keys.
 */
package ie.telrelix.gticket.services.startup;

import android.content.SharedPreferences;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("unused")
@Root(name = "StartupInfoResponse")
public class StartupInfoResponse implements IWebServiceResponse {

    @Element(name = "Status")
    private String status;
    @Element(name = "AppMode")
    private String appMode;
    @Element(name = "OrganisationID")
    private int organisationID;
    /**
     * These two fields have no Simple XML element; parseXML reads them, and StartupService sets
     * them from Consts before they are compared and saved.
     */
    private String replicationURL;
    private String databaseName;
    @Element(name = "StartupOperation")
    private String startupOperation;
    @Element(name = "ConfigurationSettings")
    private String xmlSettings;
    @Element(name = "HHTimestamp")
    private long handheldTimestamp;
    @Element(name = "ConfigurationVersion")
    private long configurationTimestamp;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getReplicationURL() {
        return replicationURL;
    }

    public void setReplicationURL(String replicationURL) {
        this.replicationURL = replicationURL;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getStartupOperation() {
        return startupOperation;
    }

    public void setStartupOperation(String startupOperation) {
        this.startupOperation = startupOperation;
    }

    public String getXmlSettings() {
        return xmlSettings;
    }

    public void setXmlSettings(String xmlSettings) {
        this.xmlSettings = xmlSettings;
    }

    /**
     * Steps through pull-parser events from the GetStartupSettingsResponse start tag to its
     * matching end tag, filling a field for each known child name, compared without case; other
     * tags and text are passed over one event at a time.
     */
    @Override
    public XmlPullParser parseXML(XmlPullParser parser) throws Exception {

        // Throws unless the parser already sits on the GetStartupSettingsResponse start tag in
        // this namespace, so callers must position it there first.
        parser.require(XmlPullParser.START_TAG, "http://service-ns.example/", "GetStartupSettingsResponse");
        int eventType = parser.next();

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("GetStartupSettingsResponse"))) {

            if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("Status")) {
                this.setStatus(parser.nextText());
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("AppMode")) {
                this.appMode = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("OrganisationID")) {
                // A non-numeric OrganisationID, ConfigurationVersion or HHTimestamp throws
                // NumberFormatException out of parseXML.
                this.organisationID = Integer.parseInt(parser.nextText());
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReplicationURL")) {
                this.replicationURL = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("DatabaseName")) {
                this.databaseName = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("StartupOperation")) {
                this.startupOperation = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("XmlSettings")) {
                this.xmlSettings = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ConfigurationVersion")) {
                this.configurationTimestamp = Long.valueOf(parser.nextText());
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("HHTimestamp")) {
                this.handheldTimestamp = Long.valueOf(parser.nextText());
            }

            // nextText leaves the parser on the child's end tag, so this step moves on to the next
            // sibling or to the closing response tag.
            eventType = parser.next();
        }

        // The results are in this object's fields, and the return value is always null.
        return null;
    }

    /*
     * Load the data saved from the previous startup.
     */
    public void loadSavedStartupInfo() {

        // Load the previous startup data from the shared preferences if it exists.
        appMode = PreferencesHelper.getString("StartupAppMode", "");
        // The defaults mark a missing earlier save: empty strings, organisation -1 and timestamps
        // 0. StartupConfigChangeHandler treats a handheld timestamp of 0 as a first run, which
        // forces a backup and drop under either delete operation.
        organisationID = PreferencesHelper.getInt("StartupOrganisationID", -1);
        replicationURL = PreferencesHelper.getString("StartupReplicationUrl", "");
        databaseName = PreferencesHelper.getString("StartupDatabaseName", "");
        startupOperation = PreferencesHelper.getString("StartupOperation", "");
        handheldTimestamp = PreferencesHelper.getLong("StartupHHTimestamp", 0);
        configurationTimestamp = PreferencesHelper.getLong("StartupConfigurationVersion", 0);
    }

    /*
     * Saves the startup data to the shared preferences, to be used from the next startup.
     */
    public void saveStartupInfo() {

        // Get an editor for the Preferences.
        SharedPreferences.Editor mEditor = GApplication.getPreferences().edit();

        // Store the startup data from the startup response.
        // This can then be read back in on the next startup.
        mEditor.putString("StartupAppMode", appMode);
        // Each key must match the one read in loadSavedStartupInfo, or the next comparison reads
        // the default instead of the saved value.
        mEditor.putInt("StartupOrganisationID", organisationID);
        mEditor.putString("StartupReplicationUrl", replicationURL);
        mEditor.putString("StartupDatabaseName", databaseName);
        mEditor.putString("StartupOperation", startupOperation);
        mEditor.putLong("StartupHHTimestamp", handheldTimestamp);
        mEditor.putLong("StartupConfigurationVersion", configurationTimestamp);

        // commit writes synchronously, so the values are stored before handleOperation returns.
        mEditor.commit();
    }
}
