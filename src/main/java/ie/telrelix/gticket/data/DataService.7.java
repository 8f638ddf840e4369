package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.widgets.ToastManager;

import java.sql.Timestamp;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the DutyRosterIndividual table. Each lookup binds its values to "?"
 * placeholders in the order the where clause lists them, and returns null when no row matches or
 * the query throws.
 */
public class DataService {


    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Get Duty Roster Individual.
     *
     * @return DutyRosterIndividual
     */
    public DutyRosterIndividual getDutyRosterIndividualAnyLocation(int eventID, long personID, String searchStartTime, String searchEndTime) {
        DutyRosterIndividual data = null;
        // Matches only open rows (ActualEndTime NULL) whose ActualStartTime lies inside the
        // inclusive window, at any location. Stored times are written with TimeHelper.toString, so
        // the search bounds should use the same format.
        String sql = "EventID = ? AND PersonID = ? AND ((ActualStartTime >= ? AND ActualStartTime <= ?) AND ActualEndTime IS NULL)";


        // The order must follow the placeholders: event, person, start, end.
        String[] selectionArgs = {String.valueOf(eventID), String.valueOf(personID), searchStartTime, searchEndTime};

        Cursor c = null;

        try {
            c = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, sql, selectionArgs);

            if (c.moveToFirst() && c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", any locations,  from " + searchStartTime + " to " + searchEndTime);
        return data;
    }

