/*
 * Wraps one DutyRosterIndividual entity and adds display names (role, role prefix, event,
 * location) that are looked up lazily through the application data source and cached until the
 * field they depend on changes. The three loaders run the same column list against
 * DutyRosterIndividual and DutyRosterIndividualForUpload, let selectCurrentDRI pick the newer row,
 * and rebuild the entity and cached names from it. Changes go back only through saveDRI, which
 * writes the upload table, and requestReplicationUpload, which asks the ReplicationManager to send
 * that table. getIndividualId allocates a primary key on demand when the id is -1.
 */
package ie.telrelix.gticket.objectmodels.DutyRoster;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business Object class for DutyRosterIndividual
 * Wraps the simple DutyRosterIndividual persistent object to provide additional functionality
 *
 */

public class DutyRosterIndividualInfo implements Serializable {

    /**
     * wrapped persistent entity
     */

    private DutyRosterIndividual dri;

    /**
     * "state" of this roster, i.e. how it relates to logged in user
     */

    private DutyRosterStatus.RosterState state;

    private static final Logger logger = LoggerFactory.getLogger(DutyRosterIndividualInfo.class);


    // following added for display purposes only, will not be persisted

    private String role;
    /**
     * Filled together with role by getRole and getRolePrefix, and by the loaders; null means not
     * yet looked up.
     */
    private String rolePrefix;

    // Event Name for display only!

    private String eventName;

    // Location Name for display only!

    private String locationName;

    /**
     * Builds a fresh entity for the given person, event and location, marked as not on break;
     * duty, role, plan times and individual id keep the entity's own defaults.
     */
    public DutyRosterIndividualInfo(long personId, int eventId, int locationId) {
        dri = new DutyRosterIndividual();
        dri.setPersonID(personId);
        dri.setEventId(eventId);
        dri.setLocationId(locationId);
        dri.setIsOnBreak(false);
        dri.setDateModified();
    }

    /**
     * DutyRosterIndividualInfo constructor
     *
     * @param personId
     * @param dutyRosterInfo
     * @param controller
     */

    public DutyRosterIndividualInfo(long personId, DutyRosterInfo dutyRosterInfo, DutyRosterController controller) {

        // With a roster, an existing record for this person and duty is looked up; that loader
        // sets dri to null when no row is found.
        if (dutyRosterInfo != null) {
            loadDutyRosterIndividualInfo(personId, dutyRosterInfo.getDutyId());
        }

        // dri is null here either because no roster was given (the field was never set) or because
        // no stored row matched the person and duty.
        if (dri == null) {

            // No existing record - create new and populate using the current event, location etc

            dri = new DutyRosterIndividual();
            dri.setPersonID(personId);
            // controller is dereferenced only on this branch, so it may be null only when a stored
            // row is found.
            dri.setEventId(controller.getEventId());

            if (dutyRosterInfo == null) {
                // Without a roster the record gets duty -1, role and location from the controller,
                // and plan start and end both set to now, which is a zero-length plan.
                dri.setDutyID(-1);
                dri.setRoleTypeId(controller.getPersonRoleId());
                dri.setLocationId(controller.getHandheldLocationId());
                dri.setPlanStartTime(TimeHelper.getCurrentTimestamp());
                dri.setPlanEndTime(TimeHelper.getCurrentTimestamp());
            } else {
                // A roster was given but nothing was stored, so duty, role and plan times come
                // from the roster.
                updateFromDutyRoster(dutyRosterInfo);
            }
        } else {

            // Update existing record
            updateFromDutyRoster(dutyRosterInfo);
        }

        // Runs on every path, so a built or updated record always carries a fresh modification
        // stamp.
        dri.setDateModified();
    }

    /**
     * Empty entity used before loadDutyRosterIndividualInfo(long); if that finds no row, this
     * empty entity is what remains.
     */
    public DutyRosterIndividualInfo() {
        dri = new DutyRosterIndividual();
        dri.setDateModified();
    }

    /**
     * Wraps the given entity as is; state and the cached names stay null, so names are looked up
     * on first access.
     */
    public DutyRosterIndividualInfo(DutyRosterIndividual dri) {
        this.dri = dri;
    }

    /**
     * Not derived here; it holds whatever setState last stored, or null.
     */
    public DutyRosterStatus.RosterState getState() {
        return state;
    }

    public void setState(DutyRosterStatus.RosterState state) {
        this.state = state;
    }

    /**
     * getters/setters
     */

    public int getLocationId() {
        return dri.getLocationId();
    }

