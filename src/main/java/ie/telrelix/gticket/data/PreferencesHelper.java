/*
 * Each stored value has a typed getter and setter over the default shared preferences, reached
 * through GApplication on every call, so none of it works before the application object exists.
 * Every write opens its own editor and applies it: this process sees the value at once while the
 * disk write finishes later, so a group of setters such as resetEvents is not one atomic change.
 * Timestamps are stored as epoch milliseconds and the offline token as Gson JSON. Defaults differ
 * by key: -1 for ids and indexes, and 0, 1, 8, empty or null elsewhere, as each getter passes.
 */
package ie.telrelix.gticket.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUserOfflineToken;

import java.io.File;
import java.sql.Timestamp;

/**
 * Static access to the application's shared preferences (the same ones GApplication.getPreferences
 * returns). Each getter and its setter share one key. Ids and list indexes read -1 when nothing is
 * stored; names read null.
 */
public final class PreferencesHelper {

    /**
     * resetEvents stores it back, so after a reset the id and index keys exist holding -1 instead
     * of being absent; the getters read -1 either way. The long getters widen it to -1L.
     */
    private static final int NONE = -1;

    /**
     * Timestamps inside the offline token are written with milliseconds.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();

    private PreferencesHelper() {
    }

    private static SharedPreferences preferences() {
        // Fetched on each call rather than held in a field; a call made before
        // GApplication.onCreate fails inside GApplication.getContext.
        return GApplication.getPreferences();
    }

    //region Generic access

    public static String getString(String key, String defaultValue) {
        // Like the other typed reads, this throws ClassCastException if the key was last stored
        // with a different type.
        return preferences().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // A null value makes the editor remove the key, so a later read returns the caller's
        // default; resetEvents and setAppUserOfflineToken rely on this.
        preferences().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        // Each call applies its own edit, so writing several keys through these helpers costs one
        // apply per key.
        preferences().edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Null removes the key.
     */
    private static void putTimestamp(String key, Timestamp value) {
        // Removing the key rather than storing a sentinel lets getTimestamp tell "never set" apart
        // from a real time; a stored 0 would read back as the epoch itself.
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            putLong(key, value.getTime());
        }
    }

    private static Timestamp getTimestamp(String key) {
        // Checks presence first because getLong needs a default; the 0 is never returned while the
        // key exists. Example: after setShiftStartTime(null) the key is gone and this returns
        // null.
        return preferences().contains(key) ? new Timestamp(getLong(key, 0)) : null;
    }

    //endregion

    //region Handheld and startup

    public static String getHandheldID() {
        return getString("HandheldID", null);
    }

    public static void setHandheldID(String handheldId) {
        putString("HandheldID", handheldId);
    }

    public static int getHandheldConfigurationID() {
        // 0 when nothing is stored, unlike the -1 the user and event ids use.
        return getInt("HandheldConfigurationID", 0);
    }

    public static void setHandheldConfigurationID(int configurationId) {
        putInt("HandheldConfigurationID", configurationId);
    }

    public static String getApplicationName() {
        // Empty string, not null, when unset.
        return getString("ApplicationName", "");
    }

    public static void setApplicationName(String applicationName) {
        putString("ApplicationName", applicationName);
    }

    public static int getConfigOrganisationID() {
        return getInt("ConfigOrganisationID", 0);
    }

    public static void setConfigOrganisationID(int organisationId) {
        putInt("ConfigOrganisationID", organisationId);
    }

    public static int getLogoOrgId() {
        return getInt("LogoOrgId", 0);
    }

    public static void setLogoOrgId(int organisationId) {
        putInt("LogoOrgId", organisationId);
    }

    public static String getLogoBase64String() {
        return getString("LogoBase64String", null);
    }

    public static void setLogoBase64String(String logo) {
        putString("LogoBase64String", logo);
    }

    /**
     * Base address of the GMonitor web API, set from the startup configuration.
     */
    public static String getWebApiBaseURL() {
        // Empty, not null, when unset.
        return getString("WebApiBaseURL", "");
    }

    public static void setWebApiBaseURL(String url) {
        putString("WebApiBaseURL", url);
    }

    public static int getDatabaseId() {
        return getInt("DatabaseId", 0);
    }

    public static void setDatabaseId(int databaseId) {
        putInt("DatabaseId", databaseId);
    }

    public static int getDatabaseVersion() {
        // Defaults to 1 rather than 0 when unset.
        return getInt("DatabaseVersion", 1);
    }

    public static void setDatabaseVersion(int version) {
        putInt("DatabaseVersion", version);
    }

    public static String getConfigFolderPath() {
        // The default path is built on each read and never stored. getExternalFilesDir returns
        // null when shared storage is unavailable, and new File with a null parent then gives the
        // relative path Config alone.
        return getString("ConfigFolderPath", new File(GApplication.getContext().getExternalFilesDir(null), "Config").getPath());
    }

    public static String getStorageCardFolderBackup() {
        // Same default rule as getConfigFolderPath, with Backup as the last part.
        return getString("StorageCardFolderBackup", new File(GApplication.getContext().getExternalFilesDir(null), "Backup").getPath());
    }

    public static void setGooglePayServicesAreSupported(boolean supported) {
        preferences().edit().putBoolean("GooglePlayServicesAreSupported", supported).apply();
    }

    public static void setAlarmLastFiredTime(long timeMillis) {
        putLong("AlarmLastFiredTime", timeMillis);
    }

    public static String getLastPowerOn() {
        return getString("LastPowerOn", null);
    }

    public static void setLastPowerOn(String lastPowerOn) {
        putString("LastPowerOn", lastPowerOn);
    }

    public static long getLastTotalUsage() {
        // 0 when unset, the same value a first measurement starts from.
        return getLong("LastTotalUsage", 0);
    }

    public static void setLastTotalUsage(long bytes) {
        putLong("LastTotalUsage", bytes);
    }

    public static String getSignalStrength() {
        return getString("SignalStrength", null);
    }

    public static String getTalvarenAnprLicenseKey() {
        return getString("TalvarenAnprLicenseKey", null);
    }

    public static void setTalvarenAnprLicenseKey(String key) {
        putString("TalvarenAnprLicenseKey", key);
    }

    public static void setPrinterTested(boolean tested) {
        preferences().edit().putBoolean("PrinterTested", tested).apply();
    }

    //endregion

    //region User

    public static long getUserID() {
        // Read as a long, so the default is -1L.
        return getLong("UserID", NONE);
    }

    public static void setUserID(long userId) {
        putLong("UserID", userId);
    }

    public static int getUserOrganisationID() {
        return getInt("UserOrganisationID", NONE);
    }

    public static void setUserOrganisationID(int organisationId) {
        putInt("UserOrganisationID", organisationId);
    }

    /**
     * Hours an offline login stays valid.
     */
    public static int getUserOfflineSessionDuration() {
        // 8 when unset.
        return getInt("UserOfflineSessionDuration", 8);
    }

    public static void setUserOfflineSessionDuration(int hours) {
        putInt("UserOfflineSessionDuration", hours);
    }

    /**
     * The token is kept as JSON; null when none was saved.
     */
    public static AppUserOfflineToken getAppUserOfflineToken() {
        // Gson parses with the millisecond date format above, so a token written by
        // setAppUserOfflineToken reads back its times to the millisecond; JSON of another shape
        // makes fromJson throw.
        String json = getString("AppUserOfflineToken", null);
        return json == null ? null : gson.fromJson(json, AppUserOfflineToken.class);
    }

    public static void setAppUserOfflineToken(AppUserOfflineToken token) {
        // Null stores null, which removes the key, so getAppUserOfflineToken returns null again.
        putString("AppUserOfflineToken", token == null ? null : gson.toJson(token));
    }

    //endregion

    //region Event, zone, location and position

    /**
     * Clears the selected event and everything chosen under it: zone, location, location position
     * and conference session.
     */
    public static void resetEvents() {
        // Works level by level, name, then id, then index. Each setter applies separately, so
        // another thread can read a level half cleared; names become absent and ids and indexes
        // hold -1.
        setEnforcementEventName(null);
        setEnforcementEventId(NONE);
        setEnforcementEventsSelectedIndex(NONE);

        setEnforcementZoneName(null);
        setEnforcementZoneId(NONE);
        setEnforcementZoneSelectedIndex(NONE);

        setEnforcementLocationName(null);
        setEnforcementLocationId(NONE);
        setEnforcementLocationSelectedIndex(NONE);

        setLocationPositionName(null);
        setLocationPositionId(NONE);
        setLocationPositionSelectedIndex(NONE);

        // The conference session has only an id key here, so only that is reset.
        setConferenceSessionId(NONE);
    }

    /**
     * -1 when no event is selected.
     */
    public static int getEnforcementEventId() {
        return getInt("EnforcementEventId", NONE);
    }

    public static void setEnforcementEventId(int eventId) {
        putInt("EnforcementEventId", eventId);
    }

    public static String getEnforcementEventName() {
        return getString("EnforcementEventName", null);
    }

    public static void setEnforcementEventName(String name) {
        putString("EnforcementEventName", name);
    }

    public static int getEnforcementEventSelectedIndex() {
        return getInt("EnforcementEventSelectedIndex", NONE);
    }

    public static void setEnforcementEventsSelectedIndex(int index) {
        putInt("EnforcementEventSelectedIndex", index);
    }

    public static int getEnforcementZoneId() {
        return getInt("EnforcementZoneId", NONE);
    }

    public static void setEnforcementZoneId(int zoneId) {
        putInt("EnforcementZoneId", zoneId);
    }

    public static String getEnforcementZoneName() {
        return getString("EnforcementZoneName", null);
    }

    public static void setEnforcementZoneName(String name) {
        putString("EnforcementZoneName", name);
    }

    public static int getEnforcementZoneSelectedIndex() {
        return getInt("EnforcementZoneSelectedIndex", NONE);
    }

    public static void setEnforcementZoneSelectedIndex(int index) {
        putInt("EnforcementZoneSelectedIndex", index);
    }

    public static int getEnforcementLocationId() {
        return getInt("EnforcementLocationId", NONE);
    }

    public static void setEnforcementLocationId(int locationId) {
        putInt("EnforcementLocationId", locationId);
    }

    public static String getEnforcementLocationName() {
        return getString("EnforcementLocationName", null);
    }

    public static void setEnforcementLocationName(String name) {
        putString("EnforcementLocationName", name);
    }

    public static int getEnforcementLocationSelectedIndex() {
        return getInt("EnforcementLocationSelectedIndex", NONE);
    }

    public static void setEnforcementLocationSelectedIndex(int index) {
        putInt("EnforcementLocationSelectedIndex", index);
    }

    public static int getLocationPositionId() {
        return getInt("LocationPositionId", NONE);
    }

    public static void setLocationPositionId(int positionId) {
        putInt("LocationPositionId", positionId);
    }

    public static String getLocationPositionName() {
        return getString("LocationPositionName", null);
    }

    public static void setLocationPositionName(String name) {
        putString("LocationPositionName", name);
    }

    public static int getLocationPositionSelectedIndex() {
        return getInt("LocationPositionSelectedIndex", NONE);
    }

    public static void setLocationPositionSelectedIndex(int index) {
        putInt("LocationPositionSelectedIndex", index);
    }

    public static int getConferenceSessionId() {
        return getInt("ConferenceSessionId", NONE);
    }

    public static void setConferenceSessionId(int sessionId) {
        putInt("ConferenceSessionId", sessionId);
    }

    //endregion

    //region Tickets and patrols

    public static int getTicketEnforcementZoneId() {
        // -1 when unset, independent of the EnforcementZoneId that resetEvents clears.
        return getInt("TicketEnforcementZoneId", NONE);
    }

    public static void setTicketEnforcementZoneId(int zoneId) {
        putInt("TicketEnforcementZoneId", zoneId);
    }

    public static void setTicketEnforcementZoneName(String name) {
        putString("TicketEnforcementZoneName", name);
    }

    public static void setTicketEnforcementZoneSelectedIndex(int index) {
        putInt("TicketEnforcementZoneSelectedIndex", index);
    }

    public static void setTicketEnforcementLocationId(int locationId) {
        putInt("TicketEnforcementLocationId", locationId);
    }

    public static void setTicketEnforcementLocationName(String name) {
        putString("TicketEnforcementLocationName", name);
    }

    public static void setTicketEnforcementLocationSelectedIndex(int index) {
        putInt("TicketEnforcementLocationSelectedIndex", index);
    }

    /**
     * resetEvents does not touch the patrol beat keys or the ticket zone and location keys above.
     */
    public static void setPatrolBeatID(int patrolBeatId) {
        putInt("PatrolBeatID", patrolBeatId);
    }

    public static void setPatrolBeatName(String name) {
        putString("PatrolBeatName", name);
    }

    public static void setPatrolBeatSelectedIndex(int index) {
        putInt("PatrolBeatSelectedIndex", index);
    }

    /**
     * The ticket being written, as JSON.
     */
    public static String getCurrentTicket() {
        return getString("CurrentTicket", null);
    }

    public static void setCurrentTicket(String ticketJson) {
        // Stored as given with no parsing; null removes the key so the getter returns null.
        putString("CurrentTicket", ticketJson);
    }

    //endregion

    //region Vehicles and QA

    /**
     * Registration of the selected vehicle.
     */
    public static String getSelectedVehicle() {
        return getString("SelectedVehicle", null);
    }

    public static void setSelectedVehicle(String registration) {
        putString("SelectedVehicle", registration);
    }

    public static long getSelectedVehicleId() {
        // -1L when unset, through the long read.
        return getLong("SelectedVehicleId", NONE);
    }

    public static int getVehicleMakeId() {
        return getInt("VehicleMakeId", NONE);
    }

    /**
     * 0 when no road status is selected.
     */
    public static int getSelectedRoadStatusId() {
        // Unlike the other ids, 0 is the unset value here.
        return getInt("SelectedRoadStatusId", 0);
    }

    public static void setSelectedRoadStatusId(int statusId) {
        putInt("SelectedRoadStatusId", statusId);
    }

    //endregion

    //region Shift and break

    public static Timestamp getShiftStartTime() {
        // Null when never set or when cleared with null.
        return getTimestamp("ShiftStartTime");
    }

    public static void setShiftStartTime(Timestamp time) {
        putTimestamp("ShiftStartTime", time);
    }

    /**
     * Kept under its own key beside the Timestamp; neither setter writes the other, so the two can
     * disagree.
     */
    public static String getShiftStartTimeString() {
        return getString("ShiftStartTimeString", null);
    }

    public static void setShiftStartTimeString(String time) {
        putString("ShiftStartTimeString", time);
    }

    public static Timestamp getShiftEndTime() {
        // Null when never set or when cleared with null.
        return getTimestamp("ShiftEndTime");
    }

    public static void setShiftEndTime(Timestamp time) {
        putTimestamp("ShiftEndTime", time);
    }

    public static String getShiftEndTimeString() {
        return getString("ShiftEndTimeString", null);
    }

    public static void setShiftEndTimeString(String time) {
        putString("ShiftEndTimeString", time);
    }

    public static Timestamp getBreakStartTime() {
        // Null when never set or when cleared with null.
        return getTimestamp("BreakStartTime");
    }

    public static void setBreakStartTime(Timestamp time) {
        putTimestamp("BreakStartTime", time);
    }

    public static Timestamp getBreakEndTime() {
        return getTimestamp("BreakEndTime");
    }

    public static void setEndBreakTime(Timestamp time) {
        // Writes the BreakEndTime key that getBreakEndTime reads, so the two pair up even though
        // the word order in their names differs.
        putTimestamp("BreakEndTime", time);
    }

    //endregion
}
