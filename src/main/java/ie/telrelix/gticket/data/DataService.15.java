package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.TrackingCurrentStatus;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.TrackingCurrentStatusInfo;
import ie.telrelix.models.PersonCurrentStatus;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes current status rows for people and vehicles. Each has a main table and a
 * ForUpload table. Integer ids use -1 to mean "no value": reads pass -1 as the fallback for each
 * column, and writes turn -1 into SQL NULL for the optional columns.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns null when no main row exists for the person. Only the first matching row is read.
     */
    public PersonCurrentStatus getPersonCurrentStatus(long personId) {
        Cursor cursor = null;
        PersonCurrentStatus personCurrentStatus = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatus",
                    DataContract.personCurrentStatusProjection,
                    "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                int currentRoleID = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                int currentStatusID = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                int currentLocationID = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                int currentDutyID = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                String dateModifiedStr = SQLiteHelper.getString(cursor, "DateModified", "");

                personCurrentStatus = new PersonCurrentStatus();
                personCurrentStatus.setPersonId(personId);
                personCurrentStatus.setIndividualId(individualId);
                personCurrentStatus.setCurrentRoleId(currentRoleID);
                personCurrentStatus.setCurrentStatusId(currentStatusID);
                personCurrentStatus.setCurrentLocationId(currentLocationID);
                personCurrentStatus.setCurrentDutyId(currentDutyID);
                personCurrentStatus.setVersion(version);
                // An empty DateModified leaves the field unset rather than storing "".
                if (!TextUtils.isEmpty(dateModifiedStr))
                    personCurrentStatus.setDateModified(dateModifiedStr);
            }

        } catch (Exception ex) {
            personCurrentStatus.setDateModified(null);
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }
        return personCurrentStatus;
    }

    /**
     * Returns false without touching the database for null input or PersonID 0. DateModified is
     * always the time of the call, not the value held by the object. IndividualID is not written.
     */
    public boolean insertPersonCurrentStatus(PersonCurrentStatus personCurrentStatus) {
        if (personCurrentStatus == null || personCurrentStatus.getPersonId() == 0)
            return false;
        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        values.put("PersonID", personCurrentStatus.getPersonId());
        values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
        values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
        int currentDutyID = personCurrentStatus.getCurrentDutyId();
        int currentLocationID = personCurrentStatus.getCurrentLocationId();

        // -1 becomes NULL in the column, so the value read back gets -1 as the fallback again.
        if (currentDutyID != -1) {
            values.put("CurrentDutyID", currentDutyID);
        }else{
            values.putNull("CurrentDutyID");
        }

        if (currentLocationID != -1) {
            values.put("CurrentLocationID", currentLocationID);
        }else{
            values.putNull("CurrentLocationID");
        }
        values.put("Version", personCurrentStatus.getVersion());
        values.put("DateModified", curDateTimeString);

        long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatus", values);
        return (rowsAffected > 0);

    }

    /**
     * Updates the main row matched by PersonID. Returns false if no row matched, so a missing row
     * is not created here. Any exception is swallowed and also returns false.
     */
    public boolean updatePersonCurrentStatus(PersonCurrentStatus personCurrentStatus) {

        if (personCurrentStatus == null || personCurrentStatus.getPersonId() == 0)
            return false;
        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        try {
            values.put("PersonID", personCurrentStatus.getPersonId());
            values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();

            if (currentDutyID != -1) {
                values.put("CurrentDutyID", currentDutyID);
            } else {
                values.putNull("CurrentDutyID");
            }

            if (currentLocationID != -1) {
                values.put("CurrentLocationID", currentLocationID);
            } else {
                values.putNull("CurrentLocationID");
            }
            values.put("Version", personCurrentStatus.getVersion());
            values.put("DateModified", curDateTimeString);

            String[] filteringBy = {String.valueOf(personCurrentStatus.getPersonId())};

            // PersonID is bound as a parameter here rather than concatenated into the filter.
            int rowsAffected = getDatabaseHelper().update("PersonCurrentStatus", values, "PersonID = ?", filteringBy);

            return (rowsAffected > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Every field falls back to -1 when its column cannot be read. The caller must have already
     * moved the cursor onto a row.
     */
    private PersonCurrentStatusInfo buildPersonCurrentStatusInfo(Cursor cursor, long personID) {
        PersonCurrentStatusInfo personCurrentStatusInfo = new PersonCurrentStatusInfo();

        long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
        int roleId = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
        int statusId = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
        int locationId = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
        String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
        int dutyId = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
        long version = SQLiteHelper.getLong(cursor, "Version", -1);

        personCurrentStatusInfo.setPersonId(personID);
        personCurrentStatusInfo.setIndividualId(individualId);
        personCurrentStatusInfo.setRoleId(roleId);
        personCurrentStatusInfo.setStatusId(statusId);
        personCurrentStatusInfo.setLocationId(locationId);
        personCurrentStatusInfo.setDutyId(dutyId);
        personCurrentStatusInfo.setVersion(version);

        return personCurrentStatusInfo;
    }

    /**
     * A DateModified that is empty or fails to parse leaves that field unset and is only logged.
     * The other fields are still returned.
     */
    private TrackingCurrentStatusInfo buildTrackingCurrentStatusInfo(Cursor cursor, long vehicleID) {
        TrackingCurrentStatusInfo trackingCurrentStatusInfo = new TrackingCurrentStatusInfo();

        long currentScheduleID = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1);
        long scheduleRouteID = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1);
        int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        String strDate = SQLiteHelper.getString(cursor, "DateModified", "");
        long version = SQLiteHelper.getLong(cursor, "Version", -1);

        trackingCurrentStatusInfo.setVehicleID(vehicleID);
        trackingCurrentStatusInfo.setCurrentScheduleID(currentScheduleID);
        trackingCurrentStatusInfo.setScheduleRouteID(scheduleRouteID);
        trackingCurrentStatusInfo.setStatusTypeID(statusTypeID);
        trackingCurrentStatusInfo.setVersion(version);

        try {
            if (!TextUtils.isEmpty(strDate))
                trackingCurrentStatusInfo.setDateModified(TimeHelper.getUtcTimeStamp(strDate));
        } catch (Exception e) {
            logger.error("Exception parsing date string " + strDate + e.getMessage());
        }

        return trackingCurrentStatusInfo;
    }



    /**
     * Get Current Status for a Person.
     * Returns an instance of a PersonCurrentStatusInfo Object for a single Person
     *
     * @param personId ID of Person Identification
     * @return A PersonCurrentStatusInfo Object for Current Status
     */
    public PersonCurrentStatusInfo getPersonCurrentStatusInfo(long personId) {
        PersonCurrentStatusInfo _new = null;
        PersonCurrentStatusInfo _cur = null;
        logger.debug("get getPersonCurrentStatusInfo from DB:");
        // The main table is read first and the upload table second. Both results feed the version
        // check below. The INNER JOIN drops a row whose CurrentStatusID has no PersonStatus match,
        // so that row reads as absent.
        Cursor cursor = getDatabaseHelper().
                getRawQuery("SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
                                "FROM PersonCurrentStatus pcs " +
                                "INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
                                "WHERE PersonID = ?",
                        new String[]{String.valueOf(personId)});
        try {
            if (cursor.moveToFirst()) {

                _cur = buildPersonCurrentStatusInfo(cursor, personId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A failure reading this table is logged and leaves _new null, so the main row is
        // returned.
        cursor = getDatabaseHelper().
                getRawQuery("SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
                                " FROM PersonCurrentStatusForUpload pcs " +
                                "INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
                                "WHERE PersonID = ?",
                        new String[]{String.valueOf(personId)});
        try {
            if (cursor.moveToFirst()) {
                _new = buildPersonCurrentStatusInfo(cursor, personId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // No upload row, so the main row is returned, or null when neither table has one.
        if (_new == null)
            return _cur;
        // Any version mismatch picks the main row, whichever side is higher. For example, main 4
        // and upload 4 returns upload, while main 4 and upload 5 returns main. The upload row wins
        // only when it matches the main version or the main row is absent.
        if (_cur != null && _new.getVersion() != _cur.getVersion())
            return _cur;
        return _new;
    }

    /**
     * Same two-table read as the person version, keyed by VehicleID. It does no join, so a row is
     * found whenever the VehicleID matches.
     */
    public TrackingCurrentStatusInfo getTrackingCurrentStatusInfo(long vehicleID) {
        TrackingCurrentStatusInfo _new = null;
        TrackingCurrentStatusInfo _cur = null;
        Cursor cursor = getDatabaseHelper().
                getRawQuery("SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] " +
                                "FROM [TrackingCurrentStatus] " +
                                "WHERE VehicleID  = ?",
                        new String[]{String.valueOf(vehicleID)});
        try {
            if (cursor.moveToFirst()) {

                _cur = buildTrackingCurrentStatusInfo(cursor, vehicleID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        cursor = getDatabaseHelper().
                getRawQuery("SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] " +
                                "FROM [TrackingCurrentStatusForUpload] " +
                                "WHERE VehicleID  = ?",
                        new String[]{String.valueOf(vehicleID)});
        try {
            if (cursor.moveToFirst()) {

                _new = buildTrackingCurrentStatusInfo(cursor, vehicleID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Same rule as for persons: the upload row is returned only when there is no main row or
        // the versions are equal. Otherwise the main row is returned.
        if (_new == null)
            return _cur;
        if (_cur != null && _new.getVersion() != _cur.getVersion())
            return _cur;
        return _new;
    }

    /**
     * True when at least one main-table row has this PersonID. The upload table is not checked.
     */
    public boolean checkPersonCurrentStatusExists(long personId) {
        String[] args = {String.valueOf(personId)};
        int count = getDatabaseHelper().getCount("PersonCurrentStatus", "PersonID=?", args);
        return count > 0;
    }


    /**
     * Upload-table counterpart of getPersonCurrentStatus. It returns null when no row exists or
     * when the read fails.
     */
    public PersonCurrentStatus getPersonCurrentStatusUpload(long personId) {

        Cursor cursor = null;
        PersonCurrentStatus personCurrentStatus = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload",
                    DataContract.personCurrentStatusProjection,
                    "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                int currentRoleID = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                int currentStatusID = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                int currentLocationID = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                int currentDutyID = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                String dateModifiedStr = SQLiteHelper.getString(cursor, "DateModified", "");

                personCurrentStatus = new PersonCurrentStatus();
                personCurrentStatus.setPersonId(personId);
                personCurrentStatus.setIndividualId(individualId);
                personCurrentStatus.setCurrentRoleId(currentRoleID);
                personCurrentStatus.setCurrentDutyId(currentDutyID);
                personCurrentStatus.setCurrentStatusId(currentStatusID);
                personCurrentStatus.setCurrentLocationId(currentLocationID);
                personCurrentStatus.setDateModified(dateModifiedStr);
                personCurrentStatus.setVersion(version);

                if (!TextUtils.isEmpty(dateModifiedStr))
                    personCurrentStatus.setDateModified(dateModifiedStr);
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return personCurrentStatus;
    }

    /**
     * Returns the upload copy unless the local copy has a newer version.
     */
    public PersonCurrentStatus getPersonCurrentStatusUploadCopyLocal(long personID) {
        PersonCurrentStatus personCurrentStatus = null;
        logger.debug("in getPersonCurrentStatusUploadCopyLocal");

        try {

            personCurrentStatus = getPersonCurrentStatus(personID);
            PersonCurrentStatus personCurrentStatusUpload = getPersonCurrentStatusUpload(personID);

            // A main row with no upload row is copied into the upload table marked pending ("P"),
            // and the main row is returned. The copy's boolean result is not checked, so the main
            // row is returned even if the copy failed.
            if (personCurrentStatusUpload == null && personCurrentStatus != null) {
                // no item in upload: copy the current status entry into upload as pending
                updatePersonCurrentStatusUpload(personCurrentStatus, true);
            } else {
                // Check if local copy is newer. If newer then use local if older use upload
                if (personCurrentStatusUpload != null && personCurrentStatus != null && personCurrentStatusUpload.getVersion() < personCurrentStatus.getVersion()) {
                    return personCurrentStatus;
                }
                personCurrentStatus = personCurrentStatusUpload;
            }
        } catch (Exception e) {
            // Any failure in the reads or the copy makes the method return null, not a partial
            // result.
            logger.error("DataService: Error getting data for person ID = " + personID + " from PersonCurrentStatusUpload. " + e.getMessage());
            personCurrentStatus = null;
        }
        return personCurrentStatus;
    }

    public TrackingCurrentStatus getTrackingCurrentStatusUploadCopyLocal(long vehicleID) {
        TrackingCurrentStatus trackingCurrentStatus = null;

        try {

            trackingCurrentStatus = getTrakingCurrentStatus(vehicleID);
            TrackingCurrentStatus trackingCurrentStatusUpload = getTrackingCurrentStatusUpload(vehicleID);

            // Mirrors the person flow: with no upload row, the main row is copied in as pending
            // and then returned.
            if (trackingCurrentStatusUpload == null && trackingCurrentStatus != null) {
                // no item in upload: copy the current status entry into upload as pending
                updateTrakingCurrentStatusUpload(trackingCurrentStatus, true);
            } else {
                // Check if local copy is newer. If newer then use local if older use upload
                if (trackingCurrentStatusUpload != null && trackingCurrentStatus != null && trackingCurrentStatusUpload.getVersion() < trackingCurrentStatus.getVersion()) {
                    return trackingCurrentStatus;
                }
                trackingCurrentStatus = trackingCurrentStatusUpload;
            }
        } catch (Exception e) {
            logger.error("DataService: Error getting data for person ID = " + vehicleID + " from VehicleCurrentStatusUpload. " + e.getMessage());
            trackingCurrentStatus = null;
        }
        return trackingCurrentStatus;
    }

    /**
     * Inserts a fresh upload row with ChangeState NULL, meaning not pending. Version and
     * IndividualID are not written here. DateModified and TimeStamp share one timestamp.
     */
    public boolean insertPersonCurrentStatusUpload(PersonCurrentStatus personCurrentStatus) {

        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        boolean rc = false;
        try {
            values.put("PersonID", personCurrentStatus.getPersonId());
            values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();
            if (currentLocationID == -1) {
                values.putNull("CurrentLocationID");
            } else {
                values.put("CurrentLocationID", currentLocationID);
            }
            if (currentDutyID == -1) {
                values.putNull("CurrentDutyID");
            } else {
                values.put("CurrentDutyID", currentDutyID);
            }
            values.put("DateModified", curDateTimeString);
            values.putNull("ChangeState");
            values.put("TimeStamp", curDateTimeString);

            long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatusForUpload", values);
            if (rowsAffected > 0)
                rc = true;

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
        }

        return rc;
    }

    /**
     * Writes the upload copy of a person's status and sets or clears its pending flag. Returns
     * false for null input, when no row is written, or on any exception. Unlike the main-table
     * writes, a PersonID of 0 is not rejected.
     */
    public boolean updatePersonCurrentStatusUpload(PersonCurrentStatus personCurrentStatus, boolean isPendingForSend) {

        logger.debug("in updatePersonCurrentStatusUpload");
        if (personCurrentStatus == null)
            return false;

        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());

        Cursor cursor = null;
        boolean rc = false;

        try {
            values.put("PersonID", personCurrentStatus.getPersonId());

            if (personCurrentStatus.getIndividualId() != -1) {
                values.put("IndividualID", personCurrentStatus.getIndividualId());
            } else {
                values.putNull("IndividualID");
            }

            if (personCurrentStatus.getCurrentRoleId() != -1) {
                values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            } else {
                values.putNull("CurrentRoleID");
            }

            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();
            if (currentLocationID == -1) {
                values.putNull("CurrentLocationID");
            } else {
                values.put("CurrentLocationID", currentLocationID);
            }
            if (currentDutyID == -1) {
                values.putNull("CurrentDutyID");
            } else {
                values.put("CurrentDutyID", currentDutyID);
            }

            long individualId = personCurrentStatus.getIndividualId();

            if (individualId == -1) {
                values.putNull("IndividualID");
            } else {
                values.put("IndividualID", individualId);
            }
            values.put("Version", personCurrentStatus.getVersion());

            // The upload row's DateModified comes from TimeHelper.getUtcTimeStampString(), not
            // from TimeHelper.toString(new Date()) as in the other writes.
            values.put("DateModified", TimeHelper.getUtcTimeStampString());

            // "P" marks the row as pending to send. Passing false clears the mark to NULL.
            if (isPendingForSend)
                values.put("ChangeState", "P");
            else
                values.putNull("ChangeState");

            String[] filteringBy = {String.valueOf(personCurrentStatus.getPersonId())};
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload",
                    DataContract.personCurrentStatusForUploadProjection,
                    "PersonID = ?",
                    filteringBy);

            // Upsert: insert when no upload row exists for this PersonID, otherwise update it in
            // place. This keeps the upload table at one row per person, as far as this method is
            // concerned.
            if (!cursor.moveToFirst()) {
                logger.debug("new record added in PersonCurrentStatusUpload ");
                long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatusForUpload", values);
                if (rowsAffected > 0)
                    rc = true;
            } else {
                int rowsAffected = getDatabaseHelper().update("PersonCurrentStatusForUpload",
                        values, "PersonID = ?", filteringBy);
                if (rowsAffected > 0)
                    rc = true;
            }
        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return rc;
    }

}