    public void setLocationId(int locationId) {
        dri.setLocationId(locationId);
        // Clearing the cached name makes getLocationName look up the new location on its next
        // call.
        locationName = null;
    }

    public String getLocationName() {
        if (this.locationName == null) {
            // A null name from the data source is not cached, so the lookup repeats on each call
            // until a name is found.
            this.locationName = GApplication.getDataSource().getEnforcementLocationName(this.dri.getLocationId());
        }
        return locationName;
    }

    public long getPersonId() {
        return dri.getPersonID();
    }

    public void setPersonId(long personId) {
        dri.setPersonID(personId);
    }

    public int getEventId() {
        return dri.getEventId();
    }

    public void setEventId(int eventId) {
        dri.setEventId(eventId);
        // Cleared for the same reason as locationName, so getEventName fetches the new event's
        // name.
        eventName = null;
    }

    public String getEventName() {
        if (this.eventName == null) {
            // After a load this is already filled from the joined Event row, so no lookup is made.
            this.eventName = GApplication.getDataSource().getEvent(this.dri.getEventId()).getName();
        }

        return eventName;
    }

    public Timestamp getPlanShiftStart() {
        return dri.getPlanStartTime();
    }

    public void setPlanShiftStart(Timestamp startTime) {
        dri.setPlanStartTime(startTime);
    }

    public Timestamp getPlanShiftEnd() {
        return dri.getPlanEndTime();
    }

    public void setPlanShiftEnd(Timestamp endTime) {
        dri.setPlanEndTime(endTime);
    }


    /**
     * One role-type lookup fills both role and rolePrefix; an unknown role type yields "UNKNOWN"
     * and "", which are non-null, so the lookup is not repeated.
     */
    public String getRole() {
        if (role == null) {
            PersonRoleType roleType = GApplication.getDataSource().getPersonRoleType(dri.getRoleTypeId());
            if (roleType == null) {
                role = "UNKNOWN";
                rolePrefix = "";
            } else {
                role = roleType.getTypeName();
                rolePrefix = roleType.getPrefix();
            }

        }

        return role;
    }

    /**
     * Mirrors getRole but is keyed on rolePrefix, so either getter can be called first and both
     * end up filled.
     */
    public String getRolePrefix() {
        if (rolePrefix == null) {
            PersonRoleType roleType = GApplication.getDataSource().getPersonRoleType(dri.getRoleTypeId());
            if (roleType == null) {
                role = "UNKNOWN";
                rolePrefix = "";
            } else {
                role = roleType.getTypeName();
                rolePrefix = roleType.getPrefix();
            }

        }

        return rolePrefix;
    }


    public Timestamp getActualShiftStart() {
        return dri.getActualStartTime();
    }

    public void setActualShiftStart(Timestamp startTime) {
        dri.setActualStartTime(startTime);
    }

    public Timestamp getActualShiftEnd() {
        return dri.getActualEndTime();
    }

    public void setActualShiftEnd(Timestamp endTime) {
        dri.setActualEndTime(endTime);
    }

    /**
     * This getter has a side effect: the first call on an unset id draws the next key for
     * "DutyRosterIndividual" and stores it in the entity, so later calls return the same id.
     */
    public long getIndividualId() {

        // Obtain a new primary key when the individual id is unset (-1)
        if (dri.getIndividualId() == -1) {
            // A key is drawn only while the individual id is unset, so an id already held is
            // kept.
            long newDRIId;

            // Obtain primary key from primary key table
            try {
                GApplication.getDataSource();

                DatabaseHelper dbHelper = DataService.getDatabaseHelper();

                newDRIId = dbHelper.getPrimaryKey("DutyRosterIndividual");
                this.dri.setIndividualId(newDRIId);
            } catch (Exception ex) {
                // Problem generating primary key for DRI Table

                logger.error("Error obtaining primary key for DRI Table: " + ex.getMessage());
                // Restores -1 after a failure, so this call returns -1 and the next call tries
                // again.
                dri.setIndividualId(-1L);

            }

        }
        return dri.getIndividualId();
    }

    public void setIndividualId(long individualId) {
        dri.setIndividualId(individualId);
    }

    public int getDutyId() {
        return dri.getDutyID();
    }

    public void setDutyId(int jobId) {
        dri.setDutyID(jobId);
    }

    public int getRoleId() {
        return dri.getRoleTypeId();
    }

    public void setRoleId(int roleId) {
        dri.setRoleTypeId(roleId);
    }

    public int getStatusId() {
        return dri.getUserStatusId();
    }

    public void setStatusId(int statusId) {
        dri.setUserStatusId(statusId);
    }

