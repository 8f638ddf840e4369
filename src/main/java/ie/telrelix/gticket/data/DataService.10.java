package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.GeoCode;
import ie.telrelix.gticket.models.HandheldEvent;
import ie.telrelix.gticket.models.HandheldLicense;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.models.EnforcementEvent;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the app's local SQLite tables: events, geocodes, handheld events, licences and
 * person operations.
 */
public class DataService {

    private static final Logger logger = LoggerFactory
            .getLogger(DataService.class);

    /**
     * Shared by every DataService instance and by the static getPersonOperationList.
     */
    private static DatabaseHelper databaseHelper;

    ////////////////////////////////////
    // Events

    public List<EnforcementEvent> getEvents(int orgID) {
        return getEvents(orgID, null, null);
    }

    /**
     * Returns the organisation's events whose range overlaps the current day, ordered by name
     * ignoring case. Returns an empty list when there are no rows.
     */
    public List<EnforcementEvent> getEvents(int orgID, Timestamp from, Timestamp to) {
        List<EnforcementEvent> events = new ArrayList<EnforcementEvent>();
        EnforcementEvent event;
        Cursor cursor = null;
        String[] args = {String.valueOf(orgID)};

        // datetime(date('now'), ...) gives 'YYYY-MM-DD HH:MM:SS' for the current UTC day, and the
        // comparison is textual, so StartDate and EndDate must be stored in that same format. Both
        // bounds are strict, so an event whose EndDate is exactly today 00:00:00 is left out.
        try {
            // Only events of the organisation that are running today
            cursor = getDatabaseHelper().getFiltered("Event",
                    DataContract.eventsProjection,
                    "OrganisationID = ?" + " AND (StartDate < datetime(date('now'), time('23:59:59')) AND datetime(date('now'), time('00:00:00')) <  EndDate)" + " ORDER BY Name COLLATE NOCASE",
                    args);

            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {

                    do {
                        int event_id = SQLiteHelper.getInt(cursor, "EventID", 0);
                        String name = SQLiteHelper.getString(cursor, "Name", "");
                        String startDateStr = SQLiteHelper.getString(cursor, "StartDate", null);
                        String endDateStr = SQLiteHelper.getString(cursor, "EndDate", null);

                        Timestamp enforcementEventStartDate = null;

                        event = new EnforcementEvent();
                        event.setEventID(event_id);
                        event.setOrganisationID(orgID);
                        event.setName(name);

                        enforcementEventStartDate = TimeHelper.getTimeStamp(startDateStr);
                        event.setStartDate(enforcementEventStartDate);

                        // The same variable is reused for the end date.
                        enforcementEventStartDate = TimeHelper.getTimeStamp(endDateStr);
                        event.setEndDate(enforcementEventStartDate);
                        events.add(event);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any failure while reading returns the events collected so far rather than an empty
            // list.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return events;
    }

    /**
     * Looks up one event by id with no date filter. Returns null when there is no row or on any
     * error, including a null cursor.
     */
    public EnforcementEvent getEvent(int eventID) {
        EnforcementEvent event = null;
        Cursor cursor = null;

        try {
            // eventID is an int, so only digits and a sign reach the SQL text.
            cursor = getDatabaseHelper().getFiltered("Event",
                    DataContract.eventsProjection,
                    "EventID=" + eventID);

            if (cursor.moveToFirst()) {

                int orgID = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String eventName = SQLiteHelper.getString(cursor, "Name", "");
                String startDateStr = SQLiteHelper.getString(cursor, "StartDate", null);
                String endDateStr = SQLiteHelper.getString(cursor, "EndDate", null);

                Timestamp enforcementEventStartDate = null;

                event = new EnforcementEvent();
                event.setEventID(eventID);
                event.setOrganisationID(orgID);
                event.setName(eventName);

                enforcementEventStartDate = TimeHelper.getTimeStamp(startDateStr);
                event.setStartDate(enforcementEventStartDate);

                enforcementEventStartDate = TimeHelper.getTimeStamp(endDateStr);
                event.setEndDate(enforcementEventStartDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return event;

    }

    /**
     * Unlike getEvents, both bounds are inclusive: an event ending exactly today 00:00:00 still
     * counts. Name must match exactly under the column's collation. Returns true when at least one
     * row matches.
     */
    public boolean checkEventIsValid(String name, int orgId) {
        String[] args = {name, String.valueOf(orgId)};
        int count = getDatabaseHelper().getCount("Event",
                "Name = ? AND OrganisationID = ? AND StartDate <= datetime(date('now'), time('23:59:59')) AND EndDate >= datetime(date('now'), time('00:00:00'))",
                args);
        return count > 0;
    }


    ///////////////////////////////////////////
    // GeoCode Methods
    public List<GeoCode> getGeoCodes() {

        List<GeoCode> geoCodes = new ArrayList<GeoCode>();

        Cursor cursor = getDatabaseHelper()
                .getOrdered("tbl_GeoCode", DataContract.geocodesProjection, "dt_DateTimeCaptured");

        // On a fresh cursor moveToNext lands on the first row, the same as moveToFirst.
        if (cursor.moveToNext()) {
            do {
                float lat = SQLiteHelper.getFloat(cursor, "float_Lat", 0.0f);
                float lng = SQLiteHelper.getFloat(cursor, "float_Long", 0.0f);
                int accuracy = SQLiteHelper.getInt(cursor, "int_Accuracy", 0);
                String dateTime = SQLiteHelper.getString(
                        cursor, "dt_DateTimeCaptured", "");
                int attendantID = SQLiteHelper.getInt(cursor, "int_AttendantID",
                        -1);

                GeoCode geoCode = null;

                try {
                    geoCode = new GeoCode(lat, lng, accuracy, TimeHelper.getTimeStamp(dateTime),
                            attendantID, SQLiteHelper.getString(cursor, "nv_ObjectID", ""));
                } catch (ParseException p) {
                    p.printStackTrace();
                }
                // A null entry is still added when the capture time fails to parse, so the list
                // can hold nulls.
                geoCodes.add(geoCode);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched data from tbl_GeoCode");

        cursor.close();

        return geoCodes;
    }

    /**
     * Inserts a new GeoCode object into the database
     */
    public long insertGeoCode(final Location location, final int attendantID, String type) {
        ContentValues values = new ContentValues();

        String now = TimeHelper.toString(new Date());
        values.put("float_Lat", location.getLatitude());
        values.put("float_Long", location.getLongitude());
        values.put("int_Accuracy", location.getAccuracy());
        values.putNull("int_Speed");
        values.put("dt_DateTimeCaptured", now);

        values.putNull("int_EventID");

        values.put("int_SourceTypeID", 0);

        values.put("int_AttendantID", attendantID);
        // The bit columns are written as the strings "1" and "0".
        values.put("bit_Valid", "1");
        values.put("bit_ReverseLookup", "0");

        values.put("nv_ObjectID", type);

        values.putNull("int_FixType");
        values.putNull("int_SatsCount");
        values.putNull("int_SatsUsed");
        values.putNull("int_Heading");
        values.putNull("int_pDop");
        values.putNull("int_vDop");
        values.putNull("int_hDop");

        values.put("int_status", 0);
        values.putNull("ChangeState");
        values.put("TimeStamp", now);


        return getDatabaseHelper().insert("tbl_GeoCode", values);
    }

    ////////////////////////////////////////////////////////
    // HandheldEvents

    /**
     * Gets all handheld events.
     *
     * @return All handheld events.
     */
    public List<HandheldEvent> getHandheldEvents() {
        List<HandheldEvent> handhelds = new ArrayList<HandheldEvent>();
        HandheldEvent handheldEvent;

        Cursor cursor = getDatabaseHelper().getAll("HandheldEvent", DataContract.handheldEventsProjection);

        if (cursor.moveToFirst()) {
            do {
                int handheld_event_id = SQLiteHelper.getInt(cursor, "HHEventID", 0);
                handheldEvent = new HandheldEvent();
                handheldEvent.setId(handheld_event_id);
                handhelds.add(handheldEvent);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all handheld events");
        cursor.close();
        return handhelds;
    }

    /**
     * Inserts a new handheld event.
     *
     * @return True if the handheld event was added successfully.
     */
    public boolean insertHandheldEvent3(MobileEventDesc eventDescId,
                                        String description,
                                        long operationId,
                                        int eventId,
                                        int locationId) {
        return insertHandheldEvent2(eventDescId, description, operationId, eventId, locationId);
    }

    /**
     * With no current user the person id stays 0, so nothing is written and false is returned. The
     * operation id becomes the target id with target type QA.
     */
    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        long operationId,
                                        int eventId,
                                        int locationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setEventId(eventId);
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        handheldEventInfo.setLocationId(locationId);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());


        handheldEventInfo.setTargetID(operationId);
        handheldEventInfo.setTargetTypeId(SecurityTargetType.QA.getValue());

        String addInfo = handheldEventInfo.buildShortAdditionalInfo2(eventDescId, operationId);

        handheldEventInfo.setEventAdditionalInfo(addInfo.toString());
        // Set alongside EventAdditionalInfo because insertHandheldEvent writes the
        // EventAdditionalInfo column from the additional notes.
        handheldEventInfo.setAdditionalNotes(addInfo.toString());


        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);

        }
        return insertHandheldEvent(handheldEventInfo);

    }

    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        int versionCode,
                                        int errorCode,
                                        int operationTargetTypeId,
                                        String hexaDecimalSafeBarcode,
                                        int operationId) {
        // versionCode is passed twice, as both versionCode and targetId.
        return insertHandheldEvent2(eventDescId, description, versionCode, versionCode, errorCode, operationTargetTypeId, hexaDecimalSafeBarcode, operationId);
    }

    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        int versionCode,
                                        long targetId,
                                        int errorCode,
                                        int operationTargetTypeId,
                                        String hexaDecimalSafeBarcode,
                                        int operationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        // versionCode is stored as the location id, so it reaches the LocationID column only when
        // it is above 0.
        handheldEventInfo.setLocationId(versionCode);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());

        handheldEventInfo.setEventAdditionalInfo(handheldEventInfo.buildShortAdditionalInfo(eventDescId, versionCode, errorCode, operationTargetTypeId, hexaDecimalSafeBarcode, operationId).toString());

        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);
        }
        return insertHandheldEvent(handheldEventInfo);

    }

    public boolean insertHandheldEvent(MobileEventDesc eventDescId, String description) {
        return insertHandheldEvent(eventDescId, description, 0);
    }

    /**
     * A location id of 0 leaves the LocationID column out of the row.
     */
    public boolean insertHandheldEvent(MobileEventDesc eventDescId, String description, int locationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        handheldEventInfo.setLocationId(locationId);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());

        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);
        }
        return insertHandheldEvent(handheldEventInfo);

    }

    /**
     * Returns false without writing when the database is not ready or the person id is 0, which is
     * the case for every caller that builds the info with no current user. The readiness check
     * comes first so no other field is read before the database can take a row.
     */
    public boolean insertHandheldEvent(HandheldEventInfo handheldEventInfo) {
        ContentValues values = new ContentValues();
        if (!GApplication.getIsDatabaseReady()) {
            return false;
        }

        // Set the EventHandheld values
        if (handheldEventInfo.getPersonId() == 0)
            return false;

        // The handheld id comes from the preferences, not from the info object.
        values.put("HandheldID", PreferencesHelper.getHandheldID());

        // -1 means no application id, and the column is left out of the row.
        if (Consts.APPLICATION_ID != -1) {
            values.put("ApplicationID", Consts.APPLICATION_ID);
        }
        values.put("PersonID", handheldEventInfo.getPersonId());
        values.put("OrganisationID", handheldEventInfo.getOrganisationId());
        values.put("EventDescID", handheldEventInfo.getEventDescId());
        // An event type of 0 means unset and falls back to MOBILE_DEVICES.
        if (handheldEventInfo.getEventTypeId() != 0)
            values.put("EventTypeID", handheldEventInfo.getEventTypeId());
        else
            values.put("EventTypeID", MobileEventType.MOBILE_DEVICES.getValue());

        if (!TextUtils.isEmpty(handheldEventInfo.getEventDescription())) {
            values.put("EventDescription", handheldEventInfo.getEventDescription());
        } else {
            // An empty description is written as an explicit NULL rather than an empty string.
            values.putNull("EventDescription");

        }
        // Each optional column below is written only when positive or non-empty; otherwise it is
        // left out of the row.
        if (handheldEventInfo.getEventId() > 0) {
            values.put("EventID", handheldEventInfo.getEventId());
        }
        if (handheldEventInfo.getLocationId() > 0) {
            values.put("LocationID", handheldEventInfo.getLocationId());
        }
        if (!TextUtils.isEmpty(handheldEventInfo.getSecurityTag())) {
            values.put("SecurityTag", handheldEventInfo.getSecurityTag());
        }
        if (handheldEventInfo.getSecurityTagTypeId() > 0) {
            values.put("SecurityTagTypeID", handheldEventInfo.getSecurityTagTypeId());
        }
        if (handheldEventInfo.getTargetID() > 0) {
            values.put("TargetID", handheldEventInfo.getTargetID());
        }
        if (handheldEventInfo.getTargetTypeId() > 0) {
            values.put("TargetTypeID", handheldEventInfo.getTargetTypeId());
        }
        // The EventAdditionalInfo column is filled from the additional notes, not from
        // getEventAdditionalInfo; a caller must set the notes for this column to be written.
        if (!TextUtils.isEmpty(handheldEventInfo.getdditionalNotes())) {
            values.put("EventAdditionalInfo", handheldEventInfo.getdditionalNotes());
        }

        // The row time is taken at insert time, not from the info's event date time.
        values.put("EventDateTime", TimeHelper.toString(new Date()));
        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
        values.putNull("ChangeState");

        // A failing insert is logged and reported as false rather than thrown.
        try {
            return getDatabaseHelper().insert("HandheldEvent", values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("insertHandheldEvent: " + e.getMessage());
        }
        return false;
    }


    /////////////////////////////////////
    // Handheld Licences

    /**
     * Gets the license of a handheld for a license type
     *
     * @return the first matching license or null if there is none
     */
    public HandheldLicense getHandheldLicense(String handheldID, String licenseType) {
        Cursor c = databaseHelper.getFiltered("HandheldLicenses",
                DataContract.handheldLicensesProjection,
                "HandheldID = ? AND LicenseType = ?",
                new String[]{handheldID, licenseType});

        HandheldLicense licensee = null;

        if (c.moveToFirst()) {
            String licenseKey = SQLiteHelper.getString(c, "LicenseKey", "UNKNOWN");
            String application = SQLiteHelper.getString(c, "Application", "UNKNOWN");
            licensee = new HandheldLicense(handheldID, licenseKey, application, licenseType);
        }

        c.close();
        return licensee;
    }

    /**
     * Matches any licence type and returns the first row found.
     */
    public HandheldLicense getHandheldLicense(String handheldID) {
        Cursor c = databaseHelper.getFiltered("HandheldLicenses",
                DataContract.handheldLicensesProjection,
                "HandheldID = ?",
                new String[]{handheldID});

        HandheldLicense licensee = null;

        if (c.moveToFirst()) {
            String licenseKey = SQLiteHelper.getString(c, "LicenseKey", "UNKNOWN");
            String application = SQLiteHelper.getString(c, "Application", "UNKNOWN");
            String licenseType = SQLiteHelper.getString(c, "LicenseType", "UNKNOWN");
            licensee = new HandheldLicense(handheldID, licenseKey, application, licenseType);
        }

        c.close();
        return licensee;
    }

    /**
     * This returns true only if the licence was successfully saved to the database.
     * This will return false if a licence with the same handheld id and licence key
     * is already waiting for upload.
     *
     * @param licensee the object we want to save.
     * @return true if the licence was saved
     */
    public boolean saveHandheldLicense(HandheldLicense licensee) {
        Cursor c = databaseHelper.getFiltered("HandheldLicensesToUpload",
                DataContract.handheldLicensesProjection,
                "HandheldID = ? AND LicenseKey = ?",
                new String[]{licensee.getHandheldID(), licensee.getLicenseKey()});

        if (c.moveToFirst()) {
            c.close();
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("HandheldID", licensee.getHandheldID());
        values.put("LicenseKey", licensee.getLicenseKey());
        values.put("LicenseType", licensee.getLicenseType());
        values.put("Application", licensee.getApplication());

        long r = databaseHelper.insert("HandheldLicensesToUpload", values);
        c.close();
        return r > 0;
    }


    //////////
    // Person operations

    public static List<PersonOperation> getPersonOperationList(int organisationID) {
        List<PersonOperation> personOperations = new ArrayList<PersonOperation>();

        Cursor cursor = null;

        try {
            cursor = databaseHelper.getRawQuery(
                    "SELECT O.[OperationID] As OperationID, O.[OperationName] AS OperationKey, " +
                            "OL.[OperationName] AS OperationName," +
                            "[OperationTypeID] As OperationTypeID, " +
                            "OL.[OrganisationID] As OrganisationID " +
                            "FROM [PersonOperationList] O " +
                            "INNER JOIN [PersonOperationListLocalization] " +
                            "OL ON O.OperationID = OL.OperationID " +
                            "WHERE OL.[OrganisationID] = ? ", new String[]{String.valueOf(organisationID)});

            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "OperationID", -1);
                    String operationKey = SQLiteHelper.getString(cursor, "OperationKey", "");
                    String operationName = SQLiteHelper.getString(cursor, "OperationName", "");
                    int operationTypeID = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);

                    PersonOperation personOperation = new PersonOperation();
                    personOperation.setOperationKey(operationKey);
                    personOperation.setOperationId(id);
                    personOperation.setOperationName(operationName);
                    personOperation.setOperationTypeId(operationTypeID);
                    personOperation.setOrganisationId(organisationID);


                    personOperations.add(personOperation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return personOperations;
    }

    /**
     * Only the id, name, type and organisation are set; the operation key stays unset. Returns
     * null when no row matches or on error. Fields absent from the row fall back to "UNKNOWN" or
     * -1.
     */
    public PersonOperation getPersonOperation(int id) {

        PersonOperation personOperation = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection,
                    "OperationID=" + id);

            if (cursor.moveToFirst()) {
                String operationName = SQLiteHelper.getString(cursor, "OperationName", "UNKNOWN");
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);

                personOperation = new PersonOperation();
                personOperation.setOperationId(id);
                personOperation.setOperationName(operationName);
                personOperation.setOperationTypeId(operationTypeId);
                personOperation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

        }



        return personOperation;
    }

}
