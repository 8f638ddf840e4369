package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterIndividualActivity;
import ie.telrelix.models.PersonCurrentStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods to access and query the data
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger( DataService.class );


    /**
     * Queries new duty information for upload from local storage
     * @param selection Selection criteria
     * @param selectionArgs Arguments for selection
     * @param orderBy Order by
     * @return DutyRosterIndividual object if query successful, null if not
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadGeneric(String selection, String[] selectionArgs, String orderBy) {

        Cursor cursor = null;
        DutyRosterIndividual dutyRosterIndividual = null;

        try {
            // The first row is taken in orderBy order. With no match, null is returned.
            cursor = getDatabaseHelper().getSingle("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, selection, selectionArgs, orderBy);
            if (cursor.moveToFirst())
                dutyRosterIndividual = new DutyRosterIndividual( cursor );
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The cursor can still be null if the query throws before it is assigned.
            if (null != cursor) {
                cursor.close();
            }
        }
        // Null means either no row matched or the query failed, because errors are only logged.
        return dutyRosterIndividual;

    }


    /**
     * Gets duty roster individual information from local storage and from the DutyRosterIndividualForUpload
     * table. If there is no upload copy, the local one is copied into the DutyRosterIndividualForUpload table.
     * @param selection Selection criteria
     * @param selectionArgs Arguments for selection
     * @param orderBy Order by
     * @return DutyRosterIndividual object from local storage if there was no upload copy or the upload copy
     * is older, the upload copy otherwise, null on error.
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadCopyLocal(String selection, String[] selectionArgs, String orderBy) {

        DutyRosterIndividual dutyRosterIndividualUpload;
        DutyRosterIndividual dutyRosterIndividualLocal;

        try {
            // The same selection, arguments and ordering are applied to both tables, so the
            // columns they name must exist in each.
            dutyRosterIndividualLocal = getDutyRosterIndividualGeneric(selection, selectionArgs, orderBy);
            dutyRosterIndividualUpload = getDutyRosterIndividualUploadGeneric(selection, selectionArgs, orderBy);
            // The local copy is written to the upload table only when no upload copy exists. The
            // result of that write is not checked, so the local copy is returned even if the write
            // fails.
            if (null == dutyRosterIndividualUpload && null != dutyRosterIndividualLocal) {
                updateDutyRosterIndividualUpload(dutyRosterIndividualLocal);
                return dutyRosterIndividualLocal;
            } else if (null != dutyRosterIndividualUpload && null != dutyRosterIndividualLocal) {
                // Only a strictly lower upload version gives the local copy. With equal versions,
                // or an upload version above the local one, the upload copy is returned. For
                // example, upload 3 and local 4 returns local, while 4 and 4 returns upload.
                if (dutyRosterIndividualUpload.getVersion() < dutyRosterIndividualLocal.getVersion()) {
                    return dutyRosterIndividualLocal;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
            return null;
        }

        // This is reached when both copies are null, when only the upload copy exists, or when the
        // upload version is not lower than the local one. The result can be null.
        return dutyRosterIndividualUpload;

    }

    /**
     * This method is used to get the more current duty information for a person most likely by the
     * app user. If the person has been "viewed" for duty by the app user then the duty info is available
     * in the PersonCurrentStatus table.
     * @param personId ID of person to get duty info for
     * @return DutyRosterIndividual object containing the person's duty info. May be null.
     */
    public DutyRosterIndividual getDutyRosterIndividualRealTime(long personId) {

        PersonCurrentStatus personCurrentStatus = null, personCurrentStatusOnServer = null;
        DutyRosterIndividual dutyRosterIndividual = null;

        try {

            // Get PersonCurrentStatus from PersonCurrentStatus Table
            personCurrentStatus = getPersonCurrentStatus(personId);
            // Get PersonCurrentStatus from the upload table
            personCurrentStatusOnServer = getPersonCurrentStatusUpload(personId);
            // Use the upload entry if it has the same version as the local one
            if (null != personCurrentStatusOnServer && null != personCurrentStatus && personCurrentStatusOnServer.getVersion() == personCurrentStatus.getVersion())
            {
                personCurrentStatus = personCurrentStatusOnServer;
            }

            // Get the duty data for the person from DutyRosterIndividual table
            if (null != personCurrentStatus && personCurrentStatus.getIndividualId() != -1)
                dutyRosterIndividual = getDutyRosterIndividual( personCurrentStatus.getIndividualId() );
        }
        catch (Exception ex) {
            // Every failure is logged and swallowed. The caller gets null, which is also what it
            // gets when the person has no duty.
            logger.error("DataService: Error getting data for person ID = " + personId + " from PersonCurrentStatusStaffList. " + ex.getMessage());
        }

        return dutyRosterIndividual;

    }

    /**
     * Inserts new duty roster data into DutyRosterIndividualForUpload table
     * @param dutyRosterIndividual Data to insert
     * @return True if insert successful, false if not
     */
    public boolean insertDutyRosterIndividualUpload(DutyRosterIndividual dutyRosterIndividual) {

        boolean result = true;

        // A null argument returns false before any key is allocated or any write is made.
        if (null == dutyRosterIndividual)
            return false;

        String dateModified = TimeHelper.toString(new Date());

        ContentValues values = new ContentValues();

        try {
            // An IndividualID of 0 marks a new record, and it takes its key from
            // DutyRosterIndividual's key source, so the upload row's ID lines up with that table.
            values.put("IndividualID", (dutyRosterIndividual.getIndividualId() == 0L ? getDatabaseHelper().getPrimaryKey("DutyRosterIndividual") : dutyRosterIndividual.getIndividualId()));
            values.put("DutyID", dutyRosterIndividual.getDutyID());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("LocationID", dutyRosterIndividual.getLocationId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");
            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // A positive row id means the insert succeeded. Any other value, or an exception,
            // gives false.
            if (getDatabaseHelper().insert("DutyRosterIndividualForUpload", values) > 0)
                result = true;
            else
                result = false;

        } catch (Exception ex) {
            logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Inserts new duty roster data into both DutyRosterIndividual and DutyRosterIndividualUpload table
     * @param dutyRosterIndividual Data to insert
     * @return True if insert in both tables was successful, false if not
     */
    public boolean insertDutyRosterIndividualBoth(DutyRosterIndividual dutyRosterIndividual) {

        boolean result = true;

        if (null == dutyRosterIndividual)
            return false;

        String dateModified = TimeHelper.toString(new Date());

        ContentValues values = new ContentValues();

        try {
            // An IndividualID of 0 marks a new record, and a key is taken from
            // DutyRosterIndividual's key source. Because one ContentValues feeds both inserts, the
            // two tables get the same IndividualID.
            values.put("IndividualID", (dutyRosterIndividual.getIndividualId() == 0L ? getDatabaseHelper().getPrimaryKey("DutyRosterIndividual") : dutyRosterIndividual.getIndividualId()));
            values.put("DutyID", dutyRosterIndividual.getDutyID());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("LocationID", dutyRosterIndividual.getLocationId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            //Insert into DutyRosterIndividualForUpload table first, if successful insert into DutyRosterIndividual
            result = (getDatabaseHelper().insert("DutyRosterIndividualForUpload", values) > 0);
            // The two inserts are separate calls. If the second fails, the row written to
            // DutyRosterIndividualForUpload stays and false is returned.
            if (result)
            {
                // Remove ChangeState from values
                values.remove("ChangeState");
                // Insert into DutyRosterIndividual table
                result = (getDatabaseHelper().insert("DutyRosterIndividual", values) > 0);
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }


    /**
     * Updates duty roster for a person in the DutyRosterIndividualForUpload table. If there is no record
     * that needs to be updated, a new record is inserted. Record to update/insert has the IndividualID
     * of the DutyRosterIndividual object passed.
     * @param dutyRosterIndividual Data to insert/update
     * @return True if update/insert was successful, false if not
     */
    public boolean updateDutyRosterIndividualUpload(DutyRosterIndividual dutyRosterIndividual) {

        boolean result;
        long rowsUpdated;
        String tableName = "DutyRosterIndividualForUpload";
        String whereClause = "IndividualID = ?";

        if (null == dutyRosterIndividual)
            return false;

        ContentValues values = new ContentValues();

        try {
            String dateModified = TimeHelper.toString(new Date());

            values.put("IndividualID", dutyRosterIndividual.getIndividualId());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());

            int dutyId = dutyRosterIndividual.getDutyID();
            int locationId = dutyRosterIndividual.getLocationId();
            // DutyID & LocationID are stored as NULL when they have no value (-1)
            if (dutyId == -1)
                values.putNull("DutyID");
            else
                values.put("DutyID", dutyId);
            if (locationId == -1)
                values.putNull("LocationID");
            else
                values.put("LocationID", locationId);

            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // Date Modified (set again)
            values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            String[] whereArgs = {String.valueOf(dutyRosterIndividual.getIndividualId())};

            Cursor cursor = null;

            // This is reset so that a failure before either write reports no rows changed.
            rowsUpdated = 0;
            try {
                cursor =
                        getDatabaseHelper()
                                .getFiltered(tableName,
                                        DataContract.dutyRosterIndividualUploadProjection,
                                        whereClause,
                                        whereArgs);
                // If there is an entry, update, if not insert
                if (!cursor.moveToFirst())
                    rowsUpdated = getDatabaseHelper().insert(tableName, values);
                else {
                    rowsUpdated = getDatabaseHelper().update(tableName, values, whereClause, whereArgs);
                }

                // insert returns a row id and update returns a row count. A positive value from
                // either counts as success.
                result = rowsUpdated > 0;

            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                result = false;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Updates duty roster for a person in the both DutyRosterIndividualForUpload & DutyRosterIndividual tables.
     * If there is no record that needs to be updated, a new record is inserted. Record(s) to update/insert has
     * the IndividualID of the DutyRosterIndividual object passed.
     * @param dutyRosterIndividual Data to insert/update
     * @return True if update/insert was successful, false if not
     */
    public boolean updateDutyRosterIndividualBoth(DutyRosterIndividual dutyRosterIndividual) {

        boolean result;

        if (null == dutyRosterIndividual)
            return false;

        ContentValues values = new ContentValues();

        String dateModified = TimeHelper.toString(new Date());

        try {
            values.put("IndividualID", dutyRosterIndividual.getIndividualId());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());

            int dutyId = dutyRosterIndividual.getDutyID();
            int locationId = dutyRosterIndividual.getLocationId();
            // DutyID & LocationID are stored as NULL when they have no value (-1)
            if (dutyId == -1)
                values.putNull("DutyID");
            else
                values.put("DutyID", dutyId);
            if (locationId == -1)
                values.putNull("LocationID");
            else
                values.put("LocationID", locationId);

            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // The IndividualID is sent as a string argument, and SQLite column affinity matches it
            // against the stored integer.
            String[] whereArgs = {String.valueOf(dutyRosterIndividual.getIndividualId())};

            // Insert or Update in DutyRosterIndividualForUpload table
            result = updateOrInsert("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, values, "IndividualID = ?", whereArgs);

            // If successful doing Insert or Update in DutyRosterIndividualForUpload table, do the same in DutyRosterIndividual table
            if (result)
            {
                // The same values, including ChangeState and TimeStamp, are reused for
                // DutyRosterIndividual.
                result = updateOrInsert("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, values, "IndividualID = ?", whereArgs);
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Function to check if data for a staff member exists in the DutyRosterIndividualForUpload table.
     * @param dutyId ID of duty
     * @param personId ID of Person
     * @return True if data exists, false if not
     */
    public boolean checkDutyRosterIndividualUploadExists(int dutyId, long personId) {

        String whereClause = " DutyID = ? AND PersonID = ?";
        String[] whereArgs = {String.valueOf(dutyId), String.valueOf(personId)};

        // This counts every upload row with that duty and person, and any count above zero means
        // the record exists.
        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return (row_count > 0);

    }

    /**
     * Function to check if data for a staff member exists in the DutyRosterIndividualForUpload table
     * when the DutyID is not known. The table is queried on PersonID, ActualStartTime and ActualEndTime.
     * @param personId ID of Person
     * @param actualStartTime Lower bound for ActualStartTime
     * @param actualEndTime Upper bound for ActualEndTime (a NULL ActualEndTime also matches)
     * @return True if duty exists, false if not
     */
    public boolean checkDutyRosterIndividualUploadExists(long personId, String actualStartTime, String actualEndTime) {

        // A row matches when its duty started at or after actualStartTime and either is still open
        // (NULL ActualEndTime) or ended before actualEndTime. Rows with a NULL ActualStartTime
        // never match. The comparison is on text, so the arguments must use the same format as the
        // stored times.
        String whereClause = " PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime < ?))";
        String[] whereArgs = {String.valueOf(personId), actualStartTime, actualEndTime};

        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return (row_count > 0);

    }

    /**
     * Counts duty roster info for a duty id in the DutyRosterIndividualForUpload table
     * @param dutyId Duty ID
     * @return Count
     */
    public int countDutyRosterIndividualUploads(int dutyId) {

        String whereClause = "DutyID = ?";
        String[] whereArgs = {String.valueOf(dutyId)};

        // Rows whose DutyID is NULL never match, because "= ?" is false for NULL.
        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return row_count;

    }

    /**
     * Inserts details of new activity into DutyRosterIndividualActivity table.
     * @param dutyRosterIndividualActivity DutyRosterIndividualActivity object containing insert data
     * @return True if insert successful, false if not
     */
    public boolean insertDutyRosterIndividualActivity(DutyRosterIndividualActivity dutyRosterIndividualActivity)
    {
        ContentValues values = new ContentValues();
        // There is no null check, so a null activity throws NullPointerException here rather than
        // returning false.
        values.put("AppUserID", dutyRosterIndividualActivity.getAppUserId());
        values.put("OrganisationID", dutyRosterIndividualActivity.getOrganisationId());
        values.put("PersonID", dutyRosterIndividualActivity.getPersonId());
        values.put("RosterOperationID", dutyRosterIndividualActivity.getOperationId());
        values.put("DutyID", dutyRosterIndividualActivity.getDutyId());
        // A non-positive location, role or status leaves the column out of the insert, so it takes
        // the table's default.
        if (dutyRosterIndividualActivity.getLocationId() > 0)
            values.put("LocationID", dutyRosterIndividualActivity.getLocationId());
        if (dutyRosterIndividualActivity.getUserRoleType() > 0)
            values.put("UserRoleID", dutyRosterIndividualActivity.getUserRoleType());
        if (dutyRosterIndividualActivity.getUserStatus() > 0)
            values.put("UserStatusID", dutyRosterIndividualActivity.getUserStatus());

        // Event date/time & time stamp are the same
        String dateTimeNowString = TimeHelper.toString(new Date());
        values.put("EventDateTime", dateTimeNowString);
        values.put("TimeStamp", dateTimeNowString);

        // A NULL ChangeState is written with each new activity row, as in the roster tables.
        values.putNull("ChangeState");

        return (getDatabaseHelper().insert("DutyRosterIndividualActivity", values) > 0);

    }

    /**
     * Gets sum of required staff and staff on duty for an event, grouped by role type, for duties
     * starting from today up to an hour from now that have not ended yet
     * @param eventId Event id
     * @return List of DutyRosterByRoleLocationInfo objects, if any
     */
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllLocations(int eventId) {

        Cursor cursor = null;
        List<DutyRosterByRoleLocationInfo> dutyRosterByRoleLocationInfoList = new ArrayList<DutyRosterByRoleLocationInfo>();
        DutyRosterByRoleLocationInfo dutyRosterByRoleLocationInfo;

        try {
            String[] selectionArgs = {String.valueOf(eventId)};

            // Query - Current Rows
            String sql =
                    "SELECT r.DutyID, UserRoleID, " +
                            "SUM(StaffNumber) AS StaffNumber, t.TypeName," +
                            "SUM((SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL)) AS ActualStaff " +
                            "FROM DutyRoster r " +
                            "LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                            "WHERE r.EventID = ? AND " +
                            "(StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND " +
                            "(EndTime >= datetime('now','localtime')) " +
                            "GROUP BY UserRoleID " ;

            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                do
                {
                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                    int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    String roleTypeDesc = SQLiteHelper.getString(cursor, "TypeName", "");
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    // The query selects no LocationID column, so this reads whatever
                    // SQLiteHelper.getInt yields for a missing column.
                    int locationId = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    int actualStaff = SQLiteHelper.getInt(cursor, "ActualStaff", 0);

                    dutyRosterByRoleLocationInfo = new DutyRosterByRoleLocationInfo();
                    dutyRosterByRoleLocationInfo.setLocationId(locationId);
                    dutyRosterByRoleLocationInfo.setDutyId(dutyId);
                    dutyRosterByRoleLocationInfo.setRoleTypeId(roleTypeId);
                    dutyRosterByRoleLocationInfo.setRoleTypeName(roleTypeDesc);
                    dutyRosterByRoleLocationInfo.setStaffRequired(staffNumber);
                    dutyRosterByRoleLocationInfo.setStaffOnDuty(actualStaff);
                    dutyRosterByRoleLocationInfoList.add(dutyRosterByRoleLocationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are swallowed, so the caller cannot tell a failed query from an empty result.
            // Rows read before the failure stay in the list.
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return dutyRosterByRoleLocationInfoList;
    }

}