    public long getVersion() {
        return dri.getVersion();
    }

    public void setVersion(long version) {
        dri.setVersion(version);
    }

    /**
     * Updates the DRI details with the info available from the given Duty Roster
     *
     * @param dutyRosterInfo
     */

    public void updateFromDutyRoster(DutyRosterInfo dutyRosterInfo) {
        // Copies duty, role and plan times from the roster; person, event, location, actual times
        // and status are left as they were.
        dri.setDutyID(dutyRosterInfo.getDutyId());
        dri.setRoleTypeId(dutyRosterInfo.getRoleTypeID());
        // The role type may have changed, so both cached values are cleared to force a new lookup.
        role = null;
        rolePrefix = null;

        // DRI stores the Roster Plan start/end times

        dri.setPlanStartTime(dutyRosterInfo.getShiftStartTime());
        dri.setPlanEndTime(dutyRosterInfo.getShiftEndTime());
        dri.setDateModified();
    }

    /**
     * Saves this DutyRosterIndividual to the DutyRosterIndividualForUpload table from which it will be uploaded to the server
     */

    public void saveDRI() {
        // Writes only the upload table; the loaders then choose this row over the standard one
        // while its DateModified is later.
        GApplication.getDataSource().updateDutyRosterIndividualUpload(dri);
    }

    /**
     * Requests an upload of the persisted DRI data to the server
     */

    public void requestReplicationUpload() {
        ReplicationManager mgr = ReplicationManager.getInstance();
        // Sends what is already persisted, so changes not yet written by saveDRI are not included.
        mgr.requestUpload("DutyRosterIndividualForUpload");
    }

    /**
     * Loads DutyRosterIndividualInfo object for the given Individual Id
     *
     * @param individualId
     */