    /**
     * Get Duty Roster Individual.
     *
     * @return DutyRosterIndividual
     */
    public DutyRosterIndividual getDutyRosterIndividual(long personID, int eventID, int locationID, String searchStartTime, String searchEndTime) {
        DutyRosterIndividual data = null;
        // Rows must start at or after searchStartTime. searchEndTime bounds only ActualEndTime, so
        // an open row that started after the window still matches.
        String sql = "EventID = ? AND LocationID = ? AND PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime <= ?))";
        // The argument order is event, location, person, which differs from the parameter order of
        // the method.
        String[] selectionArgs = {String.valueOf(eventID), String.valueOf(locationID), String.valueOf(personID), searchStartTime, searchEndTime};
        Cursor c = null;

        try {
            c = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, sql, selectionArgs);

            // When several rows match, only the first is used. No sort order is given, so which
            // row that is depends on the database.
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", Location ID=" + locationID + " from " + searchStartTime + " to " + searchEndTime);
        return data;
    }

    /**
     * Gets the top Duty Roster Individual for this person which has a DutyID. Orders
     * by ActualStartTime, returning largest one at the top.
     *
     * @param personID
     * @return The first row object in the collection
     */
    public DutyRosterIndividual getTopDutyRosterIndividual(long personID) {
        DutyRosterIndividual data = null;
        String[] selectArgs = {String.valueOf(personID)};
        String where = "PersonID = ? AND DutyID IS NOT NULL";
        // Newest actual start first, so the single row returned is the person's latest. Rows
        // without a DutyID are excluded.
        String sortOrder = "ActualStartTime DESC";
        Cursor c = null;
        try {
            c = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, where, selectArgs, sortOrder);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            c.close();
        }
        return data;
    }


    /**
     * Gets the top Duty Roster Individual for this event, DutyID not empty
     *
     * @param eventID
     * @return The first row object in the collection ordered by PlanStartTime descending
     */
    public DutyRosterIndividual getTopDutyRosterIndividual(int eventID) {
        DutyRosterIndividual data = null;
        String[] selectArgs = {String.valueOf(eventID)};
        String where = "EventID = ? AND DutyID IS NOT NULL";
        // This overload sorts by PlanStartTime, whereas the person overload sorts by
        // ActualStartTime.
        String sortOrder = "PlanStartTime DESC";
        Cursor c = null;
        try {
            c = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, where, selectArgs, sortOrder);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Gets the highest IndividualID below 1000000.
     *
     * @return DutyRosterIndividual object
     */
    public DutyRosterIndividual getMaxDutyRosterIndividual() {
        DutyRosterIndividual data = null;
        // MAX without GROUP BY always yields exactly one row, even when no IndividualID is below
        // 1000000. In that case the value is NULL, so moveToFirst still succeeds and a non-null
        // object is returned. Rows with IndividualID 1000000 or more are never considered.
        String sql = "SELECT MAX(IndividualID) FROM DutyRosterIndividual WHERE IndividualID < 1000000";

        Cursor c = null;

        try {
            c = getDatabaseHelper().getRawQuery(sql, null);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual();

                // The defaults passed here are -1 for ids and false for OnBreak.
                long individualID = SQLiteHelper.getLong(c, "IndividualID", -1);
                long personID = SQLiteHelper.getLong(c, "PersonID", -1);
                int eventID = SQLiteHelper.getInt(c, "EventID", -1);
                int dutyID = SQLiteHelper.getInt(c, "DutyID", -1);
                int locationID = SQLiteHelper.getInt(c, "LocationID", -1);
                Timestamp planStartTime = SQLiteHelper.getTimestamp(c, "PlanStartTime");
                Timestamp planEndTime = SQLiteHelper.getTimestamp(c, "PlanEndTime");
                Timestamp actualStartTime = SQLiteHelper.getTimestamp(c, "ActualStartTime");
                Timestamp actualEndTime = SQLiteHelper.getTimestamp(c, "ActualEndTime");
                boolean onBreak = SQLiteHelper.getBoolean(c, "OnBreak", false);
                int userRoleID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                int userStatusID = SQLiteHelper.getInt(c, "UserStatusID", -1);

                long version = SQLiteHelper.getLong(c,"Version", -1);

                data.setIndividualId(individualID);
                data.setDutyID(dutyID);
                data.setPersonID(personID);
                data.setRoleTypeId(userRoleID);
                data.setUserStatusId(userStatusID);
                data.setLocationId(locationID);
                data.setEventId(eventID);
                data.setIsOnBreak(onBreak);
                data.setVersion(version);

                data.setPlanStartTime(planStartTime);
                data.setPlanEndTime(planEndTime);
                data.setActualStartTime(actualStartTime);
                data.setActualEndTime(actualEndTime);

            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }


    /**
     * Returns the next Primary Key.
     *
     * @return the next key, or -1 if the request failed
     */
    public long getNextDutyRosterIndividualId() {
        // Returns -1 on failure and shows an error toast. Callers must check for -1 before using
        // the value as a key.
        DatabaseHelper db = DatabaseHelper.getInstance(GApplication.getContext());
        long i = -1;
        try {
            i = db.getPrimaryKey("DutyRosterIndividual");
        } catch (Exception ex) {
            logger.error("Request for Primary Key for Duty Roster Individual Table Failed: \n" + ex.getMessage());
            ToastManager.showError(GApplication.getContext(), "Request for Primary Key for Duty Roster Individual Table Failed.");
        }
        return i;

    }




    public boolean insertDutyRosterIndividual(DutyRosterIndividual dutyrosterindividual) {
        ContentValues values = new ContentValues();
        // Captured once, so a defaulted ActualStartTime carries the insert time.
        String now = TimeHelper.toString(new java.util.Date());
        values.put("IndividualID", dutyrosterindividual.getIndividualId());
        values.put("DutyID", dutyrosterindividual.getDutyID());
        values.put("PlanStartTime", TimeHelper.toString(dutyrosterindividual.getPlanStartTime()));
        values.put("PlanEndTime", TimeHelper.toString(dutyrosterindividual.getPlanEndTime()));

        // defaults to now when no actual start time is set
        Timestamp ts = dutyrosterindividual.getActualStartTime();
        if (ts != null) {
            values.put("ActualStartTime", TimeHelper.toString(ts));
        } else {
            values.put("ActualStartTime", now);
        }

        if (dutyrosterindividual.getActualEndTime() != null) {
            values.put("ActualEndTime", TimeHelper.toString(dutyrosterindividual.getActualEndTime()));
        } else {
            // An explicit NULL keeps the row open, so the "ActualEndTime IS NULL" lookups find it.
            values.putNull("ActualEndTime");
        }

        values.put("PersonID", dutyrosterindividual.getPersonID());
        values.put("LocationID", dutyrosterindividual.getLocationId());
        values.put("UserRoleID", dutyrosterindividual.getRoleTypeId());
        values.put("UserStatusID", dutyrosterindividual.getUserStatusId());
        values.put("EventID", dutyrosterindividual.getEventId());
        values.put("OnBreak", dutyrosterindividual.getIsOnBreak());

        if (dutyrosterindividual.getDateModified() != null) {
            values.put("DateModified", TimeHelper.toString(dutyrosterindividual.getDateModified()));
        } else {
            values.putNull("DateModified");
        }
        // The value returned by insert overwrites the IndividualID put above. It is stored on the
        // entity even when it is 0 or below, which is reported as failure.
        long i = getDatabaseHelper().insert("DutyRosterIndividual", values);
        dutyrosterindividual.setIndividualId(i);
        return i > 0;
    }

    public boolean updateDutyRosterIndividual(DutyRosterIndividual dutyrosterindividual) {
        boolean success = true;
        ContentValues values = new ContentValues();
        long individualID = dutyrosterindividual.getIndividualId();
        int dutyID = dutyrosterindividual.getDutyID();
        long personID = dutyrosterindividual.getPersonID();
        int eventID = dutyrosterindividual.getEventId();
        int locationID = dutyrosterindividual.getLocationId();
        // The row must match both IndividualID and PersonID. A row with the same IndividualID but
        // a different person is left untouched.
        String where = "IndividualID = ? AND PersonID = ?";
        String[] selectArgs = {String.valueOf(individualID), String.valueOf(personID)};

        // A DutyID of 0 is stored as NULL. Such a row then matches "DutyID IS NULL" lookups and is
        // skipped by getTopDutyRosterIndividual.
        if (dutyID != 0) {
            values.put("DutyID", dutyID);
        } else {
            values.putNull("DutyID");
        }

        values.put("IndividualID", individualID);
        values.put("PlanStartTime", TimeHelper.toString(dutyrosterindividual.getPlanStartTime()));
        values.put("PlanEndTime", TimeHelper.toString(dutyrosterindividual.getPlanEndTime()));
        values.put("OnBreak", dutyrosterindividual.getIsOnBreak());

        // Unlike insert, a missing ActualStartTime is written as NULL here rather than defaulting
        // to the current time.
        if (dutyrosterindividual.getActualStartTime() != null) {
            values.put("ActualStartTime", TimeHelper.toString(dutyrosterindividual.getActualStartTime()));
        } else {
            values.putNull("ActualStartTime");
        }

        if (dutyrosterindividual.getActualEndTime() != null) {
            values.put("ActualEndTime", TimeHelper.toString(dutyrosterindividual.getActualEndTime()));
        } else {
            values.putNull("ActualEndTime");
        }

        values.put("PersonID", personID);

        // A LocationID of 0 is stored as NULL. That is what the three-argument
        // getClosestDutyrosterIndividualUpload looks for.
        if (locationID != 0) {
            values.put("LocationID", locationID);
        } else {
            values.putNull("LocationID");
        }

        values.put("EventID", eventID);

        if (dutyrosterindividual.getDateModified() != null) {
            values.put("DateModified", TimeHelper.toString(dutyrosterindividual.getDateModified()));
        } else {
            values.putNull("DateModified");
        }

        // Version is restamped with the current time on every update, whatever the entity holds.
        values.put("Version", TimeHelper.toString(new java.util.Date()));

        // Returns false when no row matched the IndividualID and PersonID pair.
        if (getDatabaseHelper().update("DutyRosterIndividual", values, where, selectArgs) <= 0) {
            success = false;
    }

        return success;
    }

/**
 * Check if the DutyRosterIndividual already exists and return True if it does.
 *
 * @param personID
 * @param eventID
 * @param dutyID
 * @return true if a matching individual exists
 */
public boolean checkDutyRosterIndividualExists(long personID, int eventID, int dutyID) {
    boolean checkExists = true;
    String where = "PersonID = ? AND EventID = ?";
    String[] selectArgs;
    // -1 means any duty. The extra clause and the third argument are added together so that
    // placeholders and values stay aligned.
    if (dutyID != -1) {
        where += " AND DutyID = ?";
        selectArgs = new String[]{String.valueOf(personID), String.valueOf(eventID), String.valueOf(dutyID)};
    } else {
        selectArgs = new String[]{String.valueOf(personID), String.valueOf(eventID)};
    }
    // A count of zero or below means no match.
    if (getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs) <= 0) {
        // no individual match
        checkExists = false;
    }
    return checkExists;
}

    public int countDutyRosterIndividuals(int dutyID){
        String[] selectArgs = {String.valueOf(dutyID)};
        String where = "DutyID = ?";
        int count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);
        return count;
    }

    public int countDutyRosterIndividualsByPersonEventDuty(long personID, int eventID) {
        int count = 0;
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        String where = "PersonID = ? AND EventID = ?";
        count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);

        return count;
    }

    /**
     * Rows with a NULL DutyID never match "DutyID = ?".
     */
    public int countDutyRosterIndividualsByPersonEventDuty(long personID, int eventID, int dutyID) {
        int count = 0;
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(dutyID)};
        String where = "PersonID = ? AND EventID = ? AND DutyID = ?";
        count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);

        return count;
    }

    public DutyRosterIndividual getDutyRosterIndividualUpload(long individualID) {
        String where = "IndividualID = ?";
        String[] selectArgs = {String.valueOf(individualID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

public DutyRosterIndividual getDutyRosterIndividualUpload(long personID, int eventID, java.sql.Timestamp planStartTime, Timestamp actualStartTime) {
    String where = "PersonID = ? AND EventID = ?";
    // Without an actual start time, only rows still open (no ActualEndTime) are considered.
    if (actualStartTime == null) {
        where += " AND ActualEndTime IS NULL";
    }
    String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
    return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
}

    
    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonUserRole(long personID, int eventID, int userroleID) {
        // Finds the person's open row for this role that has no duty assigned. The argument order
        // is person, role, event.
        String where = "PersonID = ? AND UserRoleID = ? AND ActualEndTime IS NULL AND DutyID IS NULL AND EventID = ? ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(userroleID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDuty(long personID, int dutyID) {
        String where = "PersonID = ? AND DutyID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(dutyID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDutyLocation(long personID, int dutyID, int locationID) {
        String where = "PersonID = ? AND DutyID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(dutyID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long personID, int eventID) {
        String where = "PersonID = ? AND EventID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    /**
     * orderby decides which matching row comes first. Passing null leaves the order to the
     * database.
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long personID, int eventID, String orderby) {
        String where = "PersonID = ? AND EventID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personID, int eventID, int locationID) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personID, int eventID, int locationID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

        public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long personID, int eventID, int roleTypeID) {
        String where = "PersonID = ? AND EventID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(roleTypeID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long personID, int eventID, int roleTypeID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(roleTypeID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }    

        public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long personID, int eventID, int locationID, int userRoleID) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long personID, int eventID, int locationID, int userRoleID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

    /**
     * Restricted to rows without a location. The four-argument overload covers a specific
     * location.
     */
    public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long personID, int eventID, int userRoleID) {
        String orderBy = "PlanStartTime DESC";
        // Takes the latest planned start not after SQLite's CURRENT_TIMESTAMP, which is UTC time
        // as text.
        String where = "PlanStartTime <= CURRENT_TIMESTAMP AND PersonID = ? AND EventID = ? AND UserRoleID = ? AND LocationID IS NULL ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderBy);
    }

    public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long personID, int eventID, int locationID, int userRoleID) {
        String orderBy = "PlanStartTime DESC";
        String where = "PlanStartTime <= CURRENT_TIMESTAMP AND PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ? ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderBy);
    }
}
