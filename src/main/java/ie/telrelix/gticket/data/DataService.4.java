package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.ContactPhotoUpload;
import ie.telrelix.gticket.models.Contravention;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterInfo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the local SQLite tables for contact photo uploads, contraventions and duty
 * rosters. Each query method closes its cursor on the normal path before returning.
 */
public class DataService
{
    /* ------------------ Logging  ----------------------------------*/
    private static final Logger logger =
            LoggerFactory.getLogger(DataService.class);


    public boolean updateContactPhotoUpload(ContactPhotoUpload contact)
    {
        ContentValues cv = new ContentValues();

        long id = contact.getPhotoId();
        byte[] photo = contact.getPhoto();
        Date now = new Date();
        // One string is written to both dt_DateModified and Timestamp, so the two columns always
        // agree for an updated row.
        String dateCreated = TimeHelper.toString(now);
        String fileName = contact.getFileName();
        String firstName = contact.getFirstName();
        String lastName = contact.getLastName();
        String nfcTag = contact.getNfcTag();
        // The tag status is stored as its numeric value, and a null status throws here.
        int nfcTagStatus = contact.getNfcTagStatus().getValue();

        cv.put("int_ContactPhotoID", id);
        cv.put("bin_Photo", photo);
        cv.put("dt_DateModified", dateCreated);
        cv.put("nv_OriginalFileName", fileName);
        cv.put("nv_FirstName", firstName);
        cv.put("nv_LastName", lastName);
        cv.put("nv_NfcTag", nfcTag);
        cv.put("int_TagStatusID", nfcTagStatus);
        cv.put("UserStatusID", contact.getUserStatusId());
        cv.put("UserRoleID", contact.getUserRoleId());

        long personId = contact.getPersonId();

        // PersonID is only written when one was provided; otherwise the column is left untouched
        if(personId != 0) {
            cv.put("PersonID", personId);
        }
        // ChangeState is set to NULL on every update, whatever it held before.
        cv.putNull("ChangeState");

        cv.put("Timestamp", dateCreated);


        // The older record needs updating, not adding a new record
        String [] where = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        // Rows are matched on upper-cased first and last name, not on the NFC tag or photo id.
        // Every pending upload with that name pair is overwritten, and a null first or last name
        // throws before the update runs. Nothing is ever inserted here: false means no row matched
        // and nothing was written.
        int affected = getDatabaseHelper().update(
                "tbl_ContactPhotoForUpload", cv,
                " UPPER(nv_FirstName)" + " = ? AND " + "UPPER(nv_LastName)" + " = ? ", where);


        return affected > 0;
    }


    /**
     * Removes every pending upload row carrying this tag. A tag with no rows leaves the table
     * unchanged.
     */
    public void deleteContactPhotoUpload(String nfcTag)
    {
        String [] where = new String[]{nfcTag};

        getDatabaseHelper().delete(
                "tbl_ContactPhotoForUpload",
                "nv_NfcTag" + " = ? ", where);
    }


    public boolean contactExists(String nfcTag)
    {
        String [] where = new String[]{nfcTag};
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhoto",
                "nv_NfcTag",
                where);