    public void loadDutyRosterIndividualInfo(long individualId) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());

        // The inner joins on Event and Roletype drop any row whose event or role type is missing,
        // so such a record loads as not found.
        String standardSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividual dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE IndividualID = ? ";

        // Same columns and aliases as the standard query, so either cursor can feed
        // DutyRosterIndividual(cursor) and the same column reads.
        String uploadSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividualForUpload dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE IndividualID = ? ";


        Cursor standardCursor = dbHelper.getRawQuery(standardSql, new String[]{String.valueOf(individualId)});
        Cursor uploadCursor = dbHelper.getRawQuery(uploadSql, new String[]{String.valueOf(individualId)});

        // Unlike the other two loaders, this one does not reset dri first, so when neither table
        // has a row the current entity is kept.
        Cursor cursor = selectCurrentDRI(standardCursor, uploadCursor);

        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                // The entity is rebuilt from the chosen row; cached names come from the joined
                // columns, with "" when a column is null.
                dri = new DutyRosterIndividual(cursor);
                rolePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                role = SQLiteHelper.getString(cursor, "TypeName", "");
                eventName = SQLiteHelper.getString(cursor, "EventName", "");
                // The query has no location name, so it is cleared and fetched lazily for the
                // loaded location.
                locationName = null;
            } catch (Exception ex) {
                logger.error("Error loading Duty Roster Individual Info for " + individualId + " Message: " + ex.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // Both cursors are closed whether or not a row was found.
        if (uploadCursor != null) {
            uploadCursor.close();
        }

        if (standardCursor != null) {
            standardCursor.close();
        }
    }

    /**
     * Selects the cursor holding the current DRI: the upload entry if it is the only one or was
     * modified after the standard entry, otherwise the standard entry
     *
     * @param standardCursor
     * @param uploadCursor
     */

    private Cursor selectCurrentDRI(Cursor standardCursor, Cursor uploadCursor) {

        // moveToFirst also positions the cursors, so the DateModified reads below see the first
        // row.
        Cursor cursor;
        if (uploadCursor.moveToFirst()) {
            if (standardCursor.moveToFirst()) {
                Timestamp standardDate = null;
                Timestamp uploadDate = null;
                try {
                    // Standard is parsed first, so if its parse throws, uploadDate stays null as
                    // well and the standard cursor wins.
                    String standardModified = SQLiteHelper.getString(standardCursor, "DateModified", "");
                    String uploadModified = SQLiteHelper.getString(uploadCursor, "DateModified", "");

                    standardDate = TimeHelper.getUtcTimeStamp(standardModified);
                    uploadDate = TimeHelper.getUtcTimeStamp(uploadModified);
                } catch (Exception ex) {
                    // Unparseable dates leave the timestamps unset
                    logger.warn("Error parsing DRI DateModified: " + ex.getMessage());
                }

                // after is strict, so equal stamps go to the standard row; if only the upload
                // stamp parses, the upload row wins.
                if (uploadDate != null && (standardDate == null || uploadDate.after(standardDate))) {
                    cursor = uploadCursor;
                } else {
                    cursor = standardCursor;
                }
            } else {
                // Only the upload table has a row.
                cursor = uploadCursor;
            }
        } else {
            // No upload row, so the standard cursor is returned even when it is empty; callers
            // detect that through getCount.
            cursor = standardCursor;
        }
        return cursor;
    }

    /**
     * Loads DutyRosterIndividualInfo object for the given Person and Duty
     *
     * @param personId
     * @param dutyId
     */

    public void loadDutyRosterIndividualInfo(long personId, int dutyId) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());

        // Filters on person and duty; a person with no row for this duty gets no match.
        String standardSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividual dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE PersonID = ? AND DutyID = ? ";

        String uploadSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividualForUpload dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE PersonID = ? AND DutyID = ? ";

        Cursor standardCursor = dbHelper.getRawQuery(standardSql, new String[]{String.valueOf(personId), String.valueOf(dutyId)});
        Cursor uploadCursor = dbHelper.getRawQuery(uploadSql, new String[]{String.valueOf(personId), String.valueOf(dutyId)});

        Cursor cursor = selectCurrentDRI(standardCursor, uploadCursor);

        // Reset so a miss leaves dri null, which the roster constructor reads as "create a new
        // record".
        dri = null;

        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                dri = new DutyRosterIndividual(cursor);
                rolePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                role = SQLiteHelper.getString(cursor, "TypeName", "");
                // Cached names are replaced from the joined columns; locationName is left as it
                // was.
                eventName = SQLiteHelper.getString(cursor, "EventName", "");
            } catch (Exception ex) {
                logger.error("Error loading Duty Roster Individual Info for " + personId + " Message: " + ex.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        if (uploadCursor != null) {
            uploadCursor.close();
        }

        if (standardCursor != null) {
            standardCursor.close();
        }
    }

    /**
     * Loads generic DutyRosterIndividualInfo object for any individual matching the given PersonID and Event
     * where the Duty and Location are empty
     *
     * @param personId
     * @param eventId
     */

    public void loadAnyPersonDutyRosterIndividualInfo(long personId, int eventId) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());

        // Matches only rows for this person and event whose LocationID and DutyID are both NULL,
        // so a row with a location or duty set is skipped.
        String standardSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividual dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE PersonID = ? AND dri.EventID = ? AND LocationID IS NULL AND DutyID IS NULL";

        String uploadSql = "SELECT IndividualID, TypeName, Prefix, e.Name AS EventName, PlanStartTime, PlanEndTime," +
                " ActualStartTime, dri.LocationID AS LocationID, " +
                " ActualEndTime, OnBreak, UserStatusID, PersonID, dri.EventID AS EventID, dri.DutyID AS DutyID," +
                " UserRoleID, Version, DateModified" +
                " FROM DutyRosterIndividualForUpload dri " +
                " INNER JOIN Event e ON dri.EventID = e.EventID " +
                " INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID" +
                " WHERE PersonID = ? AND dri.EventID = ? AND LocationID IS NULL AND DutyID IS NULL";


        Cursor standardCursor = dbHelper.getRawQuery(standardSql, new String[]{String.valueOf(personId), String.valueOf(eventId)});
        Cursor uploadCursor = dbHelper.getRawQuery(uploadSql, new String[]{String.valueOf(personId), String.valueOf(eventId)});

        Cursor cursor = selectCurrentDRI(standardCursor, uploadCursor);

        // With no match, dri stays null; callers need to check getDri() before using accessors
        // that read the entity.
        dri = null;

        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                // Built the same way as in the other loaders, from whichever table
                // selectCurrentDRI chose.
                dri = new DutyRosterIndividual(cursor);
                rolePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                role = SQLiteHelper.getString(cursor, "TypeName", "");
                eventName = SQLiteHelper.getString(cursor, "EventName", "");
            } catch (Exception ex) {
                logger.error("Error loading Duty Roster Individual Info for " + personId + " Message: " + ex.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        if (uploadCursor != null) {
            uploadCursor.close();
        }

        if (standardCursor != null) {
            standardCursor.close();
        }

    }

    /**
     * Returns the wrapped entity itself, not a copy, so changes made through it show up in this
     * wrapper and in what saveDRI writes.
     */
    public DutyRosterIndividual getDri() {
        return dri;
    }
}