        return   count > 0;
    }


    public boolean contactExists(String firstName, String lastName)
    {
        String q = "SELECT * FROM " + "tbl_ContactPhoto"
                + " WHERE UPPER(" + "nv_FirstName" + ")"
                + " = ? AND "
                + "UPPER(" + "nv_LastName" + ")"
                + " = ?";
        String [] selectionArgs = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        Cursor cursor = getDatabaseHelper().getRawQuery(q, selectionArgs);
        // Only the row count is used, and the cursor is closed before returning.
        int count = cursor.getCount();
        cursor.close();
        return   count > 0;
    }


    /**
     * Check whether the contact with specified NFC tag exists but has not been uploaded to the server yet
     * @param nfcTag The NFC tag of the contact to check
     * @return True if contact exists and false otherwise.
     */
    public boolean contactExistsInUploadTable(String nfcTag) {

            String [] where = new String[]{nfcTag};
            int count = getDatabaseHelper().getCount(
                    "tbl_ContactPhotoForUpload",
                    "nv_NfcTag",
                    where);

            return   count > 0;

    }


    public boolean contactExistsInUploadTable(String firstName, String lastName) {

        String [] selectionArgs = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        String where =" UPPER(" + "nv_FirstName" + ") = ?"
                + " AND UPPER(" + "nv_LastName" + ") = ? ";
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhotoForUpload", where, selectionArgs);

        return   count > 0;

    }


    public boolean contactExistsInUploadTable(long personId) {

        String [] selectionArgs = new String[]{String.valueOf(personId)};
        String where =" " + "PersonID" + " = ? ";
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhotoForUpload", where, selectionArgs);

        return   count > 0;

    }


    /* ------------------------ CONTRAVENTION ----------------------- */

    public List<Contravention> getContraventions() {

        List<Contravention> contraventions = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_MasterListContravention",
                DataContract.contraventionsProjection
        );

        if (cursor.moveToFirst()){

            do {
                int contravId    = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String contraventionName = SQLiteHelper.getString(cursor,
                        "nv_Name", "UNKNOWN");
                String contraventionDisplayName = SQLiteHelper.getString(cursor,
                        "nv_DisplayName", "UNKNOWN");

                float cost = SQLiteHelper.getFloat(cursor,
                        "nv_Cost", 0F);

                Contravention contravention = new Contravention(contravId,
                        contraventionName,
                        contraventionDisplayName,
                        cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all contraventions");
        cursor.close();
        return contraventions;
    }



    /**
     * Get all the contraventions assigned to a particular location/patrol zone
     * @param locationId Location or patrol zone id
     * @return List of contraventions
     */
    public List<Contravention> getContraventionsByLocation(int locationId)
    {

        List<Contravention> contraventions = new ArrayList<>();


        // The organisation is fixed at 2 whatever locationId is passed. A contravention is
        // returned only when its organisation matches the location's, so a location in any other
        // organisation yields an empty list.
        String query = "SELECT c.int_ContraventionID"
                + ", c.nv_Name"
                + ", c.nv_Description"
                + ", c.nv_DisplayName"
                + ", c.nv_Cost"
                + ", c.bit_mParkCheck"
                + " FROM tbl_MasterListContravention c "
                + " INNER JOIN tbl_LocationAssignedOffence o ON c.int_ContraventionID = o.int_ContraventionID "
                + " INNER JOIN tbl_Locations l ON o.int_LocationID = l.int_LocationID"
                + " AND c.int_OrganisationID = l.int_OrganisationID "
                + " WHERE l.int_OrganisationID = 2"
                + " AND l.int_LocationID = ?";
        String []selectionArgs = new String[]{String.valueOf(locationId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()){

            do {
                int contravId    = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String contraventionName = SQLiteHelper.getString(cursor,
                        "nv_Name", "UNKNOWN");
                String contraventionDisplayName = SQLiteHelper.getString(cursor,
                        "nv_DisplayName", "UNKNOWN");

                // Only this method scales the stored cost, so nv_Cost 250 becomes 2.5.
                // getContraventions, getBayContraventions and getNonBayContraventions return the
                // stored value unchanged, so the same row reads 250 there and 2.5 here.
                float cost = SQLiteHelper.getFloat(cursor,
                        "nv_Cost", 0F) / 100;

                // Only a stored 1 counts as true; any other number reads as false.
                boolean mparkCheck = SQLiteHelper.getInt(cursor, "bit_mParkCheck", 0) == 1;

                Contravention contravention = new Contravention(contravId,
                        contraventionName,
                        contraventionDisplayName,
                        cost, mparkCheck);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }


        logger.info("Fetched contraventions for Location ID: " + locationId);
        cursor.close();
        return contraventions;
    }


    public List<Contravention> getBayContraventions(int orgId) {

        List<Contravention> contraventions = new ArrayList<>();

        // Bay contraventions are IDs 201 to 205 inclusive and non-bay ones are 206 and above, so
        // IDs below 201 appear in neither list. orgId is concatenated into the filter rather than
        // bound as an argument.
        String bayContravFilter = "int_ContraventionID BETWEEN 201 AND 205 AND int_OrganisationID = " + orgId;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                bayContravFilter
        );

        if (cursor.moveToFirst()){

            do {
                // Read columns data
                int contravId    = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));
                String chkName   = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String chkDisplayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // nv_Cost is read as text and parsed. A NULL or non-numeric value throws out of
                // the method, where getContraventions would fall back to 0. getColumnIndex gives
                // -1 for a column missing from the projection.
                float cost       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));

                Contravention contravention = new Contravention(contravId, chkName, chkDisplayName, cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext()); // Try to move to next record and also check if there is any
        }


        logger.info("Fetched Bay-type contraventions");
        cursor.close();
        return contraventions;
    }


    public List<Contravention> getNonBayContraventions(int orgId) {

        List<Contravention> contraventions = new ArrayList<>();


        String nonBayContravFilter = "int_ContraventionID >= 206 AND int_OrganisationID = " + orgId;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                nonBayContravFilter
        );

        if (cursor.moveToFirst()){

            do {
                // Read columns data
                int contravId    = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));

                String chkName        = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String chkDisplayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // The same parsing rule as in getBayContraventions applies here.
                float cost       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));

                Contravention contravention = new Contravention(contravId, chkName, chkDisplayName, cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched non-Bay contraventions");
        cursor.close();
        return contraventions;
    }

    /**
     * Returns null both when no row has this DutyID and when either stored time fails to parse.
     * Only the first matching row is read.
     */
    public DutyRoster getDutyRoster(int dutyId)
    {
        String where = "DutyID="+dutyId;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, where);

        DutyRoster dutyRoster = null;
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(userRoleId);
            dutyRoster.setStaffNumber(staffNumber);

            try
            {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
            } catch (ParseException e)
            {
                dutyRoster = null;
                e.printStackTrace();
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }


    public DutyRoster getCurrentDutyRoster(int dutyId) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        // A duty counts as current when it overlaps today: it starts no later than 23:59:59 and
        // ends no earlier than 00:00:00. date('now') gives the UTC day, and the bounds are text,
        // so stored times must sort like 'YYYY-MM-DD HH:MM:SS'. DISTINCT folds rows repeated by
        // several PersonAllowedRoles matches. A duty with no matching role rows is not returned at
        // all.
        String query =
                "SELECT" +
                        " DISTINCT DutyID," +
                        " EventID," +
                        " LocationID," +
                        " UserRoleID," +
                        " StaffNumber," +
                        "[StartTime],[EndTime]," +
                        " RT.Prefix AS RoleTypePrefix," +
                        " RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D" +
                " INNER JOIN [PersonAllowedRoles] R ON D.UserRoleID = R.RoleTypeID" +
                " INNER JOIN [RoleType] RT ON R.RoleTypeID = RT.RoleTypeID" +
                " WHERE DutyID = ?" +
                " AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                " AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String [] selectionArgs = new String[]{String.valueOf(dutyId)};

        cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(userRoleId);
            dutyRoster.setStaffNumber(staffNumber);

            try
            {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
            } catch (ParseException e)
            {
                dutyRoster = null;
                e.printStackTrace();
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }


    /**
     * Never returns null. When no duty matches, or a read or parse fails, the DutyRosterInfo comes
     * back with only the fields set before that point. With no ORDER BY, which of several
     * overlapping duties is taken is not defined.
     */
    public DutyRosterInfo getClosestDutyRoster2(int eventId, int locationId, int roleTypeId) {
        DutyRosterInfo dutyRoster = new DutyRosterInfo();
        int dutyId = -1;
        int staffNumber = -1;
        String startTime = "";
        String endTime = "";


        TimeHelper.nowToShortDateString();

        logger.debug("eventId: " + eventId + " locationId: " + locationId + " userRoleId: " + roleTypeId);


        // This uses the same "overlaps today" rule as getCurrentDutyRoster, on UTC dates.
        String query = "SELECT * FROM DutyRoster WHERE" +
                " EventID = ?" +
                " AND LocationID = ?" +
                " AND UserRoleID = ?" +
                " AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                " AND EndTime >= datetime(date('now'), time('00:00:00')) ";

        String [] selectionArgs = new String[]{String.valueOf(eventId),
                                               String.valueOf(locationId),
                                               String.valueOf(roleTypeId)};

        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst())
            {

                dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                dutyRoster.setDutyId(dutyId);
                dutyRoster.setEventId(eventId);
                dutyRoster.setLocationId(locationId);
                dutyRoster.setRoleTypeID(roleTypeId);
                dutyRoster.setStaffNumber(staffNumber);

                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally
        {
            if (cursor != null )
            {
                cursor.close();
            }
        }

        return dutyRoster;
    }


    public DutyRoster getDutyRoster(int eventID, int locationID, int userRoleID, String limit) {
        DutyRoster dutyRoster = null;


        String[] selectionArgs = {String.valueOf(eventID),
                String.valueOf(locationID),
                String.valueOf(userRoleID)};

        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getSingle(
                    "DutyRoster",
                    DataContract.dutyRosterProjection,
                    "EventID" + " = ?" +
                            " AND " + "LocationID" + " = ?" +
                            " AND " + "UserRoleID" + " = ?",
                    selectionArgs,
                    limit);

            // eventID, locationID and userRoleID are copied from the arguments, not from the row.
            // If reading a column throws, the error is logged and the roster is returned as filled
            // so far, or null if no row was reached.
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp startTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp endTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(startTime);
                dutyRoster.setShiftEndTime(endTime);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally
        {
            if (cursor != null) cursor.close();
        }


        return dutyRoster;
    }

    public DutyRoster getClosestDutyRoster(int eventID, int locationID, int userRoleID)
    {
        DutyRoster dutyRoster = null;

        String[] selectionArgs2 = {String.valueOf(eventID),
                String.valueOf(locationID),
                String.valueOf(userRoleID)
        };

        // There is no EndTime bound, so a shift that has already ended still qualifies.
        // CURRENT_TIMESTAMP is UTC text in 'YYYY-MM-DD HH:MM:SS' form, and the comparison only
        // holds if StartTime is stored in that form too.
        String whereClause = "EventID" + " = ?" +
                " AND " + "LocationID" + " = ?" +
                " AND " + "UserRoleID" + " = ?" +
                " AND " + "StartTime" + " <= CURRENT_TIMESTAMP";

        // DESC applies only to DutyID, so StartTime sorts ascending and the earliest shift that
        // has started wins. Ties on StartTime go to the highest DutyID. If shifts starting at
        // 08:00 and 12:00 have both begun, the 08:00 one is returned. The LIMIT 1 is carried
        // inside this order string.
        String orderBy =  "StartTime" + ", " +
                          "DutyID" + " DeSC LIMIT 1";

        Cursor cursor = null;
        try
        {
            // Fetch a single shift for the user that has already started
            cursor = getDatabaseHelper().getSingle("DutyRoster",
                    DataContract.dutyRosterProjection,
                    whereClause,
                    selectionArgs2,
                    orderBy);

            // The same rule applies: identifying fields come from the arguments, and a failure
            // mid-read returns the partly filled roster.
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp startTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp endTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(startTime);
                dutyRoster.setShiftEndTime(endTime);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return dutyRoster;
    }


    public List<DutyRoster> getDutyRosterBySession(int sessionID)
    {
        List<DutyRoster> dutyroster = new ArrayList<>();

        String where = "SessionID="+sessionID;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, where);

        if (cursor.moveToFirst()){

            do
            {
                DutyRoster dutyRoster = new DutyRoster();

                // Read columns data
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
                int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                try
                {
                    dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (ParseException e)
                {
                    // A row whose times fail to parse is still added, as a null entry. The list
                    // can therefore contain nulls, and its size always equals the row count.
                    dutyRoster = null;
                    e.printStackTrace();
                }
                dutyroster.add(dutyRoster);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return dutyroster;
    }


    public List<DutyRosterInfo> getPossibleSchedules(long personId,
                                                    int eventId,
                                                    int locationId)
    {
        return getPossibleSchedules(personId, eventId, locationId, -1);
    }


    public List<DutyRosterInfo> getPossibleSchedules(long personId,
                                                    int eventId)
    {
        List<DutyRosterInfo> dutySchedules = new ArrayList<>();
        long individualId;
        int dutyId;
        int locationId;
        int roleTypeId;
        String roleTypeName;
        String roleTypePrefix;
        String startTime;
        String endTime;

        DutyRosterInfo dutyRosterInfo;

        // The INNER JOIN keeps only duties assigned to personId. The LEFT JOIN keeps duties with
        // no RoleType row, which then carry an empty name and prefix. Results are ordered by start
        // time, then end time.
        String query =
                "SELECT DRI.IndividualID"
                        + ", D.DutyID "
                        + ",D.EventID"
                        + ", D.LocationID"
                        + ", D.UserRoleID"
                        + ", D.StartTime"
                        + ", D.EndTime"
                        + ", RT.Prefix AS RoleTypePrefix"
                        + ", RT.TypeName AS RoleTypeName"
                        + " FROM [DutyRoster] D"
                        + " INNER JOIN DutyRosterIndividual"
                        + " DRI ON DRI.DutyID=D.DutyID"
                        + " LEFT JOIN [RoleType] RT ON"
                        + " RT.RoleTypeID  = D.UserRoleID"
                        + " WHERE D.EventID = ?"
                        + " AND DRI.PersonID = ?"
                        + " AND D.StartTime <= datetime(date('now'), time('23:59:59'))"
                        + " AND D.EndTime >= datetime(date('now'), time('00:00:00'))"
                        + " ORDER BY StartTime, EndTime";

        String [] selectionArgs = new String[] {String.valueOf(eventId),
                                                String.valueOf(personId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst())
        {
            do {
                individualId = SQLiteHelper.getLong(cursor, "IndividualID", 0);
                dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                endTime = SQLiteHelper.getString(cursor, "EndTime", "");



                dutyRosterInfo = new DutyRosterInfo();
                try {
                    dutyRosterInfo.setIndividualId(individualId);
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(roleTypeId);
                    dutyRosterInfo.setRoleType(roleTypeName);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setLocationId(locationId);
                    dutyRosterInfo.setEventId(eventId);

                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e)
                {
                   logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId()
                           + " Error: " + e.getMessage());
                   // Inside a do-while, continue jumps to the moveToNext() test. A row whose times
                   // fail to parse is therefore logged and skipped, without ending the loop.
                   continue;
                }

                dutySchedules.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }

        logger.debug("Fetched duties for PersonId = " + personId);
        cursor.close();
        return dutySchedules;
    }

}
