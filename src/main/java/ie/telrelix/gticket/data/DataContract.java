/*
 * Collects the names the app's local database code shares. Each table has its own nested abstract
 * class holding its TABLE_NAME and COLUMN_* strings. Beside them sit String arrays that list
 * chosen columns of one table in a fixed order, for use as query projections. Most table classes
 * implement BaseColumns and so also inherit the _ID and _COUNT names, but PersonPhoneNumberTable,
 * PersonOrganisationTable and PersonOrganisationForUploadTable do not. Many tables come in pairs,
 * a table and a ForUpload or Upload twin that largely repeats its columns, often with ChangeState
 * and a timestamp column added. Only the two enforcement location classes carry content URIs and
 * MIME types, built from CONTENT_AUTHORITY and PATH_ENFORCEMENT_LOCATION; nothing here keeps
 * changing state or needs a call order.
 */
package ie.telrelix.gticket.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Serves purely as a namespace: every field and nested class is static, so callers reach names as
 * DataContract.SomeTable.COLUMN_X or DataContract.someProjection without ever holding a
 * DataContract object.
 */
public class DataContract {

    // The "Content authority" is an unique string for the authority(whole app).
    public static final String CONTENT_AUTHORITY = "ie.telrelix.liveqa";

    // A enforcement location is the base of the path
    public static final String PATH_ENFORCEMENT_LOCATION = "location";

    // A content URI represents the BASE location for the table - the domain.
    // The content URI for the content provider is
    // content://ie.telrelix.liveqa/location/
    // You can get such an URI from the table class
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Private so that no DataContract can be constructed, from outside or by a subclass outside
     * this file; everything useful is reached statically.
     */
    private DataContract() {
    }

    /**
     * A table for the locations
     */
    public static abstract  class EnforcementLocationTable2 implements BaseColumns {
        /**
         * This class and EnforcementLocationTable give the same table name, content URI and MIME
         * types, so both address the same rows. This one also names the status, photo, attendance,
         * date and code columns. With ContentResolver.CURSOR_DIR_BASE_TYPE the value here is
         * "vnd.android.cursor.dir/ie.telrelix.liveqa/location", the type for a set of rows.
         */
        public static final String CONTENT_TYPE =ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;

        /**
         * Single-row type, e.g. "vnd.android.cursor.item/ie.telrelix.liveqa/location".
         */
        public static final String CONTENT_ITEM_TYPE =ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;

        // This is for building URIs on the table-level to give access to the actual record
        // To build such an URI - you can "Table.buildUri(22)"

        public static final Uri CONTENT_URI =BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENFORCEMENT_LOCATION).build();


        public static Uri buildUri(int projectId) {
            return ContentUris.withAppendedId(CONTENT_URI, projectId);
        }

        // The name of the table
        public static final String TABLE_NAME = "EnforcementLocation";

        /**
         * LocationID is the same string that EnforcementLocationTable, DutyRosterIndividualTable,
         * AlarmTable, VehiclePlanTable and several others use, so rows of those tables can be
         * matched to a location by equal value in this column.
         */
        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * EnforcementZoneID is also the string behind AlarmTable.COLUMN_ZONE_ID and the patrol
         * beat tables' COLUMN_ENFORCEMENT_ZONE_ID, while EnforcementZoneTable keys its own rows as
         * ZoneID, so a join pairs these two different names.
         */
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";

        /**
         * StatusID, PhotoTaken, PersonAttended, DateChecked and LocationCode are named only in
         * this class; code going through EnforcementLocationTable has no constant for them and has
         * to take them from here.
         */
        public static final String COLUMN_STATUSID = "StatusID";

        /**
         * PhotoTaken is also the column name in QATable and QATableUpload, so one string reads the
         * flag from any of the three tables.
         */
        public static final String COLUMN_PHOTOTAKEN = "PhotoTaken";

        /**
         * PersonAttended appears in no other table class of this contract.
         */
        public static final String COLUMN_PERSONATTENDED = "PersonAttended";

        /**
         * Resolves to the same string as EnforcementLocationTable.COLUMN_LOCATION_NAME, so a query
         * on the EnforcementLocation table may use either constant.
         */
        public static final String COLUMN_LOCATION_NAME = "LocationName";

        public static final String COLUMN_DESCRIPTION = "Description";

        /**
         * Latitude and Longitude are plain names here and in QATable, whereas QATableUpload stores
         * its coordinates as GPS_Lat and GPS_Long and GeoCodeTable as float_Lat and float_Long.
         */
        public static final String COLUMN_LATITUDE = "Latitude";

        public static final String COLUMN_LONGITUDE = "Longitude";

        /**
         * Spelled TimeStamp with a capital S, while tables such as ContactPhotoTable and
         * PersonTagTable use Timestamp; take the string from the constant of the table being
         * queried rather than retyping it.
         */
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * The Java name COLUMN_DATE maps to the column DateChecked, the same string QATable and
         * QATableUpload expose as COLUMN_DATE_CHECKED.
         */
        public static final String COLUMN_DATE = "DateChecked";

        /**
         * LocationCode is the last of the five columns that only this class names on the
         * EnforcementLocation table.
         */
        public static final String COLUMN_LOCATION_CODE = "LocationCode";

    }

    /**
     * A table for the locations
     */
    public static abstract  class EnforcementLocationTable implements BaseColumns {
        /**
         * Built from the same three parts in the same order as
         * EnforcementLocationTable2.CONTENT_TYPE, so the two constants are equal strings and
         * either can describe a set of location rows.
         */
        public static final String CONTENT_TYPE =ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;

        /**
         * Built from ContentResolver.CURSOR_ITEM_BASE_TYPE instead of the dir base type, giving
         * the single-row type, equal in value to EnforcementLocationTable2.CONTENT_ITEM_TYPE.
         */
        public static final String CONTENT_ITEM_TYPE =ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;

        // This is for building URIs on the table-level to give access to the actual record
        // To build such an URI - you can "Table.buildUri(22)"

        public static final Uri CONTENT_URI =BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENFORCEMENT_LOCATION).build();


        public static Uri buildUri(int projectId) {
            return ContentUris.withAppendedId(CONTENT_URI, projectId);
        }

        // The name of the table
        public static final String TABLE_NAME = "EnforcementLocation";

        /**
         * This class names seven columns of the EnforcementLocation table; the remaining five on
         * the same table, such as StatusID and LocationCode, are only in
         * EnforcementLocationTable2.
         */
        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * EnforcementZoneID here matches the zone column name used by AlarmTable and the patrol
         * beat tables.
         */
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";

        /**
         * enforcementLocationsProjection reads this column together with LocationID,
         * EnforcementZoneID and Description, and leaves out the coordinates and TimeStamp.
         */
        public static final String COLUMN_LOCATION_NAME = "LocationName";

        public static final String COLUMN_DESCRIPTION = "Description";

        public static final String COLUMN_LATITUDE = "Latitude";

        public static final String COLUMN_LONGITUDE = "Longitude";

        /**
         * Same TimeStamp string as EnforcementLocationTable2.COLUMN_TIMESTAMP, since both classes
         * address one table.
         */
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }


    /**
     * A table for the Duty Roster Individual Activity
     */
    public static abstract  class DutyRosterIndividualActivityTable implements BaseColumns {
        // The name of the table
        public static final String TABLE_NAME = "DutyRosterIndividualActivity";

        /**
         * HistoryID is named only in this activity table, unlike DutyID, PersonID and LocationID
         * below, which repeat the names used by the duty roster and person tables.
         */
        public static final String COLUMN_HISTORY_ID = "HistoryID";

        /**
         * DutyID is the same string DutyRosterTable uses for its key, so an activity row can be
         * matched to its duty by equal value.
         */
        public static final String COLUMN_DUTY_ID = "DutyID";

        /**
         * PersonID is the person column name across this contract, matching
         * PersonTable.COLUMN_PERSON_ID.
         */
        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * RosterOperationID has no matching key column elsewhere in this contract; the operation
         * tables key on OperationID instead.
         */
        public static final String COLUMN_ROSTER_OPERATION_ID = "RosterOperationID";

        /**
         * EventDateTime is the same string HandheldEventTable uses for its event time column.
         */
        public static final String COLUMN_EVENT_DATETIME = "EventDateTime";

        /**
         * AppUserID appears only in this table; the HHU tables call their user column UserID.
         */
        public static final String COLUMN_APP_USER_ID = "AppUserID";

        /**
         * Plain OrganisationID, as used by OrganisationTable, while the tbl_-style tables use
         * int_OrganisationID.
         */
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        /**
         * The Java name says role type but the column is UserRoleID, the same string as
         * DutyRosterTable.COLUMN_ROLE_TYPE_ID and the contact photo tables' role columns.
         */
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";

        /**
         * UserStatusID matches the status column of both duty roster individual tables and both
         * contact photo tables.
         */
        public static final String COLUMN_USER_STATUS = "UserStatusID";

        /**
         * TimeStamp here follows the capital-S spelling of the duty roster upload table.
         */
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * ChangeState sits on this table although its name has no ForUpload suffix, the same
         * column string the upload twins use.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * A table for the duty roster individuals to upload
     */
    public static abstract  class DutyRosterIndividualUploadTable implements BaseColumns {
        // The name of the table
        public static final String TABLE_NAME = "DutyRosterIndividualForUpload";

        /**
         * IndividualID keys rows both here and in DutyRosterIndividualTable, so a row here can be
         * matched to its DutyRosterIndividual row by this value.
         */
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";

        /**
         * DutyID links an individual's shift to a DutyRosterTable row by equal name.
         */
        public static final String COLUMN_DUTY_ID = "DutyID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * LocationID here matches the location column name of the enforcement location tables.
         */
        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * EventID is the event column name used throughout, matching EventTable.COLUMN_EVENT_ID.
         */
        public static final String COLUMN_EVENT_ID = "EventID";

        /**
         * Planned and actual shift bounds are four separate columns, so a row can hold the
         * scheduled window and what really happened side by side.
         */
        public static final String COLUMN_SHIFT_PLAN_START_TIME = "PlanStartTime";

        public static final String COLUMN_SHIFT_PLAN_END_TIME = "PlanEndTime";

        /**
         * ActualStartTime and ActualEndTime are distinct strings from the PlanStartTime and
         * PlanEndTime columns above.
         */
        public static final String COLUMN_SHIFT_ACTUAL_START_TIME = "ActualStartTime";

        public static final String COLUMN_SHIFT_ACTUAL_END_TIME = "ActualEndTime";

        /**
         * UserRoleID again, despite the Java name USER_ROLE_TYPE.
         */
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";

        public static final String COLUMN_USER_STATUS = "UserStatusID";

        /**
         * OnBreak is named on the two duty roster individual tables only.
         */
        public static final String COLUMN_ON_BREAK = "OnBreak";

        /**
         * The server row version lives under Version here, as in most tables of this contract.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";


        /**
         * DateModified is declared before TimeStamp and ChangeState, the two columns this upload
         * table adds.
         */
        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        /**
         * TimeStamp exists on this upload table but not on DutyRosterIndividualTable, which ends
         * at DateModified.
         */
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * ChangeState, like TimeStamp, is added by this upload table; DutyRosterIndividualTable
         * has neither.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * A table for the duty roster individuals
     */
    public static abstract  class DutyRosterIndividualTable implements BaseColumns {
        // The name of the table
        public static final String TABLE_NAME = "DutyRosterIndividual";

        /**
         * IndividualID is also the column PersonCurrentStatusTable uses, so a person's current
         * status can be matched to this row by equal value.
         */
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";

        public static final String COLUMN_DUTY_ID = "DutyID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * EventID places the individual's shift in an event, the same string as EventTable's key.
         */
        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_SHIFT_PLAN_START_TIME = "PlanStartTime";

        public static final String COLUMN_SHIFT_PLAN_END_TIME = "PlanEndTime";

        public static final String COLUMN_SHIFT_ACTUAL_START_TIME = "ActualStartTime";

        public static final String COLUMN_SHIFT_ACTUAL_END_TIME = "ActualEndTime";

        /**
         * UserRoleID here, the same string DutyRosterTable exposes as COLUMN_ROLE_TYPE_ID.
         */
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";

        public static final String COLUMN_USER_STATUS = "UserStatusID";

        /**
         * OnBreak is read by dutyRosterIndividualProjection at index 11, right after UserStatusID.
         */
        public static final String COLUMN_ON_BREAK = "OnBreak";

        /**
         * dutyRosterIndividualProjection puts Version at index 12 and DateModified at 13, the
         * reverse of the upload projection.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";


        /**
         * DateModified is the last column this table names.
         */
        public static final String COLUMN_DATE_MODIFIED = "DateModified";

    }

    /**
     * A table for the duty roster
     */
    public static abstract  class DutyRosterTable implements BaseColumns {
        // The name of the table
        public static final String TABLE_NAME = "DutyRoster";

        /**
         * DutyID is the key name DutyRosterIndividualTable also uses, linking individuals to their
         * duty.
         */
        public static final String COLUMN_DUTY_ID = "DutyID";

        /**
         * EventID ties a duty to an event by equal name with EventTable.
         */
        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * Java name ROLE_TYPE_ID, but the column is UserRoleID, as in the individual and contact
         * photo tables.
         */
        public static final String COLUMN_ROLE_TYPE_ID = "UserRoleID";

        /**
         * StaffNumber is named only in this table.
         */
        public static final String COLUMN_STAFF_NUMBER = "StaffNumber";

        /**
         * Plain StartTime and EndTime, the same strings ConferenceSessionTable, VehiclePlanTable
         * and PermitPlanTable use for their time columns.
         */
        public static final String COLUMN_SHIFT_START_TIME = "StartTime";

        public static final String COLUMN_SHIFT_END_TIME = "EndTime";

        /**
         * SessionID matches ConferenceSessionTable.COLUMN_SESSION_ID, so a duty can point at a
         * conference session row by equal value.
         */
        public static final String COLUMN_SESSION_ID = "SessionID";

    }

    /**
     * Master list of contraventions
     */
    public static abstract class ContraventionTable implements BaseColumns {
        /**
         * Uses the tbl_ table prefix and type-prefixed column names such as int_, nv_ and bit_,
         * unlike the plain names of most other tables here; the strings must be used exactly as
         * written.
         */
        public static final String TABLE_NAME = "tbl_MasterListContravention";

        /**
         * int_ContraventionID is also TicketsToUploadTable.COLUMN_CONTRAVENTION_ID, so a ticket
         * row can be matched to its contravention by this value.
         */
        public static final String COLUMN_CONTRAVENTION_ID = "int_ContraventionID";

        /**
         * nv_Name, nv_DisplayName and nv_LocalisedDescription are three separate name columns, and
         * contraventionsProjection reads all three.
         */
        public static final String COLUMN_CONTRAVENTION_NAME = "nv_Name";

        public static final String COLUMN_CONTRAVENTION_DISPLAYNAME = "nv_DisplayName";

        public static final String COLUMN_CONTRAVENTION_NAME_LOCALISED = "nv_LocalisedDescription";

        /**
         * nv_Description is not read by contraventionsProjection.
         */
        public static final String COLUMN_CONTRAVENTION_DESCRIPTION = "nv_Description";

        /**
         * The column name carries the nv_ prefix, not int_; refer to it only through this
         * constant.
         */
        public static final String COLUMN_DISPLAY_ORDER = "nv_DisplayOrder";

        /**
         * nv_Cost is read by contraventionsProjection; TicketsToUploadTable keeps its own copy of
         * a cost under nv_ContraventionCost.
         */
        public static final String COLUMN_COST = "nv_Cost";

        /**
         * int_OrganisationID is the organisation column name across the tbl_-style tables, while
         * the plain-named tables use OrganisationID.
         */
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

        /**
         * bit_Enabled uses the bit_ prefix this table also gives bit_mParkCheck.
         */
        public static final String COLUMN_ENABLED = "bit_Enabled";

        /**
         * nv_Category is read by contraventionsProjection at index 5.
         */
        public static final String COLUMN_CATEGORY = "nv_Category";

        /**
         * bit_mParkCheck is the last entry of contraventionsProjection, which leaves out
         * nv_Description, nv_DisplayOrder, int_OrganisationID and bit_Enabled.
         */
        public static final String COLUMN_MPARK_CHECK = "bit_mParkCheck";
    }

    /**
     * Contact photos
     */
    public static abstract class ContactPhotoTable implements BaseColumns {
        /**
         * Mixes naming styles: tbl_ and type prefixes for most columns, but plain PersonID,
         * UserRoleID, UserStatusID, Timestamp and ChangeState.
         */
        public static final String TABLE_NAME = "tbl_ContactPhoto";

        /**
         * int_ContactPhotoID is the key column in both contact photo tables, so a local row and
         * its upload row share this value.
         */
        public static final String COLUMN_PHOTO_ID = "int_ContactPhotoID";

        /**
         * int_DeviceDatabaseID is absent from ContactPhotoUploadTable; PersonPhotoTable, both
         * person tag tables and PatrolBeatActualTable use the same string.
         */
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";

        /**
         * Plain PersonID ties a contact photo to a PersonTable row by equal name.
         */
        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * bin_Photo holds the image data; contactPhotoInfoProjection leaves it out, so queries
         * that need only names and tags do not read it.
         */
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";

        public static final String COLUMN_FIRST_NAME = "nv_FirstName";

        public static final String COLUMN_LAST_NAME = "nv_LastName";

        /**
         * ntxt_Description is not read by either contact photo projection.
         */
        public static final String COLUMN_DESCRIPTION = "ntxt_Description";

        /**
         * nv_OriginalFileName is the same string UploadedPhotoTable uses for its original file
         * name.
         */
        public static final String COLUMN_FILE_NAME = "nv_OriginalFileName";

        /**
         * nv_NfcTag is in both contact photo projections, so it can be read without loading the
         * photo.
         */
        public static final String COLUMN_NFC_TAG = "nv_NfcTag";

        /**
         * UserRoleID and UserStatusID follow the plain naming of the duty roster tables.
         */
        public static final String COLUMN_USER_ROLE_ID = "UserRoleID";

        public static final String COLUMN_USER_STATUS_ID = "UserStatusID";

        /**
         * The Java name COLUMN_STATUS maps to int_TagStatusID; ContactPhotoUploadTable exposes the
         * same string as COLUMN_STATUS_ID.
         */
        public static final String COLUMN_STATUS = "int_TagStatusID";

        /**
         * dt_DateModified is read by contactPhotosProjection at index 2, ahead of the photo data.
         */
        public static final String COLUMN_DATE_MODIFIED = "dt_DateModified";

        /**
         * Timestamp with a lower-case s, as in ContactPhotoUploadTable.
         */
        public static final String COLUMN_TIMESTAMP = "Timestamp";

        /**
         * ChangeState is already on the base contact photo table, not only on its upload twin.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Repeats ContactPhotoTable's column strings except int_DeviceDatabaseID and keeps ChangeState
     * and Timestamp, which the base table already has; several Java names differ, such as
     * COLUMN_STATUS_ID for the base table's COLUMN_STATUS.
     */
    public static abstract class ContactPhotoUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "tbl_ContactPhotoForUpload";

        public static final String COLUMN_PHOTO_ID = "int_ContactPhotoID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * bin_Photo matches ContactPhotoTable.COLUMN_PHOTO_DATA, so photo bytes move between the
         * two tables under one column name.
         */
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";

        public static final String COLUMN_FIRST_NAME = "nv_FirstName";

        public static final String COLUMN_LAST_NAME = "nv_LastName";

        public static final String COLUMN_DESCRIPTION = "ntxt_Description";

        public static final String COLUMN_FILE_NAME = "nv_OriginalFileName";

        public static final String COLUMN_NFC_TAG = "nv_NfcTag";

        /**
         * int_TagStatusID again, here under the Java name COLUMN_STATUS_ID.
         */
        public static final String COLUMN_STATUS_ID = "int_TagStatusID";

        public static final String COLUMN_USER_STATUS_ID = "UserStatusID";

        public static final String COLUMN_USER_ROLE_ID = "UserRoleID";

        public static final String COLUMN_DATE_MODIFIED = "dt_DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * conferenceSessionsProjection reads all nine named columns of this table in declaration
     * order.
     */
    public static abstract class ConferenceSessionTable implements BaseColumns {
        public static final String TABLE_NAME = "ConferenceSession";

        /**
         * SessionID is the key DutyRosterTable.COLUMN_SESSION_ID refers to by equal name.
         */
        public static final String COLUMN_SESSION_ID = "SessionID";

        public static final String COLUMN_EVENT_ID = "EventID";

        /**
         * LocationID places a session at a location, the same string used by the enforcement
         * location tables.
         */
        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_SESSION_NAME = "SessionName";

        public static final String COLUMN_START_TIME = "StartTime";

        public static final String COLUMN_END_TIME = "EndTime";

        public static final String COLUMN_DESCRIPTION = "Description";

        /**
         * AccessMode and Capacity are named only in this table.
         */
        public static final String COLUMN_ACCESS_MODE = "AccessMode";

        public static final String COLUMN_CAPACITY = "Capacity";

    }

    /**
     * tbl_-style colour list; coloursProjection reads int_ColourID, nv_ColourName and
     * int_OrganisationID but not the localised name.
     */
    public static abstract class ColourTable implements BaseColumns {
        public static final String TABLE_NAME = "tbl_Colour";

        /**
         * int_ColourID matches TicketsToUploadTable.COLUMN_COLOUR_ID, while VehicleColourTable
         * uses the plain ColourID.
         */
        public static final String COLUMN_COLOUR_ID = "int_ColourID";

        public static final String COLUMN_COLOUR_NAME = "nv_ColourName";

        /**
         * nv_LocalisedColourName is not read by coloursProjection.
         */
        public static final String COLUMN_COLOUR_NAME_LOCALISED = "nv_LocalisedColourName";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Type of issue
     */
    public static abstract class IssueTypesTable implements BaseColumns {
        /**
         * IssueTypes holds a key, a description and a timestamp, and no other table names
         * IssueTypeID.
         */
        public static final String TABLE_NAME = "IssueTypes";

        /**
         * Referred to in code as COLUMN_ISSUE_TPYE_ID; the stored column name is IssueTypeID.
         */
        public static final String COLUMN_ISSUE_TPYE_ID = "IssueTypeID";

        public static final String COLUMN_DESC = "Description";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    /**
     * Issue sub types
     */
    public static abstract class IssueSubTypesTable implements BaseColumns {
        /**
         * IssueSubTypes uses the same three column strings as InspectionCheckIssueSubTypesTable
         * under a different table name.
         */
        public static final String TABLE_NAME = "IssueSubTypes";

        /**
         * IssueSubTypeID is also the column InspectionCheckItemPropertyIssuesTable uses, linking
         * an issue to a sub type by equal name.
         */
        public static final String COLUMN_ISSUE_SUB_TPYE_ID = "IssueSubTypeID";

        public static final String COLUMN_DESC = "Description";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    /**
     * Two columns, id and name; ResultID is the same string AlarmTable.COLUMN_RESULT_ID uses, and
     * alarmResultsProjection reads both columns.
     */
    public static abstract class AlarmResultTable implements BaseColumns {
        public static final String TABLE_NAME = "AlarmResult";

        public static final String COLUMN_ALARM_RESULT_ID = "ResultID";

        public static final String COLUMN_ALARM_RESULT_NAME = "ResultName";

    }

    /**
     * ActionID matches AlarmTable.COLUMN_ACTION_ID by equal name; alarmActionsProjection reads
     * both columns.
     */
    public static abstract class AlarmActionTable implements BaseColumns {
        public static final String TABLE_NAME = "AlarmAction";

        public static final String COLUMN_ALARM_ACTION_ID = "ActionID";

        public static final String COLUMN_ALARM_ACTION_NAME = "ActionName";

    }

    /**
     * Keyed by VisualID and tied to an alarm through AlarmID, with a file name and MIME type per
     * row.
     */
    public static abstract class AlarmVisualsTable implements BaseColumns {
        public static final String TABLE_NAME = "AlarmVisuals";

        public static final String COLUMN_VISUAL_ID = "VisualID";

        /**
         * The Java name has a double underscore; the column is AlarmID, the same string as
         * AlarmTable.COLUMN_ALARM__ID.
         */
        public static final String COLUMN_ALARM__ID = "AlarmID";

        public static final String COLUMN_FILE_NAME = "FileName";

        public static final String COLUMN_MIME_TYPE = "MimeType";

        /**
         * Is_Active uses the same underscore style as AlarmTable and the search tables.
         */
        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_TIME_STAMP = "TimeStamp";

    }

    /**
     * Each alarm row carries ids whose column names match the keys of AlarmTypeTable (TypeID),
     * AlarmResultTable (ResultID) and AlarmActionTable (ActionID), plus LocationID, EventID and
     * EnforcementZoneID.
     */
    public static abstract class AlarmTable implements BaseColumns {
        public static final String TABLE_NAME = "Alarm";

        public static final String COLUMN_ALARM__ID = "AlarmID";

        public static final String COLUMN_TYPE_ID = "TypeID";

        /**
         * SourceID has the same name as the search source and search category columns; no
         * alarm-specific source table is named in this contract.
         */
        public static final String COLUMN_SOURCE_ID = "SourceID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_RESULT_ID = "ResultID";

        public static final String COLUMN_ACTION_ID = "ActionID";

        public static final String COLUMN_EVENT_ID = "EventID";

        /**
         * Java name ZONE_ID, column EnforcementZoneID, the same string the enforcement location
         * and patrol beat tables use.
         */
        public static final String COLUMN_ZONE_ID = "EnforcementZoneID";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        /**
         * UserNotes and HHNotes are two separate text columns on one alarm row.
         */
        public static final String COLUMN_USER_NOTES = "UserNotes";

        public static final String COLUMN_HH_NOTES = "HHNotes";

        /**
         * The column is Severity, while SeverityTable keys its rows as SeverityID, a different
         * string.
         */
        public static final String COLUMN_SEVERITY = "Severity";

        public static final String COLUMN_ALARM_DATE_TIME = "AlarmDateTime";

        public static final String COLUMN_TIME_STAMP = "TimeStamp";

    }

    /**
     * The table name is Reasons, not AlarmReason; always use TABLE_NAME rather than deriving it
     * from the class name.
     */
    public static abstract class AlarmReasonTable implements BaseColumns {
        public static final String TABLE_NAME = "Reasons";

        public static final String COLUMN_ALARM_REASON_ID = "ReasonID";

        public static final String COLUMN_ALARM_DESCRIPTION = "Description";

    }

    /**
     * TypeID matches AlarmTable.COLUMN_TYPE_ID; alarmTypesProjection reads both columns.
     */
    public static abstract class AlarmTypeTable implements BaseColumns {
        public static final String TABLE_NAME = "AlarmType";

        public static final String COLUMN_ALARM_TYPE_ID = "TypeID";

        public static final String COLUMN_ALARM_TYPE_NAME = "TypeName";
    }

    /**
     * Keyed by TableName with update and delete timestamps and a FilterID;
     * RepLocalTableVersionsTable has exactly the same four column strings, so rows of the two line
     * up column by column for each table name.
     */
    public static abstract class RepServerTableVersionsTable implements BaseColumns {
        public static final String TABLE_NAME = "repServerTableVersions";

        public static final String COLUMN_TABLE_NAME = "TableName";

        public static final String COLUMN_UPDATED_TIME_STAMP = "UpdateTimeStamp";

        public static final String COLUMN_DELETE_TIME_STAMP = "DeleteTimeStamp";

        public static final String COLUMN_FILTER_ID = "FilterID";
    }

    /**
     * Same four column names as RepServerTableVersionsTable under the table name
     * repLocalTableVersions.
     */
    public static abstract class RepLocalTableVersionsTable implements BaseColumns {
        public static final String TABLE_NAME = "repLocalTableVersions";

        public static final String COLUMN_TABLE_NAME = "TableName";

        public static final String COLUMN_UPDATED_TIME_STAMP = "UpdateTimeStamp";

        public static final String COLUMN_DELETE_TIME_STAMP = "DeleteTimeStamp";

        public static final String COLUMN_FILTER_ID = "FilterID";
    }

    /**
     * Same thirteen columns as VehicleScheduleTable plus ChangeState, and
     * vehicleScheduleForUploadProjection reads all fourteen.
     */
    public static abstract class VehicleScheduleForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleScheduleForUpload";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_STATE_ID = "StateID";

        /**
         * HHID is the handheld id column name, the same string the route schedule, search and HHU
         * tables use.
         */
        public static final String COLUMN_HANDHELD_ID = "HHID";

        /**
         * DutyRosterIndividualID names a duty roster individual, whose own key column is
         * IndividualID, so a join pairs these two different names.
         */
        public static final String COLUMN_DUTYROSTER_INDIVIDUAL_ID = "DutyRosterIndividualID";

        /**
         * VehicleID links a schedule to VehicleTable by equal name.
         */
        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        /**
         * Here the server row version is the column Timestamp, not Version as in VehiclePhotoTable
         * and most others.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Timestamp";
    }

    /**
     * vehicleScheduleProjection reads eleven of the thirteen columns, leaving out DateModified and
     * Timestamp.
     */
    public static abstract class VehicleScheduleTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleSchedule";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        /**
         * PlanID matches VehiclePlanTable.COLUMN_PLAN_ID; the route and permit plan tables use the
         * same string for their own keys.
         */
        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_STATE_ID = "StateID";

        public static final String COLUMN_HANDHELD_ID = "HHID";

        public static final String COLUMN_DUTYROSTER_INDIVIDUAL_ID = "DutyRosterIndividualID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        /**
         * StatusTypeID appears on the vehicle, tracking, route and permit schedule tables with the
         * same spelling.
         */
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        /**
         * Timestamp here too, matching VehicleScheduleForUploadTable.COLUMN_SERVER_ROW_VERSION.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Timestamp";

    }

    /**
     * VehicleTypeID is the same string VehicleTable, VehiclePlanTable, PermitTypeTable,
     * RoutePlanTable, InspectionCheckListTable and the route schedule tables use.
     */
    public static abstract class VehicleTypeTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleType";

        public static final String COLUMN_TYPE_ID= "VehicleTypeID";

        public static final String COLUMN_TYPE_NAME = "TypeName";

    }

    /**
     * Unlike PersonPhotoTable, its device database column is DeviceDatabaseID without the int_
     * prefix; vehiclePhotoProjection reads seven columns and leaves out ChangeState and Version.
     */
    public static abstract class VehiclePhotoTable implements BaseColumns {
        public static final String TABLE_NAME = "VehiclePhoto";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_DATABASE_ID = "DeviceDatabaseID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        /**
         * Photograph is the same string PersonPhotoTable and HHUPhotoForUploadTable use for image
         * data.
         */
        public static final String COLUMN_PHOTOGRAPH = "Photograph";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        /**
         * StorageCardFileName matches the file name column of the person photo tables.
         */
        public static final String COLUMN_FILE_NAME = "StorageCardFileName";

        /**
         * IsPrimary is the same flag name used on person photo, tag, organisation and phone
         * tables.
         */
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Plain-named counterpart of ModelTable's int_ columns; MakeID ties a model to
     * VehicleMakeTable, and vehicleModelProjection reads all three columns.
     */
    public static abstract class VehicleModelTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleModel";

        public static final String COLUMN_MODEL_ID = "ModelID";

        public static final String COLUMN_MODEL_NAME = "ModelName";

        public static final String COLUMN_MAKE_ID = "MakeID";

    }

    /**
     * MakeID and MakeName, both read by vehicleMakesProjection; MakeTable holds its own list under
     * int_MakeID and nv_MakeName.
     */
    public static abstract class VehicleMakeTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleMake";

        public static final String COLUMN_MAKE_ID = "MakeID";

        public static final String COLUMN_MAKE_NAME = "MakeName";

    }

    /**
     * ColourID and ColourName without prefixes, separate from ColourTable's int_ColourID list.
     */
    public static abstract class VehicleColourTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleColour";

        public static final String COLUMN_COLOUR_ID= "ColourID";

        public static final String COLUMN_COLOUR_NAME = "ColourName";

    }

    /**
     * A plate type belongs to a category through int_VehiclePlateCategoryID, which is also
     * VehiclePlateCategoryTable's key name; plateTypesProjection reads id, name and category.
     */
    public static abstract class VehiclePlateTypeTable implements BaseColumns {
        public static final String TABLE_NAME= "tbl_VehiclePlateType";

        public static final String COLUMN_TYPE_ID= "int_VehiclePlateTypeID";

        public static final String COLUMN_TYPE_NAME= "nv_VehiclePlateType";

        /**
         * nv_LocalisedVehiclePlateType is not read by plateTypesProjection.
         */
        public static final String COLUMN_TYPE_NAME_LOCALISED= "nv_LocalisedVehiclePlateType";

        public static final String COLUMN_CATEGORY_ID= "int_VehiclePlateCategoryID";

        /**
         * int_TypeOrder holds an ordering value that plateTypesProjection does not read.
         */
        public static final String COLUMN_TYPE_ORDER= "int_TypeOrder";

        public static final String COLUMN_ORGANISATION_ID= "int_OrganisationID";

    }

    /**
     * A category belongs to a country through int_VehiclePlateCountryID, the key of
     * VehiclePlateCountryTable; plateCategoriesProjection reads id, name and country.
     */
    public static abstract class VehiclePlateCategoryTable implements BaseColumns {
        public static final String TABLE_NAME = "tbl_VehiclePlateCategory";

        public static final String COLUMN_CATEGORY_ID= "int_VehiclePlateCategoryID";

        public static final String COLUMN_CATEGORY_NAME= "nv_VehiclePlateCategory";

        public static final String COLUMN_CATEGORY_NAME_LOCALISED= "nv_LocalisedVehiclePlateCategory";

        public static final String COLUMN_COUNTRY_ID = "int_VehiclePlateCountryID";

        public static final String COLUMN_ORGANISATION_ID= "int_OrganisationID";

        /**
         * int_CategoryOrder is the category counterpart of int_TypeOrder and int_CountryOrder.
         */
        public static final String COLUMN_CATEGORY_ORDER= "int_CategoryOrder";

        /**
         * nv_mParkPlateCategory pairs with nv_mParkPlateCountry on the country table.
         */
        public static final String COLUMN_MPARK_PLATE_CATEGORY= "nv_mParkPlateCategory";

    }

    /**
     * plateCountriesProjection reads only the id and the name of this table.
     */
    public static abstract class VehiclePlateCountryTable implements BaseColumns {
        public static final String TABLE_NAME = "tbl_VehiclePlateCountry";

        /**
         * int_VehiclePlateCountryID is also TicketsToUploadTable.COLUMN_VEHICLE_PLATE_COUNTRY_ID,
         * as the category and type ids are on that table.
         */
        public static final String COLUMN_COUNTRY_ID= "int_VehiclePlateCountryID";

        public static final String COLUMN_COUNTRY_NAME= "nv_VehiclePlateCountry";

        public static final String COLUMN_LOCALISED_PLATE_COUNTRY= "nv_LocalisedVehiclePlateCountry";

        public static final String COLUMN_COUNTRY_ORDER= "int_CountryOrder";

        public static final String COLUMN_ORGANISATION_ID= "int_OrganisationID";

        public static final String COLUMN_MPARK_PLATE_COUNTRY= "nv_mParkPlateCountry";

    }

    /**
     * vehiclePlanProjection reads seven columns and leaves out Version.
     */
    public static abstract class VehiclePlanTable implements BaseColumns {
        public static final String TABLE_NAME = "VehiclePlan";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_EVENT_ID  = "EventID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        /**
         * PlanNumber is named only in this table; RoutePlanTable calls its counterpart Number.
         */
        public static final String COLUMN_PLAN_NUMBER = "PlanNumber";

        /**
         * The Java names say SERVER_START and SERVER_END, but the columns are plain StartTime and
         * EndTime.
         */
        public static final String COLUMN_SERVER_START_TIME = "StartTime";

        public static final String COLUMN_SERVER_END_TIME = "EndTime";

        /**
         * Version is the column vehiclePlanProjection stops short of.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }

    /**
     * VehicleCurrentStatusTable's six columns plus ChangeState and TimeStamp;
     * vehicleCurrentStatusForUploadProjection reads all eight.
     */
    public static abstract class VehicleCurrentStatusUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleCurrentStatusForUpload";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        /**
         * PermitID ties a vehicle status to PermitTable by equal name.
         */
        public static final String COLUMN_PERMIT_ID  = "PermitID";

        /**
         * CurrentScheduleID, a different string from the ScheduleID key of the schedule tables, so
         * a join names both.
         */
        public static final String COLUMN_CURRENT_SCHEDULE_ID  = "CurrentScheduleID";

        public static final String COLUMN_STATUS_TYPE_ID  = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * vehicleCurrentStatusProjection reads all six named columns in declaration order.
     */
    public static abstract class VehicleCurrentStatusTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleCurrentStatus";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_PERMIT_ID  = "PermitID";

        public static final String COLUMN_CURRENT_SCHEDULE_ID  = "CurrentScheduleID";

        public static final String COLUMN_STATUS_TYPE_ID  = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }

    /**
     * VehicleTable's ten columns plus ChangeState, TimeStamp, three Is_ flags and OrganisationID;
     * vehiclesForUploadProjection reads the first twelve in declaration order and leaves out the
     * Is_ flags and OrganisationID.
     */
    public static abstract class VehicleForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "VehicleForUpload";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        /**
         * PlateNumber is plain here, while TicketsToUploadTable stores a plate as nv_RegNum.
         */
        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";

        public static final String COLUMN_MAKE_ID = "MakeID";

        public static final String COLUMN_MODEL_ID = "ModelID";

        public static final String COLUMN_COLOUR_ID = "ColourID";

        public static final String COLUMN_DATE_ADDED = "DateAdded";

        /**
         * XmlParams is the same column name VehicleTable and PermitTypeTable use.
         */
        public static final String COLUMN_XML_PARAMS = "XmlParams";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * Is_Tracking, Is_CarPark and Is_VAPPS exist only on this upload table, not on
         * VehicleTable.
         */
        public static final String COLUMN_IS_TRACKING = "Is_Tracking";

        public static final String COLUMN_IS_CARPARK = "Is_CarPark";

        public static final String COLUMN_IS_VAPPS = "Is_VAPPS";

        /**
         * OrganisationID is also upload-only here; VehicleTable has no organisation column.
         */
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    /**
     * vehicleProjection reads eight columns, VehicleID to XmlParams, and leaves out Version and
     * DateModified.
     */
    public static abstract class VehicleTable implements BaseColumns {
        public static final String TABLE_NAME = "Vehicle";

        /**
         * VehicleID is the key the schedule, status, photo and event vehicle tables refer to by
         * equal name.
         */
        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";

        public static final String COLUMN_MAKE_ID = "MakeID";

        public static final String COLUMN_MODEL_ID = "ModelID";

        public static final String COLUMN_COLOUR_ID = "ColourID";

        public static final String COLUMN_DATE_ADDED = "DateAdded";

        public static final String COLUMN_XML_PARAMS = "XmlParams";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";
    }

    /**
     * Tracks a vehicle's position in a schedule through ScheduleRouteID and CurrentScheduleID.
     */
    public static abstract class TrackingCurrentStatusTable implements BaseColumns {
        public static final String TABLE_NAME = "TrackingCurrentStatus";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        /**
         * ScheduleRouteID matches the key of ScheduleRouteTable, exposed there as COLUMN_ID.
         */
        public static final String COLUMN_SCHEDULE_ROUTE_ID = "ScheduleRouteID";

        /**
         * The Java name SCHEDULE_ID maps to CurrentScheduleID, the string
         * VehicleCurrentStatusTable exposes as COLUMN_CURRENT_SCHEDULE_ID.
         */
        public static final String COLUMN_SCHEDULE_ID  = "CurrentScheduleID";

        public static final String COLUMN_STATUS_TYPE_ID  = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }


    /**
     * The tracking status columns plus ChangeState and TimeStamp;
     * trackingCurrentStatusForUploadProjection reads seven of the eight, leaving out TimeStamp,
     * and lists CurrentScheduleID before ScheduleRouteID.
     */
    public static abstract class TrackingCurrentStatusUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "TrackingCurrentStatusForUpload";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_SCHEDULE_ROUTE_ID = "ScheduleRouteID";

        public static final String COLUMN_SCHEDULE_ID  = "CurrentScheduleID";

        public static final String COLUMN_STATUS_TYPE_ID  = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Sixteen columns; routeScheduleForUploadProjection reads fifteen, leaving out TimeStamp, and
     * places StatusTypeID between PlanStart and PlanEnd, so positions there do not follow
     * declaration order.
     */
    public static abstract class RouteScheduleForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "RouteScheduleForUpload";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_EVENT_ID = "EventID";

        /**
         * HHID and DutyRosterIndividualID use the same strings as the vehicle schedule tables.
         */
        public static final String COLUMN_HHID  = "HHID";

        public static final String COLUMN_DRI_ID  = "DutyRosterIndividualID";

        /**
         * RouteID matches the key of RouteTable and the route columns of RoutePlanTable and
         * EventRouteTable.
         */
        public static final String COLUMN_ROUTE_ID = "RouteID";

        public static final String COLUMN_VEHICLE_TYPE_ID  = "VehicleTypeID";

        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * VehicleID is declared last here and is also the last entry of
         * routeScheduleForUploadProjection.
         */
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
    }

    /**
     * Same column strings as RouteScheduleForUploadTable without ChangeState and TimeStamp.
     */
    public static abstract class RouteScheduleTable implements BaseColumns {
        public static final String TABLE_NAME = "RouteSchedule";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_HHID  = "HHID";

        public static final String COLUMN_DRI_ID  = "DutyRosterIndividualID";

        public static final String COLUMN_ROUTE_ID = "RouteID";

        public static final String COLUMN_VEHICLE_TYPE_ID  = "VehicleTypeID";

        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";
    }

    /**
     * Links a schedule to a route with an IsPlanned flag and planned and actual times; the upload
     * twin adds ChangeState and TimeStamp.
     */
    public static abstract class ScheduleRouteForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "ScheduleRouteForUpload";

        /**
         * ScheduleRouteID is the key TrackingCurrentStatusTable refers to by equal name.
         */
        public static final String COLUMN_ID = "ScheduleRouteID";

        public static final String COLUMN_SCHEDULE_ID  = "ScheduleID";

        public static final String COLUMN_ROUTE_ID = "RouteID";

        /**
         * IsPlanned sits beside the planned and actual time columns on each schedule route row.
         */
        public static final String COLUMN_IS_PLANNED = "IsPlanned";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME  = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED  = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Same nine column strings as ScheduleRouteForUploadTable without ChangeState and TimeStamp.
     */
    public static abstract class ScheduleRouteTable implements BaseColumns {
        public static final String TABLE_NAME = "ScheduleRoute";

        public static final String COLUMN_ID = "ScheduleRouteID";

        public static final String COLUMN_SCHEDULE_ID  = "ScheduleID";

        public static final String COLUMN_ROUTE_ID = "RouteID";

        public static final String COLUMN_IS_PLANNED = "IsPlanned";

        public static final String COLUMN_PLAN_START_TIME = "PlanStart";

        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";

        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";

        public static final String COLUMN_ACTUAL_END_TIME  = "ActualEnd";

        public static final String COLUMN_DATE_MODIFIED  = "DateModified";

    }


    /**
     * Fewer columns than QATable under partly different names: GPS_Lat and GPS_Long for Latitude
     * and Longitude, StatusID for QAStatusID, and no ZoneID, EventID, PersonID, Notes or Accuracy.
     */
    public static abstract class QATableUpload implements BaseColumns {
        public static final String TABLE_NAME = "QAForUpload";

        public static final String COLUMN_QA_ID = "QAID";

        public static final String COLUMN_DATE_CHECKED = "DateChecked";

        /**
         * Same Java name as QATable.COLUMN_QA_STATUS_ID, but the string is StatusID, so a value
         * copied between the tables must go through each class's own constant.
         */
        public static final String COLUMN_QA_STATUS_ID = "StatusID";

        /**
         * GPS_Lat and GPS_Long differ from QATable's Latitude and Longitude even though the Java
         * names match.
         */
        public static final String COLUMN_GPS_LATITUDE = "GPS_Lat";

        public static final String COLUMN_GPS_LONGITUDE = "GPS_Long";

        public static final String COLUMN_PHOTOTAKEN = "PhotoTaken";

        public static final String COLUMN_CHANGESTATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * qaprojection reads QAID, QAStatusID and TimeStamp only.
     */
    public static abstract class QATable implements BaseColumns {
        public static final String TABLE_NAME = "QA";

        public static final String COLUMN_QA_ID = "QAID";

        /**
         * ZoneID matches the key of EnforcementZoneTable by equal name.
         */
        public static final String COLUMN_ZONE_ID = "ZoneID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * QAStatusID matches QAStatusTable.COLUMN_STATUS_ID, linking a QA row to its status.
         */
        public static final String COLUMN_QA_STATUS_ID = "QAStatusID";

        public static final String COLUMN_NOTES = "Notes";

        public static final String COLUMN_DATE_CHECKED = "DateChecked";

        public static final String COLUMN_GPS_LATITUDE = "Latitude";

        public static final String COLUMN_GPS_LONGITUDE = "Longitude";

        /**
         * Accuracy is named here but not on the upload table.
         */
        public static final String COLUMN_ACCURACY = "Accuracy";

        public static final String COLUMN_PHOTOTAKEN = "PhotoTaken";

        public static final String COLUMN_CHANGESTATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * qaTypeprojection reads QATypeID, TypeName and TimeStamp, leaving out OrganisationID.
     */
    public static abstract class QATypeTable implements BaseColumns {
        public static final String TABLE_NAME = "QAType";

        public static final String COLUMN_TYPE_ID = "QATypeID";

        public static final String COLUMN_TYPE_NAME = "TypeName";

        /**
         * Named COLUMN_ORG_ID in code; the stored column is OrganisationID.
         */
        public static final String COLUMN_ORG_ID = "OrganisationID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Same four column strings as QAPhotoTable under the table name QAPhotoForUpload, with no
     * ChangeState column.
     */
    public static abstract class QAPhotoTableUpload implements BaseColumns {
        public static final String TABLE_NAME = "QAPhotoForUpload";

        public static final String COLUMN_QAID = "QAID";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_PHOTO = "Photo";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * qaPhotoprojection reads all four columns but puts PhotoID before QAID.
     */
    public static abstract class QAPhotoTable implements BaseColumns {
        public static final String TABLE_NAME = "QAPhoto";

        public static final String COLUMN_QAID = "QAID";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_PHOTO = "Photo";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * qaStatusProjection reads four of the six columns, not Color or IsGood.
     */
    public static abstract class QAStatusTable implements BaseColumns {
        public static final String TABLE_NAME = "QAStatus";

        public static final String COLUMN_STATUS_ID = "QAStatusID";

        public static final String COLUMN_STATUS_NAME = "StatusName";

        /**
         * QATypeID ties a status to QATypeTable by equal name.
         */
        public static final String COLUMN_QA_TYPE_ID = "QATypeID";

        /**
         * Color and IsGood are the two columns qaStatusProjection leaves out.
         */
        public static final String COLUMN_COLOR = "Color";

        public static final String COLUMN_IS_GOOD = "IsGood";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }


    /**
     * PermitZoneID matches PermitTable.COLUMN_PERMIT_ZONE_ID by equal name.
     */
    public static abstract class PermitZoneTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitZone";

        public static final String COLUMN_ZONE_ID = "PermitZoneID";

        public static final String COLUMN_ZONE_NAME = "ZoneName";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

    }

    /**
     * permitTypesProjection reads all five columns, with OrganisationID and VehicleTypeID swapped.
     */
    public static abstract class PermitTypeTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitType";

        public static final String COLUMN_TYPE_ID = "PermitTypeID";

        public static final String COLUMN_TYPE_NAME = "TypeName";

        /**
         * VehicleTypeID links a permit type to VehicleTypeTable.
         */
        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_XML_PARAMS = "XmlParams";

    }

    /**
     * StageID matches PermitTable.COLUMN_STAGE_ID, and permitStagesProjection reads all four
     * columns.
     */
    public static abstract class PermitStageTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitStage";

        public static final String COLUMN_STAGE_ID = "StageID";

        public static final String COLUMN_STAGE_NAME = "StageName";

        public static final String COLUMN_STAGE_DESCRIPTION  = "StageDescription";

        public static final String COLUMN_STAGE_COLOUR  = "StageColour";

    }

    /**
     * PermitScheduleTable's nine columns plus ChangeState.
     */
    public static abstract class PermitScheduleForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitScheduleForUpload";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        public static final String COLUMN_PERMIT_ID = "PermitID";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";

        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";

        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Every column here is also in permitSchedulesColumnList, in declaration order.
     */
    public static abstract class PermitScheduleTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitSchedule";

        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";

        public static final String COLUMN_PERMIT_ID = "PermitID";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";

        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";

        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }


    /**
     * Pairs an event, location, permit type and company with a count, a time window and charges.
     */
    public static abstract class PermitPlanTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitPlan";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_PERMIT_TYPE_ID = "PermitTypeID";

        /**
         * CompanyID matches CompanyTable and EmployeeTable by equal name.
         */
        public static final String COLUMN_COMPANY_ID = "CompanyID";

        public static final String COLUMN_PLAN_COUNT = "PlanCount";

        public static final String COLUMN_START_TIME = "StartTime";

        public static final String COLUMN_END_TIME = "EndTime";

        public static final String COLUMN_CHARGES = "Charges";

        /**
         * COLUMN_TIMESTAMP maps to the column Version, and permitPlansProjection does not read it.
         */
        public static final String COLUMN_TIMESTAMP = "Version";
    }

    /**
     * permitOwnerProjection reads OwnerId, PermitID and Name; LastName and FirstName are not read.
     */
    public static abstract class PermitOwnerTable implements BaseColumns {
        public static final String TABLE_NAME = "PermitOwner";

        public static final String COLUMN_PERMIT_ID = "PermitID";

        /**
         * OwnerId ends in a lower-case d, unlike the ...ID columns elsewhere; the constant holds
         * the exact spelling.
         */
        public static final String COLUMN_OWNER_ID = "OwnerId";

        public static final String COLUMN_OWNER_NAME = "Name";

        public static final String COLUMN_LAST_NAME = "LastName";

        public static final String COLUMN_FIRST_NAME = "FirstName";
    }

    /**
     * permitsProjection reads fourteen of the seventeen columns and leaves out Version,
     * DateModified and ChangeState.
     */
    public static abstract class PermitTable implements BaseColumns {
        public static final String TABLE_NAME = "Permit";

        public static final String COLUMN_PERMIT_ID = "PermitID";

        public static final String COLUMN_PERMIT_NUMBER = "PermitNumber";

        public static final String COLUMN_PERMIT_TYPE_ID = "PermitTypeID";

        public static final String COLUMN_PERMIT_ZONE_ID = "PermitZoneID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_STAGE_ID = "StageID";

        /**
         * The Java name CREATED_BY maps to CreatedByPersonID, a person id column.
         */
        public static final String COLUMN_CREATED_BY = "CreatedByPersonID";

        public static final String COLUMN_NEXT_STAGE_DATE = "NextStageDate";

        public static final String COLUMN_DATE_OF_APPLICATION = "DateOfApplication";

        public static final String COLUMN_DATE_ISSUED = "DateIssued";

        public static final String COLUMN_VALID_UNTIL = "ValidUntil";

        /**
         * Cost, extra cost and balance are three separate columns, and nothing here derives one
         * from the others.
         */
        public static final String COLUMN_PERMIT_COST = "PermitCost";

        public static final String COLUMN_PERMIT_COST_EXTRA = "PermitCostExtra";

        public static final String COLUMN_PERMIT_COST_BALANCE = "PermitCostBalance";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        /**
         * ChangeState sits on Permit itself; this contract names no PermitForUpload table.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    //
    // Table Permits
    //
    public static String[] permitsProjection = {
            PermitTable.COLUMN_PERMIT_ID,
            PermitTable.COLUMN_PERMIT_NUMBER,
            PermitTable.COLUMN_PERMIT_TYPE_ID,
            PermitTable.COLUMN_PERMIT_ZONE_ID,
            PermitTable.COLUMN_EVENT_ID,
            PermitTable.COLUMN_STAGE_ID,
            PermitTable.COLUMN_CREATED_BY,
            PermitTable.COLUMN_NEXT_STAGE_DATE,
            PermitTable.COLUMN_DATE_OF_APPLICATION,
            PermitTable.COLUMN_DATE_ISSUED,
            PermitTable.COLUMN_VALID_UNTIL,
            PermitTable.COLUMN_PERMIT_COST,
            PermitTable.COLUMN_PERMIT_COST_EXTRA,
            PermitTable.COLUMN_PERMIT_COST_BALANCE,
            };

    /**
     * Lists OwnerId first although PermitID is declared first in PermitOwnerTable; with a
     * projection, a cursor returns columns in the array's order, so index 0 is OwnerId, 1 PermitID
     * and 2 Name. The trailing comma adds no element.
     */
    public static String[] permitOwnerProjection = {
            PermitOwnerTable.COLUMN_OWNER_ID,
            PermitOwnerTable.COLUMN_PERMIT_ID,
            PermitOwnerTable.COLUMN_OWNER_NAME,

    };
    /**
     * Nine PermitPlanTable columns in declaration order, ending at Charges as index 8; the Version
     * column behind PermitPlanTable.COLUMN_TIMESTAMP is not read.
     */
    public static String[] permitPlansProjection = {
            PermitPlanTable.COLUMN_PLAN_ID,
            PermitPlanTable.COLUMN_EVENT_ID,
            PermitPlanTable.COLUMN_LOCATION_ID,
            PermitPlanTable.COLUMN_PERMIT_TYPE_ID,
            PermitPlanTable.COLUMN_COMPANY_ID,
            PermitPlanTable.COLUMN_PLAN_COUNT,
            PermitPlanTable.COLUMN_START_TIME,
            PermitPlanTable.COLUMN_END_TIME,
            PermitPlanTable.COLUMN_CHARGES,

    };
    /**
     * Named ColumnList rather than Projection, but holds all nine PermitScheduleTable columns in
     * declaration order, ScheduleID at index 0 through Version at 8.
     */
    public static String[] permitSchedulesColumnList = {
            PermitScheduleTable.COLUMN_SCHEDULE_ID,
            PermitScheduleTable.COLUMN_PERMIT_ID,
            PermitScheduleTable.COLUMN_PLAN_ID,
            PermitScheduleTable.COLUMN_VEHICLE_ID,
            PermitScheduleTable.COLUMN_PLAN_START_TIME,
            PermitScheduleTable.COLUMN_PLAN_END_TIME,
            PermitScheduleTable.COLUMN_STATUS_TYPE_ID,
            PermitScheduleTable.COLUMN_DATE_MODIFIED,
            PermitScheduleTable.COLUMN_SERVER_ROW_VERSION,

    };

    /**
     * All four PermitStageTable columns, StageID at index 0 and StageColour at 3.
     */
    public static String[] permitStagesProjection = {
            PermitStageTable.COLUMN_STAGE_ID,
            PermitStageTable.COLUMN_STAGE_NAME,
            PermitStageTable.COLUMN_STAGE_DESCRIPTION,
            PermitStageTable.COLUMN_STAGE_COLOUR,

    };
    /**
     * Holds all five PermitTypeTable columns, with OrganisationID at index 2 and VehicleTypeID at
     * 3, the reverse of their declaration order.
     */
    public static String[] permitTypesProjection = {
            PermitTypeTable.COLUMN_TYPE_ID,
            PermitTypeTable.COLUMN_TYPE_NAME,
            PermitTypeTable.COLUMN_ORGANISATION_ID,
            PermitTypeTable.COLUMN_VEHICLE_TYPE_ID,
            PermitTypeTable.COLUMN_XML_PARAMS,

    };
    /**
     * Four of six QAStatusTable columns; Color and IsGood are not returned, and index 3 is
     * TimeStamp.
     */
    public static String[] qaStatusProjection = {
            QAStatusTable.COLUMN_STATUS_ID,
            QAStatusTable.COLUMN_STATUS_NAME,
            QAStatusTable.COLUMN_QA_TYPE_ID,
            QAStatusTable.COLUMN_TIMESTAMP,
    };


    /**
     * PhotoID comes before QAID here, so index 0 is PhotoID, 1 QAID, 2 Photo and 3 TimeStamp.
     */
    public static String[] qaPhotoprojection = {
            QAPhotoTable.COLUMN_PHOTO_ID,
            QAPhotoTable.COLUMN_QAID,
            QAPhotoTable.COLUMN_PHOTO,
            QAPhotoTable.COLUMN_TIMESTAMP,
    };


    //
    // Table types
    //
    public static String[] qaTypeprojection = {
            QATypeTable.COLUMN_TYPE_ID,
            QATypeTable.COLUMN_TYPE_NAME,
            QATypeTable.COLUMN_TIMESTAMP,
    };


    /**
     * Only QAID, QAStatusID and TimeStamp, three of QATable's thirteen columns, at indexes 0 to 2.
     */
    public static String[] qaprojection = {
            QATable.COLUMN_QA_ID,
            QATable.COLUMN_QA_STATUS_ID,
            QATable.COLUMN_TIMESTAMP,
    };

    //
    // Table Schedule Route
    //
    public static String[] scheduleRouteProjection = {
            ScheduleRouteTable.COLUMN_ID,
            ScheduleRouteTable.COLUMN_SCHEDULE_ID,
            ScheduleRouteTable.COLUMN_ROUTE_ID,
            ScheduleRouteTable.COLUMN_IS_PLANNED,
            ScheduleRouteTable.COLUMN_DATE_MODIFIED,
            ScheduleRouteTable.COLUMN_PLAN_START_TIME,
            ScheduleRouteTable.COLUMN_PLAN_END_TIME,
            ScheduleRouteTable.COLUMN_ACTUAL_START_TIME,
            ScheduleRouteTable.COLUMN_ACTUAL_END_TIME,
            ScheduleRouteTable.COLUMN_DATE_MODIFIED,
    };

    //
    // Table Schedule route upload
    //
    public static String[] scheduleRouteForUploadProjection = {
            ScheduleRouteForUploadTable.COLUMN_ID,
            ScheduleRouteForUploadTable.COLUMN_SCHEDULE_ID,
            ScheduleRouteForUploadTable.COLUMN_ROUTE_ID,
            ScheduleRouteForUploadTable.COLUMN_IS_PLANNED,
            ScheduleRouteForUploadTable.COLUMN_DATE_MODIFIED,
            ScheduleRouteForUploadTable.COLUMN_PLAN_START_TIME,
            ScheduleRouteForUploadTable.COLUMN_PLAN_END_TIME,
            ScheduleRouteForUploadTable.COLUMN_ACTUAL_START_TIME,
            ScheduleRouteForUploadTable.COLUMN_ACTUAL_END_TIME,
            ScheduleRouteForUploadTable.COLUMN_DATE_MODIFIED,
            ScheduleRouteForUploadTable.COLUMN_CHANGE_STATE,
    };
    //
    // Table Route Schedule For Upload
    //
    public static String[] routeScheduleForUploadProjection = {
            RouteScheduleForUploadTable.COLUMN_SCHEDULE_ID,
            RouteScheduleForUploadTable.COLUMN_PLAN_ID,
            RouteScheduleForUploadTable.COLUMN_EVENT_ID,
            RouteScheduleForUploadTable.COLUMN_DRI_ID,
            RouteScheduleForUploadTable.COLUMN_ROUTE_ID,
            RouteScheduleForUploadTable.COLUMN_VEHICLE_TYPE_ID,
            RouteScheduleForUploadTable.COLUMN_DATE_MODIFIED,
            RouteScheduleForUploadTable.COLUMN_PLAN_START_TIME,
            RouteScheduleForUploadTable.COLUMN_STATUS_TYPE_ID,
            RouteScheduleForUploadTable.COLUMN_PLAN_END_TIME,
            RouteScheduleForUploadTable.COLUMN_ACTUAL_START_TIME,
            RouteScheduleForUploadTable.COLUMN_ACTUAL_END_TIME,
            RouteScheduleForUploadTable.COLUMN_HHID,
            RouteScheduleForUploadTable.COLUMN_CHANGE_STATE,
            RouteScheduleForUploadTable.COLUMN_VEHICLE_ID,
    };

    //
    // Table Tracking Status For Upload
    //
    public static String[] trackingCurrentStatusForUploadProjection = {
            TrackingCurrentStatusUploadTable.COLUMN_VEHICLE_ID,
            TrackingCurrentStatusUploadTable.COLUMN_SCHEDULE_ID,
            TrackingCurrentStatusUploadTable.COLUMN_SCHEDULE_ROUTE_ID,
            TrackingCurrentStatusUploadTable.COLUMN_STATUS_TYPE_ID,
            TrackingCurrentStatusUploadTable.COLUMN_DATE_MODIFIED,
            TrackingCurrentStatusUploadTable.COLUMN_SERVER_ROW_VERSION,
            TrackingCurrentStatusUploadTable.COLUMN_CHANGE_STATE,
    };


    //
    // Table vehicles
    //
    public static String[] vehicleProjection = {
            VehicleTable.COLUMN_VEHICLE_ID,
            VehicleTable.COLUMN_VEHICLE_TYPE_ID,
            VehicleTable.COLUMN_PLATE_NUMBER,
            VehicleTable.COLUMN_MAKE_ID,
            VehicleTable.COLUMN_MODEL_ID,
            VehicleTable.COLUMN_COLOUR_ID,
            VehicleTable.COLUMN_DATE_ADDED,
            VehicleTable.COLUMN_XML_PARAMS
    };

    //
    // Table vehicles for upload
    //
    public static String[] vehiclesForUploadProjection = {
            VehicleForUploadTable.COLUMN_VEHICLE_ID,
            VehicleForUploadTable.COLUMN_VEHICLE_TYPE_ID,
            VehicleForUploadTable.COLUMN_PLATE_NUMBER,
            VehicleForUploadTable.COLUMN_MAKE_ID,
            VehicleForUploadTable.COLUMN_MODEL_ID,
            VehicleForUploadTable.COLUMN_COLOUR_ID,
            VehicleForUploadTable.COLUMN_DATE_ADDED,
            VehicleForUploadTable.COLUMN_XML_PARAMS,
            VehicleForUploadTable.COLUMN_SERVER_ROW_VERSION,
            VehicleForUploadTable.COLUMN_DATE_MODIFIED,
            VehicleForUploadTable.COLUMN_CHANGE_STATE,
            VehicleForUploadTable.COLUMN_TIMESTAMP,
    };

    //
    // Table vehicles current status
    //
    public static String[] vehicleCurrentStatusProjection = {
            VehicleCurrentStatusTable.COLUMN_VEHICLE_ID,
            VehicleCurrentStatusTable.COLUMN_PERMIT_ID,
            VehicleCurrentStatusTable.COLUMN_CURRENT_SCHEDULE_ID,
            VehicleCurrentStatusTable.COLUMN_STATUS_TYPE_ID,
            VehicleCurrentStatusTable.COLUMN_DATE_MODIFIED,
            VehicleCurrentStatusTable.COLUMN_SERVER_ROW_VERSION
    };

    //
    // Table vehicles current status for upload
    //
    public static String[] vehicleCurrentStatusForUploadProjection = {
            VehicleCurrentStatusUploadTable.COLUMN_VEHICLE_ID,
            VehicleCurrentStatusUploadTable.COLUMN_PERMIT_ID,
            VehicleCurrentStatusUploadTable.COLUMN_CURRENT_SCHEDULE_ID,
            VehicleCurrentStatusUploadTable.COLUMN_STATUS_TYPE_ID,
            VehicleCurrentStatusUploadTable.COLUMN_DATE_MODIFIED,
            VehicleCurrentStatusUploadTable.COLUMN_SERVER_ROW_VERSION,
            VehicleCurrentStatusUploadTable.COLUMN_CHANGE_STATE,
            VehicleCurrentStatusUploadTable.COLUMN_TIMESTAMP,
    };

    //
    // Table Vehicle Plan
    //
    public static String[] vehiclePlanProjection = {
            VehiclePlanTable.COLUMN_PLAN_ID,
            VehiclePlanTable.COLUMN_EVENT_ID,
            VehiclePlanTable.COLUMN_LOCATION_ID,
            VehiclePlanTable.COLUMN_VEHICLE_TYPE_ID,
            VehiclePlanTable.COLUMN_PLAN_NUMBER,
            VehiclePlanTable.COLUMN_SERVER_START_TIME,
            VehiclePlanTable.COLUMN_SERVER_END_TIME,
    };


    //
    // Table Vehicle Colour
    //
    public static String[] vehicleColourProjection = {
            VehicleColourTable.COLUMN_COLOUR_ID,
            VehicleColourTable.COLUMN_COLOUR_NAME,
    };

    //
    // Table Vehicle Makes
    //
    public static String[] vehicleMakesProjection = {
            VehicleMakeTable.COLUMN_MAKE_ID,
            VehicleMakeTable.COLUMN_MAKE_NAME,
    };

    //
    // Table Vehicle Models
    //
    public static String[] vehicleModelProjection = {
            VehicleModelTable.COLUMN_MODEL_ID,
            VehicleModelTable.COLUMN_MODEL_NAME,
            VehicleModelTable.COLUMN_MAKE_ID,
    };

    //
    // Table Vehicle Types
    //
    public static String[] vehicleTypesProjection = {
            VehicleTypeTable.COLUMN_TYPE_ID,
            VehicleTypeTable.COLUMN_TYPE_NAME,
    };

    //
    // Table vehicle photos
    //
    public static String[] vehiclePhotoProjection = {
            VehiclePhotoTable.COLUMN_PHOTO_ID,
            VehiclePhotoTable.COLUMN_DATABASE_ID,
            VehiclePhotoTable.COLUMN_VEHICLE_ID,
            VehiclePhotoTable.COLUMN_PHOTOGRAPH,
            VehiclePhotoTable.COLUMN_DATE_MODIFIED,
            VehiclePhotoTable.COLUMN_FILE_NAME,
            VehiclePhotoTable.COLUMN_IS_PRIMARY
    };

    //
    // Table vehicle schedule
    //
    public static String[] vehicleScheduleProjection = {
            VehicleScheduleTable.COLUMN_SCHEDULE_ID,
            VehicleScheduleTable.COLUMN_PLAN_ID,
            VehicleScheduleTable.COLUMN_STATE_ID,
            VehicleScheduleTable.COLUMN_HANDHELD_ID,
            VehicleScheduleTable.COLUMN_DUTYROSTER_INDIVIDUAL_ID,
            VehicleScheduleTable.COLUMN_VEHICLE_ID,
            VehicleScheduleTable.COLUMN_STATUS_TYPE_ID,
            VehicleScheduleTable.COLUMN_PLAN_START_TIME,
            VehicleScheduleTable.COLUMN_PLAN_END_TIME,
            VehicleScheduleTable.COLUMN_ACTUAL_START_TIME,
            VehicleScheduleTable.COLUMN_ACTUAL_END_TIME
    };

    //
    // Table vehicle schedule for upload
    //
    public static String[] vehicleScheduleForUploadProjection = {
            VehicleScheduleForUploadTable.COLUMN_SCHEDULE_ID,
            VehicleScheduleForUploadTable.COLUMN_PLAN_ID,
            VehicleScheduleForUploadTable.COLUMN_STATE_ID,
            VehicleScheduleForUploadTable.COLUMN_HANDHELD_ID,
            VehicleScheduleForUploadTable.COLUMN_DUTYROSTER_INDIVIDUAL_ID,
            VehicleScheduleForUploadTable.COLUMN_VEHICLE_ID,
            VehicleScheduleForUploadTable.COLUMN_STATUS_TYPE_ID,
            VehicleScheduleForUploadTable.COLUMN_PLAN_START_TIME,
            VehicleScheduleForUploadTable.COLUMN_PLAN_END_TIME,
            VehicleScheduleForUploadTable.COLUMN_ACTUAL_START_TIME,
            VehicleScheduleForUploadTable.COLUMN_ACTUAL_END_TIME,
            VehicleScheduleForUploadTable.COLUMN_DATE_MODIFIED,
            VehicleScheduleForUploadTable.COLUMN_CHANGE_STATE,
            VehicleScheduleForUploadTable.COLUMN_SERVER_ROW_VERSION,
    };

    //
    // Table voucher currencies
    //
    public static String[] voucherCurrencyTypeprojection = {
            VoucherCurrencyTable.COLUMN_CURRENCY_ID,
            VoucherCurrencyTable.COLUMN_ORGANISATION_ID,
            VoucherCurrencyTable.COLUMN_CURRENCY_NAME,
    };

    //
    // Table alarm types
    //
    public static String[] alarmTypesProjection = {
            AlarmTypeTable.COLUMN_ALARM_TYPE_ID,
            AlarmTypeTable.COLUMN_ALARM_TYPE_NAME,
    };

    //
    // Table reasons
    //
    public static String[] alarmReasonsProjection = {
            AlarmReasonTable.COLUMN_ALARM_REASON_ID,
            AlarmReasonTable.COLUMN_ALARM_DESCRIPTION,
    };

    //
    // Table alarm action
    //
    public static String[] alarmActionsProjection = {
            AlarmActionTable.COLUMN_ALARM_ACTION_ID,
            AlarmActionTable.COLUMN_ALARM_ACTION_NAME,
    };

    //
    // Table alarm result
    //
    public static String[] alarmResultsProjection = {
            AlarmResultTable.COLUMN_ALARM_RESULT_ID,
            AlarmResultTable.COLUMN_ALARM_RESULT_NAME,
    };

    //
    // Table Colours
    //
    public static String[] coloursProjection = {
            ColourTable.COLUMN_COLOUR_ID,
            ColourTable.COLUMN_COLOUR_NAME,
            ColourTable.COLUMN_ORGANISATION_ID
    };

    //
    // Table Contraventions
    //
    public static String[] contraventionsProjection = {
            ContraventionTable.COLUMN_CONTRAVENTION_ID,
            ContraventionTable.COLUMN_CONTRAVENTION_NAME,
            ContraventionTable.COLUMN_CONTRAVENTION_DISPLAYNAME,
            ContraventionTable.COLUMN_CONTRAVENTION_NAME_LOCALISED,
            ContraventionTable.COLUMN_COST,
            ContraventionTable.COLUMN_CATEGORY,
            ContraventionTable.COLUMN_MPARK_CHECK
    };


    //
    // Table Photos
    //
    public static String[] contactPhotosProjection = {
            ContactPhotoTable.COLUMN_PHOTO_ID,
            ContactPhotoTable.COLUMN_DATABASE_ID,
            ContactPhotoTable.COLUMN_DATE_MODIFIED,
            ContactPhotoTable.COLUMN_PHOTO_DATA,
            ContactPhotoTable.COLUMN_FIRST_NAME,
            ContactPhotoTable.COLUMN_LAST_NAME,
            ContactPhotoTable.COLUMN_DESCRIPTION,
            ContactPhotoTable.COLUMN_NFC_TAG,
            ContactPhotoTable.COLUMN_STATUS,
            ContactPhotoTable.COLUMN_USER_ROLE_ID,
            ContactPhotoTable.COLUMN_USER_STATUS_ID,
            ContactPhotoTable.COLUMN_PERSON_ID,

    };

    //
    // Table Photos (info only, without the photo data)
    //
    public static String[] contactPhotoInfoProjection = {
            ContactPhotoTable.COLUMN_PHOTO_ID,
            ContactPhotoTable.COLUMN_FIRST_NAME,
            ContactPhotoTable.COLUMN_LAST_NAME,
            ContactPhotoTable.COLUMN_USER_ROLE_ID,
            ContactPhotoTable.COLUMN_USER_STATUS_ID,
            ContactPhotoTable.COLUMN_NFC_TAG,
            ContactPhotoTable.COLUMN_PERSON_ID,
    };

    //
    // Table Conference Sessions
    //
    public static String[] conferenceSessionsProjection = {
            ConferenceSessionTable.COLUMN_SESSION_ID,
            ConferenceSessionTable.COLUMN_EVENT_ID,
            ConferenceSessionTable.COLUMN_LOCATION_ID,
            ConferenceSessionTable.COLUMN_SESSION_NAME,
            ConferenceSessionTable.COLUMN_START_TIME,
            ConferenceSessionTable.COLUMN_END_TIME,
            ConferenceSessionTable.COLUMN_DESCRIPTION,
            ConferenceSessionTable.COLUMN_ACCESS_MODE,
            ConferenceSessionTable.COLUMN_CAPACITY,
    };


    //
    // Table Duty Roster
    //
    public static String[] dutyRosterProjection = {
            DutyRosterTable.COLUMN_DUTY_ID,
            DutyRosterTable.COLUMN_EVENT_ID,
            DutyRosterTable.COLUMN_LOCATION_ID,
            DutyRosterTable.COLUMN_ROLE_TYPE_ID,
            DutyRosterTable.COLUMN_STAFF_NUMBER,
            DutyRosterTable.COLUMN_SHIFT_START_TIME,
            DutyRosterTable.COLUMN_SHIFT_END_TIME,
            DutyRosterTable.COLUMN_SESSION_ID,
    };

    //
    // Table Duty Roster Individual
    //
    public static String[] dutyRosterIndividualProjection = {
            DutyRosterIndividualTable.COLUMN_INDIVIDUAL_ID,
            DutyRosterIndividualTable.COLUMN_DUTY_ID,
            DutyRosterIndividualTable.COLUMN_PERSON_ID,
            DutyRosterIndividualTable.COLUMN_LOCATION_ID,
            DutyRosterIndividualTable.COLUMN_EVENT_ID,
            DutyRosterIndividualTable.COLUMN_SHIFT_PLAN_START_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_PLAN_END_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_ACTUAL_START_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_ACTUAL_END_TIME,
            DutyRosterIndividualTable.COLUMN_USER_ROLE_TYPE,
            DutyRosterIndividualTable.COLUMN_USER_STATUS,
            DutyRosterIndividualTable.COLUMN_ON_BREAK,
            DutyRosterIndividualTable.COLUMN_SERVER_ROW_VERSION,
            DutyRosterIndividualTable.COLUMN_DATE_MODIFIED,
    };
    /**
     * All sixteen DutyRosterIndividualUploadTable columns. DateModified is index 12 and Version 13
     * here, while dutyRosterIndividualProjection has Version at 12 and DateModified at 13, so a
     * reader working by position must use the index of the list it queried with.
     */
    public static String[] dutyRosterIndividualUploadProjection = {
            DutyRosterIndividualUploadTable.COLUMN_INDIVIDUAL_ID,
            DutyRosterIndividualUploadTable.COLUMN_DUTY_ID,
            DutyRosterIndividualUploadTable.COLUMN_PERSON_ID,
            DutyRosterIndividualUploadTable.COLUMN_LOCATION_ID,
            DutyRosterIndividualUploadTable.COLUMN_EVENT_ID,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_PLAN_START_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_PLAN_END_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_ACTUAL_START_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_ACTUAL_END_TIME,
            DutyRosterIndividualUploadTable.COLUMN_USER_ROLE_TYPE,
            DutyRosterIndividualUploadTable.COLUMN_USER_STATUS,
            DutyRosterIndividualUploadTable.COLUMN_ON_BREAK,
            DutyRosterIndividualUploadTable.COLUMN_DATE_MODIFIED,
            DutyRosterIndividualUploadTable.COLUMN_SERVER_ROW_VERSION,
            DutyRosterIndividualUploadTable.COLUMN_CHANGE_STATE,
            DutyRosterIndividualUploadTable.COLUMN_TIMESTAMP,
    };

    //
    // Table Enforcement Locations
    //
    public static String[] enforcementLocationsProjection = {
            EnforcementLocationTable.COLUMN_LOCATION_ID,
            EnforcementLocationTable.COLUMN_LOCATION_NAME,
            EnforcementLocationTable.COLUMN_ENFORCEMENT_ZONE_ID,
            EnforcementLocationTable.COLUMN_DESCRIPTION,
    };

    //
    // Table Enforcement Location Tags
    //
    public static String[] enforcementLocationTagsProjection = {
            EnforcementLocationTagTable.TABLE_NAME,
            EnforcementLocationTagTable.COLUMN_LOCATION_ID,
            EnforcementLocationTagTable.COLUMN_TAG_NUMBER,
            EnforcementLocationTagTable.COLUMN_TAG_TYPE_ID,
            EnforcementLocationTagTable.COLUMN_TAG_STATUS_ID,
    };

    //
    // Table Location Position
    //
    public static String[] locationPositionsProjection = {
            LocationPositionTable.COLUMN_POSITION_ID,
            LocationPositionTable.COLUMN_POSITION_NAME,
            LocationPositionTable.COLUMN_LOCATION_ID,
            LocationPositionTable.COLUMN_CAR_PARK,
            LocationPositionTable.COLUMN_IS_ENTRANCE,
            LocationPositionTable.COLUMN_IS_EXIT,
    };
    //
    // Table Enforcement Zone
    //
    public static String[] enforcementZonesProjection = {
            EnforcementZoneTable.COLUMN_ZONE_ID,
            EnforcementZoneTable.COLUMN_ZONE_NAME,
            EnforcementZoneTable.COLUMN_ORGANISATION_ID,
            EnforcementZoneTable.COLUMN_DESCRIPTION,
            EnforcementZoneTable.COLUMN_EVENT_ID
    };

    //
    // Table Events
    //
    public static String[] eventsProjection = {
            EventTable.COLUMN_EVENT_ID,
            EventTable.COLUMN_NAME,
            EventTable.COLUMN_DESCRIPTION,
            EventTable.COLUMN_START_DATE,
            EventTable.COLUMN_END_DATE,
            EventTable.COLUMN_ORGANISATION_ID
    };

    //
    // Table Event to Venue
    //
    public static String[] eventToVenuesProjection = {
            EventToVenueTable.COLUMN_EVENT_ID,
            EventToVenueTable.COLUMN_ZONE_ID
    };

    //
    // Table GPS/GEO codes
    //
    public static String[] geocodesProjection = {
            GeoCodeTable.COLUMN_GEOCODE_ID,
            GeoCodeTable.COLUMN_LATITUDE,
            GeoCodeTable.COLUMN_LONGITUDE,
            GeoCodeTable.COLUMN_ACCURACY,
            GeoCodeTable.COLUMN_SPEED,
            GeoCodeTable.COLUMN_DATETIME_CAPTURED,
            GeoCodeTable.COLUMN_ATTENDANT_ID
    };

    //
    // Table HandheldEvent
    //
    public static String[] handheldEventsProjection = {
            HandheldEventTable.COLUMN_HH_ID,
            HandheldEventTable.COLUMN_DEVICE_ID,
            HandheldEventTable.COLUMN_PERSON_ID,
            HandheldEventTable.COLUMN_ORGANISATION_ID,
            HandheldEventTable.COLUMN_APPLICATION_ID,
            HandheldEventTable.COLUMN_EVENT_ID,
            HandheldEventTable.COLUMN_EVENT_DATETIME,
            HandheldEventTable.COLUMN_EVENT_DESC_ID,
            HandheldEventTable.COLUMN_EVENT_TYPE_ID,
            HandheldEventTable.COLUMN_SECURITY_TAG,
            HandheldEventTable.COLUMN_SECURITY_TAG_TYPE_ID,
            HandheldEventTable.COLUMN_TARGET_ID,
            HandheldEventTable.COLUMN_TARGET_TYPE_ID,
            HandheldEventTable.COLUMN_CHANGE_STATE,
            HandheldEventTable.COLUMN_LOCATION_ID,
            HandheldEventTable.COLUMN_ADDITIONAL_INFO,
    };

    //
    // Table Handheld License
    //
    public static String[] handheldLicensesProjection = {
            HandheldLicenseTable.COLUMN_HANDHELD_ID,
            HandheldLicenseTable.COLUMN_LICENSE_KEY,
            HandheldLicenseTable.COLUMN_APPLICATION,
            HandheldLicenseTable.COLUMN_LICENSE_TYPE,
    };
    //
    // Table Makes
    //
    public static String[] makesProjection = {
            MakeTable.COLUMN_MAKE_ID,
            MakeTable.COLUMN_MAKE_NAME
    };

    //
    // Table Models
    //
    public static String[] modelsProjection = {
            ModelTable.COLUMN_MODEL_ID,
            ModelTable.COLUMN_MODEL_NAME,
            ModelTable.COLUMN_MAKE_ID
    };

    //
    // Table UploadedObservations
    //
    public static String[] observationsProjection = {
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_ORGANISATION_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_OBSERVATION_START,
            TicketsToUploadTable.COLUMN_OBSERVATION_END,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_NAME
    };

    /**
     * Table for a list of organisations
     */
    public static abstract class OrganisationTable implements BaseColumns {
        /**
         * Organisation uses plain names, separate from TicketOrganisationTable's tbl_Organisation
         * list.
         */
        public static final String TABLE_NAME = "Organisation";

        /**
         * Plain OrganisationID, while TicketOrganisationTable names its column int_OrganisationID.
         */
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_ORGANISATION_NAME = "OrganisationName";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * Description, like TimeStamp, is not read by organisationsProjection.
         */
        public static final String COLUMN_DESCRIPTION = "Description";
    }
    /**
     * A one-column list, Name from CompanyTable, so a query with it returns company names only,
     * without CompanyID.
     */
    public static String[] companyProjection = {
            CompanyTable.COLUMN_NAME,
    };
    /**
     * Two OrganisationTable columns, OrganisationID at index 0 and OrganisationName at 1.
     */
    public static String[] organisationsProjection = {
            OrganisationTable.COLUMN_ORGANISATION_ID,
            OrganisationTable.COLUMN_ORGANISATION_NAME,
    };
    //
    // Table for a list of password policies
    //
    public static String[] passwordPoliciesProjection = {
            PasswordPolicyTable.COLUMN_POLICY_ID,
            PasswordPolicyTable.COLUMN_POLICY_NAME,
            PasswordPolicyTable.COLUMN_MIN_PASSWORD_LENGTH,
            PasswordPolicyTable.COLUMN_MAX_PASSWORD_LENGTH,
            PasswordPolicyTable.COLUMN_USE_UPPER_AND_LOWER,
            PasswordPolicyTable.COLUMN_USE_LETTERS_AND_NUMBERS,
            PasswordPolicyTable.COLUMN_CANNOT_REUSE_OLDER_PASSWORDS,
            PasswordPolicyTable.COLUMN_DURATION
    };

    //
    // Table for a list of beats
    //
    public static String[] patrolBeatsProjection = {
            PatrolBeatTable.COLUMN_BEAT_ID,
            PatrolBeatTable.COLUMN_BEAT_NAME,
            PatrolBeatTable.COLUMN_ENFORCEMENT_ZONE_ID,
    };

    //
    // Table for a list of beats actual
    //
    public static String[] patrolBeatActualProjection = {
            PatrolBeatActualTable.COLUMN_ID,
            PatrolBeatActualTable.COLUMN_BEAT_ID,
            PatrolBeatActualTable.COLUMN_ENFORCEMENT_ZONE_ID,
            PatrolBeatActualTable.COLUMN_PERSON_ID,
            PatrolBeatActualTable.COLUMN_PATROL_NUMBER,
            PatrolBeatActualTable.COLUMN_PATROL_START_TIME,
            PatrolBeatActualTable.COLUMN_PATROL_END_TIME,
            PatrolBeatActualTable.COLUMN_IS_BEAT_COMPLETE,
    };

    //
    // Table for a list of beat sequence
    //
    public static String[] patrolBeatSequenceProjection = {
            PatrolBeatSequenceTable.COLUMN_BEAT_ID,
            PatrolBeatSequenceTable.COLUMN_LOCATION_ID,
            PatrolBeatSequenceTable.COLUMN_SEQUENCE_ORDER,
    };

    //
    // Table for a list of beat sequence actual
    //
    public static String[] patrolBeatSequenceActualProjection = {
            PatrolBeatSequenceActualTable.COLUMN_ACTUAL_ID,
            PatrolBeatSequenceActualTable.COLUMN_PATROL_NUMBER,
            PatrolBeatSequenceActualTable.COLUMN_PATROL_BEAT_ACTUAL_ID,
            PatrolBeatSequenceActualTable.COLUMN_LOCATION_ID,
            PatrolBeatSequenceActualTable.COLUMN_PERSON_ID,
            PatrolBeatSequenceActualTable.COLUMN_SCAN_DATE_TIME,
            PatrolBeatSequenceActualTable.COLUMN_TAG_NUMBER,
            PatrolBeatSequenceActualTable.COLUMN_TAG_TYPE
    };

    //
    // Table Person
    //
    public static String[] personProjection = {
            PersonTable.COLUMN_PERSON_ID,
            PersonTable.COLUMN_TITLE_ID,
            PersonTable.COLUMN_FIRST_NAME,
            PersonTable.COLUMN_MIDDLE_NAME,
            PersonTable.COLUMN_LAST_NAME,
            PersonTable.COLUMN_GENDER,
            PersonTable.COLUMN_DATE_MODIFIED,
            PersonTable.COLUMN_SERVER_ROW_VERSION
    };

    //
    // Table Person for upload
    //
    public static String[] personForUploadProjection = {
            PersonUploadTable.COLUMN_PERSON_ID,
            PersonUploadTable.COLUMN_TITLE_ID,
            PersonUploadTable.COLUMN_FIRST_NAME,
            PersonUploadTable.COLUMN_MIDDLE_NAME,
            PersonUploadTable.COLUMN_LAST_NAME,
            PersonUploadTable.COLUMN_GENDER,
            PersonUploadTable.COLUMN_DATE_MODIFIED,
            PersonUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonUploadTable.COLUMN_CHANGE_STATE,
            PersonUploadTable.COLUMN_TIMESTAMP,

    };

    //
    // Table Person Current Status
    //
    public static String[] personCurrentStatusProjection = {
            PersonCurrentStatusTable.COLUMN_PERSON_ID,
            PersonCurrentStatusTable.COLUMN_INDIVIDUAL_ID,
            PersonCurrentStatusTable.COLUMN_CURRENT_ROLE,
            PersonCurrentStatusTable.COLUMN_CURRENT_STATUS,
            PersonCurrentStatusTable.COLUMN_CURRENT_LOCATION,
            PersonCurrentStatusTable.COLUMN_CURRENT_DUTY,
            PersonCurrentStatusTable.COLUMN_DATE_MODIFIED,
            PersonCurrentStatusTable.COLUMN_SERVER_ROW_VERSION,
    };


    //
    // Table Person Current Status for upload
    //
    public static String[] personCurrentStatusForUploadProjection = {
            PersonCurrentStatusUploadTable.COLUMN_PERSON_ID,
            PersonCurrentStatusUploadTable.COLUMN_INDIVIDUAL_ID,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_ROLE,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_STATUS,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_LOCATION,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_DUTY,
            PersonCurrentStatusUploadTable.COLUMN_DATE_MODIFIED,
            PersonCurrentStatusUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonCurrentStatusUploadTable.COLUMN_CHANGE_STATE,
            PersonCurrentStatusUploadTable.COLUMN_TIMESTAMP,
    };

    //
    // Table Person Phone Numbers
    //
    public static String[] personPhoneNumberProjection = {
            PersonPhoneNumberTable.COLUMN_PERSON_ID,
            PersonPhoneNumberTable.COLUMN_PHONE_NUMBER,
            PersonPhoneNumberTable.COLUMN_PHONE_TYPE,
            PersonPhoneNumberTable.COLUMN_IS_PRIMARY
    };
    //
    // Table Person Photos
    //
    public static String[] personPhotosProjection = {
            PersonPhotoTable.COLUMN_PHOTO_ID,
            PersonPhotoTable.COLUMN_DATABASE_ID,
            PersonPhotoTable.COLUMN_PERSON_ID,
            PersonPhotoTable.COLUMN_PHOTOGRAPH,
            PersonPhotoTable.COLUMN_DATE_MODIFIED,
            PersonPhotoTable.COLUMN_FILE_NAME,
            PersonPhotoTable.COLUMN_IS_PRIMARY

    };

    //
    // Table Role Types
    //
    public static String[] personRoleTypesProjection = {
            RoleTypeTable.COLUMN_TYPE_ID,
            RoleTypeTable.COLUMN_TYPE_NAME,
            RoleTypeTable.COLUMN_TYPE_COLOUR,
            RoleTypeTable.COLUMN_PREFIX,
            RoleTypeTable.COLUMN_DESCRIPTION,
            RoleTypeTable.COLUMN_ORGANISATION_ID,
    };

    //
    // Table Person Allowed Roles
    //
    public static String[] personAllowedRoleTypesProjection = {
            PersonAllowedRoleTable.COLUMN_PERSON_ID,
            PersonAllowedRoleTable.COLUMN_ROLE_TYPE,
            PersonAllowedRoleTable.COLUMN_IS_PRIMARY,
            PersonAllowedRoleTable.COLUMN_DATE_MODIFIED

    };

    //
    // Table Person Allowed Roles for upload
    //
    public static String[] personAllowedRoleTypesForUploadProjection = {
            PersonAllowedRoleForUploadTable.COLUMN_PERSON_ID,
            PersonAllowedRoleForUploadTable.COLUMN_ROLE_TYPE,
            PersonAllowedRoleForUploadTable.COLUMN_IS_PRIMARY,
            PersonAllowedRoleForUploadTable.COLUMN_DATE_MODIFIED,
            PersonAllowedRoleForUploadTable.COLUMN_CHANGE_STATE,
            PersonAllowedRoleForUploadTable.COLUMN_TIMESTAMP,

    };

    //
    // Table Status List
    //
    public static String[] personStatusListProjection = {
            PersonStatusTable.COLUMN_STATUS_ID,
            PersonStatusTable.COLUMN_STATUS_NAME,
            PersonStatusTable.COLUMN_DESCRIPTION,
            PersonStatusTable.COLUMN_STATUS_COLOUR,
            PersonStatusTable.COLUMN_ORGANISATION_ID,
    };

    //
    // Table Person Tag
    //
    public static String[] personTagsProjection = {
            PersonTagTable.COLUMN_PERSON_ID,
            PersonTagTable.COLUMN_TAG_NUMBER,
            PersonTagTable.COLUMN_TAG_TYPE_ID,
            PersonTagTable.COLUMN_TAG_STATUS_ID,
            PersonTagTable.COLUMN_IS_PRIMARY,
            PersonTagTable.COLUMN_TAG_ID,
            PersonTagTable.COLUMN_DATABASE_ID
    };

    //
    // Table Type of Operation
    //
    public static String[] personOperationTypeProjection = {
            PersonOperationTypeTable.COLUMN_OPERATION_TYPE_ID,
            PersonOperationTypeTable.COLUMN_TYPE_NAME,
            PersonOperationTypeTable.COLUMN_APP_MODE,
    };
    //
    // Table List of Operation
    //
    public static String[] personOperationListProjection = {
            PersonOperationListTable.COLUMN_OPERATION_ID,
            PersonOperationListTable.COLUMN_OPERATION_NAME,
            PersonOperationListTable.COLUMN_OPERATION_TYPE_ID,
            PersonOperationListTable.COLUMN_ORGANISATION_ID,
    };
    //
    // Table Tag Statuses for Operations
    //
    public static String[] personOperationTagStatusProjection = {
            PersonOperationTagStatusTable.COLUMN_ID,
            PersonOperationTagStatusTable.COLUMN_TAG_STATUS_ID,
            PersonOperationTagStatusTable.COLUMN_OPERATION_ID,
            PersonOperationTagStatusTable.COLUMN_ORGANISATION_ID,
            PersonOperationTagStatusTable.COLUMN_APP_MODE,
            PersonOperationTagStatusTable.COLUMN_TAG_ACTION_TO_TAKE,
    };

    //
    // Table Person Statuses for Operations
    //
    public static String[] personOperationPersonStatusProjection = {
            PersonOperationPersonStatusTable.COLUMN_ID,
            PersonOperationPersonStatusTable.COLUMN_PERSON_STATUS_ID,
            PersonOperationPersonStatusTable.COLUMN_OPERATION_ID,
            PersonOperationPersonStatusTable.COLUMN_IS_ENABLED,
            PersonOperationPersonStatusTable.COLUMN_IS_DEFAULT,
    };

    //
    // Table Actions for Operation
    //
    public static String[] personOperationActionsProjection = {
            PersonOperationActionsTable.COLUNN_ID,
            PersonOperationActionsTable.COLUNN_OPERATION_ID,
            PersonOperationActionsTable.COLUNN_IS_TAG_TOUCHED,
            PersonOperationActionsTable.COLUNN_PERSON_ROLE_TYPE_ID,
            PersonOperationActionsTable.COLUNN_IS_USER_LOCATION_SET,
            PersonOperationActionsTable.COLUNN_PERSON_STATUS_ID,

            PersonOperationActionsTable.COLUNN_NEW_ROLE_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_LOCATION_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_STATUS_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_DUTY_ACTION,

            PersonOperationActionsTable.COLUMN_RESULT,
            PersonOperationActionsTable.COLUMN_COMMENT,

    };
    //
    // Table Actions for DRI
    //
    public static String[] personOperationActionsDRIProjection = {
            PersonOperationActionsDRITable.COLUNN_ID,
            PersonOperationActionsDRITable.COLUMN_DUTY_ACTION,
            PersonOperationActionsDRITable.COLUMN_LOCATION_ACTION,
            PersonOperationActionsDRITable.COLUMN_ROLE_ACTION,
            PersonOperationActionsDRITable.COLUMN_DRI_DUTY,
            PersonOperationActionsDRITable.COLUMN_CALLING_EVENT,
            PersonOperationActionsDRITable.COLUMN_CALLING_LOCATION,
            PersonOperationActionsDRITable.COLUMN_ALLOW_OVERRIDE,
            PersonOperationActionsDRITable.COLUMN_CS_PERSON,
            PersonOperationActionsDRITable.COLUMN_CS_ROLE,
            PersonOperationActionsDRITable.COLUMN_CS_DUTY,
            PersonOperationActionsDRITable.COLUMN_CS_STATUS,

            PersonOperationActionsDRITable.COLUMN_DRI_ACTUAL_START,
            PersonOperationActionsDRITable.COLUMN_DRI_ACTUAL_END,

            PersonOperationActionsDRITable.COLUMN_NEW_ROLE_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_LOCATION_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_STATUS_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_DUTY_ACTION,

            PersonOperationActionsDRITable.COLUMN_DRI_RESULT,
            PersonOperationActionsDRITable.COLUMN_COMMENT,

    };
    //
    // Table Person Organisations
    //
    public static String[] personOrganisationsProjection = {
        PersonOrganisationTable.COLUMN_PERSON_ID,
        PersonOrganisationTable.COLUMN_ORGANISATION_ID,
        PersonOrganisationTable.COLUMN_GROUP_ID,
        PersonOrganisationTable.COLUMN_IS_PRIMARY,
        PersonOrganisationTable.COLUMN_DATE_MODIFIED,
        PersonOrganisationTable.COLUMN_SERVER_ROW_VERSION
    };
    //
    // Table Person Organisations for upload
    //
    public static String[] personOrganisationsForUploadProjection = {
            PersonOrganisationForUploadTable.COLUMN_PERSON_ID,
            PersonOrganisationForUploadTable.COLUMN_ORGANISATION_ID,
            PersonOrganisationForUploadTable.COLUMN_GROUP_ID,
            PersonOrganisationForUploadTable.COLUMN_IS_PRIMARY,
            PersonOrganisationForUploadTable.COLUMN_DATE_MODIFIED,
            PersonOrganisationForUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonOrganisationForUploadTable.COLUMN_CHANGE_STATE,
            PersonOrganisationForUploadTable.COLUMN_TIMESTAMP,

    };

    //
    // Table Ticket Enforcement Locations
    //
    public static String[] ticketEnforcementLocationsProjection = {
            TicketEnforcementLocationTable.COLUMN_LOCATION_ID,
            TicketEnforcementLocationTable.COLUMN_LOCATION_NAME,
            TicketEnforcementLocationTable.COLUMN_ZONE_ID
    };
    //
    // Table Ticket Organisations
    //
    public static String[] ticketOrganisationsProjection = {
            TicketOrganisationTable.COLUMN_ORGANISATION_ID,
            TicketOrganisationTable.COLUMN_ORGANISATION_NAME
    };
    //
    // Table PlateCountries
    //
    public static String[] plateCountriesProjection = {
            VehiclePlateCountryTable.COLUMN_COUNTRY_ID,
            VehiclePlateCountryTable.COLUMN_COUNTRY_NAME
    };


    //
    // Table PlateCategories
    //
    public static String[] plateCategoriesProjection = {
            VehiclePlateCategoryTable.COLUMN_CATEGORY_ID,
            VehiclePlateCategoryTable.COLUMN_CATEGORY_NAME,
            VehiclePlateCategoryTable.COLUMN_COUNTRY_ID
    };

    //
    // Table PlateTypes
    //
    public static String[] plateTypesProjection = {
            VehiclePlateTypeTable.COLUMN_TYPE_ID,
            VehiclePlateTypeTable.COLUMN_TYPE_NAME,
            VehiclePlateTypeTable.COLUMN_CATEGORY_ID
    };

    //
    // Table Security Tag
    //
    public static String[] securityTagsProjection = {
            SecurityTagTable.COLUMN_TAG_ID,
            SecurityTagTable.COLUMN_TAG_TEXT,
            SecurityTagTable.COLUMN_TAG_STATUS_ID,
            SecurityTagTable.COLUMN_TAG_TYPE_ID,
            SecurityTagTable.COLUMN_TARGET_ID,
            SecurityTagTable.COLUMN_TARGET_TYPE_ID,
            SecurityTagTable.COLUMN_IS_PRIMARY,
    };


    //
    // Table Tag Status
    //
    public static String[] tagStatusesProjection = {
            TagStatusTable.COLUMN_STATUS_ID,
            TagStatusTable.COLUMN_STATUS_NAME,
            TagStatusTable.COLUMN_TAG_TYPE_ID
    };


    //
    // Table Ticket Enforcement Zones
    //
    public static String[] ticketEnforcementZonesProjection = {
            TicketEnforcementZoneTable.COLUMN_ZONE_ID,
            TicketEnforcementZoneTable.COLUMN_ZONE_NAME
    };


    //
    // Table TicketsToUpload
    //
    public static String[] ticketsToUploadProjection = {
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_XML_STRING,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_ATTENANT_ID,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_LOCATION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_ID
    };

    //
    // Table TicketsToUpload
    //
    public static String[] ticketsFromObservationProjection = {
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_XML_STRING,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_ORGANISATION_ID,
            TicketsToUploadTable.COLUMN_ATTENANT_ID,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_LOCATION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_NAME,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_COST,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_DATETIME_INSERT,
            TicketsToUploadTable.COLUMN_OBSERVATION_START,
            TicketsToUploadTable.COLUMN_HANDHELD_ID,
            TicketsToUploadTable.COLUMN_PATROL_ZONE_ID,
            TicketsToUploadTable.COLUMN_MAKE_NAME,
            TicketsToUploadTable.COLUMN_MAKE_ID,
            TicketsToUploadTable.COLUMN_MODEL_NAME,
            TicketsToUploadTable.COLUMN_MODEL_ID,
            TicketsToUploadTable.COLUMN_COLOUR_NAME,
            TicketsToUploadTable.COLUMN_COLOUR_ID,
    };

    //
    // Table Tax Types
    //
    public static String[] taxTypesProjection = {
            TaxTypesTable.COLUMN_TAX_TYPE_ID,
            TaxTypesTable.COLUMN_ORGANISATION_ID,
            TaxTypesTable.COLUMN_TAX_TYPE_NAME
    };

    //
    // Table Ticket Ranges
    //
    public static String[] ticketRangeProjection = {
            TicketRangeAllocationTable.COLUMN_TICKET_RANGE_ID,
            TicketRangeAllocationTable.COLUMN_PREFIX,
            TicketRangeAllocationTable.COLUMN_START_NUMBER,
            TicketRangeAllocationTable.COLUMN_END_NUMBER,
            TicketRangeAllocationTable.COLUMN_IS_ACTIVE,
    };




    //
    // Table UploadedPhotos
    //
    public static String[] uploadedPhotosProjection = {
            UploadedPhotoTable.COLUMN_PHOTO_ID,
            UploadedPhotoTable.COLUMN_TICKET_NUMBER,
            UploadedPhotoTable.COLUMN_ORGANISATION_ID,
            UploadedPhotoTable.COLUMN_WARNING_NOTICE_NUMBER,
            UploadedPhotoTable.COLUMN_ATTENDANT_ID,
            UploadedPhotoTable.COLUMN_PHOTO_DATA,
            UploadedPhotoTable.COLUMN_TEXT_DESCRIPTION,
            UploadedPhotoTable.COLUMN_DATE_MODIFIED,
            UploadedPhotoTable.COLUMN_ORIGINAL_FILE_NAME,
            UploadedPhotoTable.COLUMN_HANDHELD_ID,
            UploadedPhotoTable.COLUMN_COMMENT,
            UploadedPhotoTable.COLUMN_IS_PROCESSED,
            UploadedPhotoTable.COLUMN_IS_REPLICATED_DOWN,
            UploadedPhotoTable.COLUMN_CHANGE_STATE,
    };
//
// Table UploadedPhotos
//
    public static abstract class UploadedPhotoTable implements BaseColumns {
        /**
         * The tbl_ photo table keyed by Photo_id, holding both a ticket number and a warning
         * notice number per photo.
         */
        public static final String TABLE_NAME = "tbl_UploadedPhoto";

        /**
         * Photo_id is this table's own key string and differs from the _id name inherited from
         * BaseColumns.
         */
        public static final String COLUMN_PHOTO_ID = "Photo_id";

        /**
         * nv_TicketNumber here, while TicketsToUploadTable stores its ticket number as
         * nv_UpLoadedTicketNumber.
         */
        public static final String COLUMN_TICKET_NUMBER = "nv_TicketNumber";

        public static final String COLUMN_WARNING_NOTICE_NUMBER = "nv_WarningNoticeNumber";

        /**
         * bin_Photo is the same string the contact photo tables use for image data.
         */
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";

        public static final String COLUMN_TEXT_DESCRIPTION = "ntxt_TextDescPhoto";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

        /**
         * int_attendantID has a lower-case a after the prefix, unlike int_AttendantID in
         * TicketsToUploadTable and GeoCodeTable; use this constant for this table.
         */
        public static final String COLUMN_ATTENDANT_ID = "int_attendantID";

        /**
         * nv_HandheldID matches TicketsToUploadTable.COLUMN_HANDHELD_ID.
         */
        public static final String COLUMN_HANDHELD_ID = "nv_HandheldID";

        /**
         * The stored name is dt_DateModfied as written, so it must be taken from this constant
         * rather than retyped.
         */
        public static final String COLUMN_DATE_MODIFIED = "dt_DateModfied";

        public static final String COLUMN_ORIGINAL_FILE_NAME = "nv_OriginalFileName";

        public static final String COLUMN_COMMENT = "Comment";

        /**
         * bit_ReplicatedDown and bit_Processed are two flag columns, both read by
         * uploadedPhotosProjection.
         */
        public static final String COLUMN_IS_REPLICATED_DOWN = "bit_ReplicatedDown";

        public static final String COLUMN_IS_PROCESSED = "bit_Processed";

        /**
         * ChangeState is the last entry of uploadedPhotosProjection, which reads all fourteen
         * named columns.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    //
// Table TicketsToUpload
//
    public static abstract class TicketsToUploadTable implements BaseColumns {
        /**
         * The table name has no tbl_ prefix although its columns use the type-prefixed style.
         */
        public static final String TABLE_NAME = "TicketsToUpload";

        /**
         * nv_UploadedID is the first entry of observationsProjection, ticketsToUploadProjection
         * and ticketsFromObservationProjection.
         */
        public static final String COLUMN_UPLOADED_ID = "nv_UploadedID";

        /**
         * nv_UpLoadedTicketNumber differs from UploadedPhotoTable's nv_TicketNumber, so matching a
         * photo to a ticket pairs these two names.
         */
        public static final String COLUMN_TICKET_NUMBER = "nv_UpLoadedTicketNumber";

        /**
         * Java name PLATE_NUMBER, column nv_RegNum.
         */
        public static final String COLUMN_PLATE_NUMBER = "nv_RegNum";

        public static final String COLUMN_XML_STRING = "ntxt_XMLString";

        /**
         * Make, model and colour are each kept twice, an id in an int_ column and a name in an
         * nv_...Str column.
         */
        public static final String COLUMN_MAKE_ID = "int_MakeID";

        public static final String COLUMN_MAKE_NAME = "nv_MakeStr";

        public static final String COLUMN_MODEL_ID = "int_ModelID";

        public static final String COLUMN_MODEL_NAME = "nv_ModelStr";

        /**
         * int_ColourID matches ColourTable.COLUMN_COLOUR_ID by equal name.
         */
        public static final String COLUMN_COLOUR_ID = "int_ColourID";

        public static final String COLUMN_COLOUR_NAME = "nv_ColourStr";

        /**
         * The three plate columns use the same strings as the keys of the vehicle plate country,
         * category and type tables.
         */
        public static final String COLUMN_VEHICLE_PLATE_COUNTRY_ID = "int_VehiclePlateCountryID";

        public static final String COLUMN_VEHICLE_PLATE_CATEGORY_ID = "int_VehiclePlateCategoryID";

        public static final String COLUMN_VEHICLE_PLATE_TYPE_ID = "int_VehiclePlateTypeID";

        /**
         * dt_DateAndTimeInserted and dt_InsertDateTime, further down, are two different columns.
         */
        public static final String COLUMN_DATETIME_INSERTED = "dt_DateAndTimeInserted";

        /**
         * The five PAD columns keep a serial, an availability value, an amount and a start and end
         * time.
         */
        public static final String COLUMN_PAD_SERIAL = "nv_PADSerialNo";

        public static final String COLUMN_PAD_AVAILABLE = "int_PADAvailable";

        public static final String COLUMN_PAD_AMOUNT_PAID = "nv_PADAmountPaid";

        public static final String COLUMN_PAD_START_DATETIME = "dt_PADStartDateTime";

        public static final String COLUMN_PAD_END_DATETIME = "dt_PADEndDateTime";

        /**
         * The disabled badge is kept as a serial, an availability value and a separate expiry
         * month and year.
         */
        public static final String COLUMN_DISABLED_SERIAL = "nv_DisabledSerialNo";

        public static final String COLUMN_DISABLED_BADGE_AVAILABLE = "int_DisabledBadgeAvailable";

        public static final String COLUMN_DISABLED_EXPIRY_MONTH = "int_DisabledExpMonth";

        public static final String COLUMN_DISABLED_EXPIRY_YEAR = "int_DisabledExpYear";

        /**
         * The tax columns hold the details as text and a date, plus the int_ index columns that
         * follow.
         */
        public static final String COLUMN_TAX_DETAILS_PRESENT = "nv_TaxDetailsPresent";

        public static final String COLUMN_TAX_DISC_EXPIRY_DATE = "dt_TaxExpiredate";

        public static final String COLUMN_TAX_DISC_NUMBER = "nv_TaxNumberStr";

        public static final String COLUMN_TAX_DISC_TYPE = "nv_TaxTypeStr";

        /**
         * Stored as int_TaxTypeSelIndex; the YY, MM and DD index columns are separate int_ columns
         * beside dt_TaxExpiredate.
         */
        public static final String COLUMN_TAX_DISC_TYPE_SELEXTED = "int_TaxTypeSelIndex";

        public static final String COLUMN_TAX_DISC_YY_INDEX = "int_TaxYYIndex";

        public static final String COLUMN_TAX_DISC_MM_INDEX = "int_TaxMMIndex";

        public static final String COLUMN_TAX_DISC_DD_INDEX = "int_TaxDDIndex";

        /**
         * The location is kept both as int_LocationID and as text in nv_Location.
         */
        public static final String COLUMN_LOCATION_ID = "int_LocationID";

        public static final String COLUMN_LOCATION_NAME = "nv_Location";

        /**
         * int_PatrolZoneID is the zone column of this table; the ticket zone table keys on
         * int_EZoneId.
         */
        public static final String COLUMN_PATROL_ZONE_ID = "int_PatrolZoneID";

        public static final String COLUMN_VALVE_POSITION = "nv_ValvePosition";

        /**
         * int_ContraventionID matches ContraventionTable's key, with name and cost copied into the
         * two columns after it.
         */
        public static final String COLUMN_CONTRAVENTION_ID = "int_ContraventionID";

        public static final String COLUMN_CONTRAVENTION_NAME = "nv_ContraventionName";

        public static final String COLUMN_CONTRAVENTION_COST = "nv_ContraventionCost";

        /**
         * Column int_AttendantID, the same string GeoCodeTable and TicketRangeAllocationTable use.
         */
        public static final String COLUMN_ATTENANT_ID = "int_AttendantID";

        public static final String COLUMN_HANDHELD_ID = "nv_HandheldID";

        /**
         * Observation start and end are two dt_ columns; observationsProjection reads both.
         */
        public static final String COLUMN_OBSERVATION_START = "dt_ObsStartDateTime";

        public static final String COLUMN_OBSERVATION_END = "dt_ObsEndDateTime";

        public static final String COLUMN_MEMO = "ntxt_Memo";

        public static final String COLUMN_BIT_FLAGS = "nv_BitFlags";

        public static final String COLUMN_LOCAL_AUTHORITY_ID = "int_LocalAuthorityID";

        /**
         * int_OrganisationID matches the tbl_-style organisation columns.
         */
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

        /**
         * bit_Foreign and int_PassOrFail are separate columns.
         */
        public static final String COLUMN_FOREIGN_VEHICLE = "bit_Foreign";

        public static final String COLUMN_PASS_OR_FAIL = "int_PassOrFail";

        public static final String COLUMN_DATETIME_ISSUE = "dt_IssueDateTime";

        /**
         * dt_InsertDateTime, distinct from dt_DateAndTimeInserted above.
         */
        public static final String COLUMN_DATETIME_INSERT = "dt_InsertDateTime";

        /**
         * int_State and nv_StateDisplayChar are two columns for the state.
         */
        public static final String COLUMN_STATE = "int_State";

        public static final String COLUMN_STATE_DISPLAY_CHAR = "nv_StateDisplayChar";

        public static final String COLUMN_ERROR_CODE = "int_ErrorCode";

        public static final String COLUMN_PROCESSED_FLAG = "int_ProcessedFlag";

        /**
         * ChangeState, as on the other upload tables.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }


    ///
    /// Table Organisation
    ///
    public static abstract class TicketOrganisationTable implements BaseColumns {
        /**
         * tbl_Organisation is a different table from OrganisationTable's Organisation;
         * ticketOrganisationsProjection reads both of its named columns.
         */
        public static final String TABLE_NAME = "tbl_Organisation";

        /**
         * nv_OrganisationNameInternal is the name column read by ticketOrganisationsProjection.
         */
        public static final String COLUMN_ORGANISATION_NAME = "nv_OrganisationNameInternal";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

    }

    ///
    /// Table Enforcement Zone
    ///
    public static abstract class TicketEnforcementZoneTable implements BaseColumns {
        /**
         * tbl_EnforcementZone is separate from EnforcementZoneTable's EnforcementZone, and
         * ticketEnforcementZonesProjection reads its id and name.
         */
        public static final String TABLE_NAME = "tbl_EnforcementZone";

        public static final String COLUMN_ZONE_NAME = "nv_ZoneName";

        /**
         * int_EZoneId, ending in a lower-case d, is also
         * TicketEnforcementLocationTable.COLUMN_ZONE_ID, linking a location to its zone.
         */
        public static final String COLUMN_ZONE_ID = "int_EZoneId";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

    }

    ///
    /// Table Enforcement Locations
    ///
    public static abstract class TicketEnforcementLocationTable implements BaseColumns {
        /**
         * tbl_Locations; ticketEnforcementLocationsProjection reads id, name and zone but not the
         * organisation.
         */
        public static final String TABLE_NAME = "tbl_Locations";

        /**
         * int_LocationID matches TicketsToUploadTable.COLUMN_LOCATION_ID.
         */
        public static final String COLUMN_LOCATION_ID = "int_LocationID";

        public static final String COLUMN_LOCATION_NAME = "nv_LocationName";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

        public static final String COLUMN_ZONE_ID = "int_EZoneId";

    }


    ///
    /// Table Tax Types
    ///
    public static abstract class TaxTypesTable implements BaseColumns {
        /**
         * taxTypesProjection reads all three columns with OrganisationID in the middle.
         */
        public static final String TABLE_NAME = "tbl_TaxTypes";

        public static final String COLUMN_TAX_TYPE_ID = "int_TaxTypeID";

        public static final String COLUMN_TAX_TYPE_NAME = "nv_TaxType";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

    }


    ///
    /// Table Tag Status
    ///
    public static abstract class TagStatusTable implements BaseColumns {
        /**
         * Plain names; TagStatusID is the same column string used by the person tag, security tag,
         * location tag and operation tag status tables.
         */
        public static final String TABLE_NAME = "TagStatus";

        public static final String COLUMN_STATUS_NAME = "StatusName";

        /**
         * TagTypeID is the tag type column name shared with those tag tables.
         */
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";

        public static final String COLUMN_STATUS_ID = "TagStatusID";

    }

    ///
    ///Table TicketRangeAllocation
    ///
    public static abstract class TicketRangeAllocationTable implements BaseColumns {
        /**
         * ticketRangeProjection reads the range id, prefix, start, end and active flag, not the
         * organisation, attendant or handheld.
         */
        public static final String TABLE_NAME = "tbl_TicketRangeAllocation";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

        public static final String COLUMN_TICKET_RANGE_ID = "int_TicketRangeID";

        public static final String COLUMN_ATTENDANT_ID = "int_AttendantID";

        /**
         * nv_handheldID with a lower-case h, unlike nv_HandheldID in the ticket and photo tables.
         */
        public static final String COLUMN_HANDHELD_ID = "nv_handheldID";

        public static final String COLUMN_PREFIX = "nv_Prefix";

        /**
         * The range bounds are two int_ columns, int_StartNumber and int_EndNumber.
         */
        public static final String COLUMN_START_NUMBER = "int_StartNumber";

        public static final String COLUMN_END_NUMBER = "int_EndNumber";

        /**
         * bit_Active is read by ticketRangeProjection at index 4.
         */
        public static final String COLUMN_IS_ACTIVE = "bit_Active";

    }

    ///
    /// Table Make
    ///
    public static abstract class MakeTable implements BaseColumns {
        /**
         * Table name Make has no tbl_ prefix while ModelTable's is tbl_Model; both use int_MakeID,
         * which ties a model to its make.
         */
        public static final String TABLE_NAME = "Make";

        public static final String COLUMN_MAKE_ID = "int_MakeID";

        public static final String COLUMN_MAKE_NAME = "nv_MakeName";

        /**
         * nv_LocalisedMakeName is not read by makesProjection.
         */
        public static final String COLUMN_MAKE_NAME_LOCALISED = "nv_LocalisedMakeName";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

    }

    ///
    /// Table Model
    ///
    public static abstract class ModelTable implements BaseColumns {
        /**
         * modelsProjection reads id, name and make id, not the localised name or organisation.
         */
        public static final String TABLE_NAME = "tbl_Model";

        public static final String COLUMN_MODEL_ID = "int_ModelID";

        public static final String COLUMN_MODEL_NAME = "nv_ModelName";

        public static final String COLUMN_MODEL_NAME_LOCALISED = "nv_LocalisedModelName";

        public static final String COLUMN_MAKE_ID = "int_MakeID";

        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";

    }

    ///
    /// Table Decant Item Types
    ///
    public static abstract class SDDecantItemTypeTable implements BaseColumns {
        /**
         * Two columns, a type id and a type name.
         */
        public static final String TABLE_NAME = "SDDecantItemType";

        public static final String COLUMN_ITEM_TYPE_ID = "DecantItemTypeID";

        public static final String COLUMN_TYPE_NAME = "DecantItemTypeName";

    }

    ///
    /// Table Voucher Currency
    ///
    public static abstract class VoucherCurrencyTable implements BaseColumns {
        /**
         * voucherCurrencyTypeprojection reads id, organisation and name, not TimeStamp.
         */
        public static final String TABLE_NAME = "VoucherCurrency";

        public static final String COLUMN_CURRENCY_ID = "CurrencyID";

        public static final String COLUMN_CURRENCY_NAME = "CurrencyName";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table Voucher Operation
    ///
    public static abstract class VoucherOperationTable implements BaseColumns {
        public static final String TABLE_NAME = "VoucherOperation";

        /**
         * OperationID here is the same string the person operation tables use, though it keys this
         * separate voucher table.
         */
        public static final String COLUMN_OPERATION_ID = "OperationID";

        public static final String COLUMN_OPERATION_NAME = "OperationName";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///////
    /// Table for passwords policies
    /// ///
    public static abstract class PasswordPolicyTable implements BaseColumns {
        /**
         * passwordPoliciesProjection reads all eight named columns in declaration order.
         */
        public static final String TABLE_NAME = "PasswordPolicy";

        public static final String COLUMN_POLICY_ID = "PolicyID";

        public static final String COLUMN_POLICY_NAME = "PolicyName";

        /**
         * Minimum and maximum length are two separate columns.
         */
        public static final String COLUMN_MIN_PASSWORD_LENGTH = "MinPasswordLength";

        public static final String COLUMN_MAX_PASSWORD_LENGTH = "MaxPasswordLength";

        public static final String COLUMN_USE_UPPER_AND_LOWER = "UseUpperAndLower";

        public static final String COLUMN_USE_LETTERS_AND_NUMBERS = "UseLettersAndNumbers";

        /**
         * The Java name says OLDER; the column is CannotReuseOldPasswords.
         */
        public static final String COLUMN_CANNOT_REUSE_OLDER_PASSWORDS = "CannotReuseOldPasswords";

        public static final String COLUMN_DURATION = "Duration";

    }

    ///
    /// Table for patrol beats
    ///
    public static abstract class PatrolBeatTable implements BaseColumns {
        /**
         * patrolBeatsProjection reads BeatID, BeatName and EnforcementZoneID; AreaKML and
         * TimeStamp are not read.
         */
        public static final String TABLE_NAME = "PatrolBeat";

        /**
         * BeatID is the key PatrolBeatActualTable and PatrolBeatSequenceTable refer to by equal
         * name.
         */
        public static final String COLUMN_BEAT_ID = "BeatID";

        public static final String COLUMN_BEAT_NAME = "BeatName";

        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";

        public static final String COLUMN_AREA_KML = "AreaKML";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for patrol beat actuals
    ///
    public static abstract class PatrolBeatActualTable implements BaseColumns {
        /**
         * patrolBeatActualProjection reads eight of the ten columns, leaving out
         * int_DeviceDatabaseID and TimeStamp.
         */
        public static final String TABLE_NAME = "PatrolBeatActual";

        /**
         * PatrolBeatActualID is the key PatrolBeatSequenceActualTable refers to by equal name.
         */
        public static final String COLUMN_ID = "PatrolBeatActualID";

        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";

        public static final String COLUMN_BEAT_ID = "BeatID";

        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_PATROL_START_TIME = "PatrolStartTime";

        public static final String COLUMN_PATROL_END_TIME = "PatrolEndTime";

        /**
         * The Java name IS_BEAT_COMPLETE maps to IsComplete.
         */
        public static final String COLUMN_IS_BEAT_COMPLETE = "IsComplete";

        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for patrol beat actual uploads
    ///
    public static abstract class PatrolBeatActualUploadTable implements BaseColumns {
        /**
         * Same column strings as PatrolBeatActualTable without int_DeviceDatabaseID and with
         * ChangeState; its key constant is COLUMN_ACTUAL_ID, not COLUMN_ID.
         */
        public static final String TABLE_NAME = "PatrolBeatActualForUpload";

        public static final String COLUMN_ACTUAL_ID = "PatrolBeatActualID";

        public static final String COLUMN_BEAT_ID = "BeatID";

        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_PATROL_START_TIME = "PatrolStartTime";

        public static final String COLUMN_PATROL_END_TIME = "PatrolEndTime";

        public static final String COLUMN_IS_BEAT_COMPLETE = "IsComplete";

        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for patrol beat sequences
    ///
    public static abstract class PatrolBeatSequenceTable implements BaseColumns {
        /**
         * The table name is PatrolBeatSequenceList; each row pairs a BeatID with a LocationID and
         * a SequenceOrder.
         */
        public static final String TABLE_NAME = "PatrolBeatSequenceList";

        public static final String COLUMN_BEAT_ID = "BeatID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        /**
         * SequenceOrder is read by patrolBeatSequenceProjection at index 2.
         */
        public static final String COLUMN_SEQUENCE_ORDER = "SequenceOrder";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for patrol beat sequence actuals
    ///
    public static abstract class PatrolBeatSequenceActualTable implements BaseColumns {
        /**
         * patrolBeatSequenceActualProjection reads eight of the ten columns, leaving out TimeStamp
         * and ChangeState.
         */
        public static final String TABLE_NAME = "PatrolBeatSequenceActual";

        public static final String COLUMN_ACTUAL_ID = "ActualID";

        /**
         * PatrolBeatActualID links a scan to a PatrolBeatActual row by equal name.
         */
        public static final String COLUMN_PATROL_BEAT_ACTUAL_ID = "PatrolBeatActualID";

        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_SCAN_DATE_TIME = "ScanDateTime";

        public static final String COLUMN_TAG_NUMBER = "TagNumber";

        /**
         * Java name TAG_TYPE, column TagTypeID.
         */
        public static final String COLUMN_TAG_TYPE = "TagTypeID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for a list of companies
    ///
    public static abstract class CompanyTable implements BaseColumns {
        /**
         * companyProjection reads only Name.
         */
        public static final String TABLE_NAME = "Company";

        public static final String COLUMN_COMPANY_ID = "CompanyID";

        public static final String COLUMN_NAME = "Name";

        /**
         * AllowedMaxPeople is named only here.
         */
        public static final String COLUMN_ALLOWED_MAX_PEOPLE = "AllowedMaxPeople";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for Employee
    ///
    public static abstract class EmployeeTable implements BaseColumns {
        /**
         * Links a PersonID to a CompanyID with an employee number, job title and badge id.
         */
        public static final String TABLE_NAME = "Employee";

        public static final String COLUMN_EMPLOYEE_ID = "EmployeeID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_COMPANY_ID = "CompanyID";

        public static final String COLUMN_EMP_NUMBER = "EmployeeNumber";

        public static final String COLUMN_JOB_TITLE = "JobTitle";

        public static final String COLUMN_BADGE_ID = "BadgeID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for a list of persons
    ///
    public static abstract class PersonTable implements BaseColumns {
        /**
         * personProjection reads eight of nine columns, leaving out NameSuffix, and lists
         * DateModified before Version.
         */
        public static final String TABLE_NAME = "Person";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_TITLE_ID = "TitleID";

        public static final String COLUMN_FIRST_NAME = "FirstName";

        public static final String COLUMN_MIDDLE_NAME = "MiddleName";

        public static final String COLUMN_LAST_NAME = "LastName";

        public static final String COLUMN_NAME_SUFFIX = "NameSuffix";

        /**
         * Java name GENDER, column GenderID.
         */
        public static final String COLUMN_GENDER = "GenderID";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

    }

    /**
     * PersonTable's columns plus TimeStamp and ChangeState; personForUploadProjection reads ten of
     * eleven, also leaving out NameSuffix.
     */
    public static abstract class PersonUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "PersonForUpload";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_TITLE_ID = "TitleID";

        public static final String COLUMN_FIRST_NAME = "FirstName";

        public static final String COLUMN_MIDDLE_NAME = "MiddleName";

        public static final String COLUMN_LAST_NAME = "LastName";

        public static final String COLUMN_NAME_SUFFIX = "NameSuffix";

        public static final String COLUMN_GENDER = "GenderID";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for Person Current Status
    ///
    public static abstract class PersonCurrentStatusTable implements BaseColumns {
        /**
         * personCurrentStatusProjection reads all eight named columns.
         */
        public static final String TABLE_NAME = "PersonCurrentStatus";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * IndividualID matches the key of the duty roster individual tables.
         */
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";

        /**
         * The Current...ID names differ from the key names RoleTypeID, StatusID, LocationID and
         * DutyID of RoleTypeTable, PersonStatusTable, the location tables and DutyRosterTable, so
         * joins name both strings.
         */
        public static final String COLUMN_CURRENT_ROLE = "CurrentRoleID";

        public static final String COLUMN_CURRENT_STATUS = "CurrentStatusID";

        public static final String COLUMN_CURRENT_LOCATION = "CurrentLocationID";

        public static final String COLUMN_CURRENT_DUTY = "CurrentDutyID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }


    ///
    /// Table for Person Current Status for upload
    ///
    public static abstract class PersonCurrentStatusUploadTable implements BaseColumns {
        /**
         * PersonCurrentStatusTable's columns plus TimeStamp and ChangeState; its projection reads
         * all ten.
         */
        public static final String TABLE_NAME = "PersonCurrentStatusForUpload";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";

        public static final String COLUMN_CURRENT_ROLE = "CurrentRoleID";

        public static final String COLUMN_CURRENT_STATUS = "CurrentStatusID";

        public static final String COLUMN_CURRENT_LOCATION = "CurrentLocationID";

        public static final String COLUMN_CURRENT_DUTY = "CurrentDutyID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }


    ///
    /// Table for Person Operation List
    ///
    public static abstract class PersonOperationListTable implements BaseColumns {
        /**
         * personOperationListProjection reads four of the five columns, not TimeStamp.
         */
        public static final String TABLE_NAME = "PersonOperationList";

        public static final String COLUMN_OPERATION_ID = "OperationID";

        public static final String COLUMN_OPERATION_NAME = "OperationName";

        /**
         * OperationTypeID links an operation to PersonOperationTypeTable.
         */
        public static final String COLUMN_OPERATION_TYPE_ID = "OperationTypeID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    ///
    /// Table for Person Operation Tag Status
    ///
    public static abstract class PersonOperationTagStatusTable implements BaseColumns {
        /**
         * Keyed by OperationTagStatusID; AppMode is also a column of PersonOperationTypeTable.
         */
        public static final String TABLE_NAME = "PersonOperationTagStatus";

        public static final String COLUMN_ID = "OperationTagStatusID";

        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";

        public static final String COLUMN_OPERATION_ID = "OperationID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_APP_MODE = "AppMode";

        /**
         * TagActionToTake is read by its projection at index 5.
         */
        public static final String COLUMN_TAG_ACTION_TO_TAKE = "TagActionToTake";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table for Person Operation Person Status
    ///
    public static abstract class PersonOperationPersonStatusTable implements BaseColumns {
        /**
         * The key column is AllowedOperationID.
         */
        public static final String TABLE_NAME = "PersonOperationPersonStatus";

        public static final String COLUMN_ID = "AllowedOperationID";

        public static final String COLUMN_PERSON_STATUS_ID = "PersonStatusID";

        public static final String COLUMN_OPERATION_ID = "OperationID";

        /**
         * Is_Enabled and Is_Default are two flags on each row.
         */
        public static final String COLUMN_IS_ENABLED = "Is_Enabled";

        public static final String COLUMN_IS_DEFAULT = "Is_Default";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table for Person Operation Type
    ///
    public static abstract class PersonOperationTypeTable implements BaseColumns {
        /**
         * personOperationTypeProjection reads id, name and AppMode, not TimeStamp.
         */
        public static final String TABLE_NAME = "PersonOperationType";

        public static final String COLUMN_OPERATION_TYPE_ID = "OperationTypeID";

        public static final String COLUMN_TYPE_NAME = "TypeName";

        public static final String COLUMN_APP_MODE = "AppMode";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table for Actions Set for Person Operations
    ///
    public static abstract class PersonOperationActionsTable implements BaseColumns {
        /**
         * Constants here are named COLUNN_ for the first ten columns and COLUMN_ for Result,
         * Comment and TimeStamp; refer to each by its declared name.
         */
        public static final String TABLE_NAME = "PersonOperationActions";

        public static final String COLUNN_ID = "OperationActionsID";

        public static final String COLUNN_OPERATION_ID = "OperationID";

        public static final String COLUNN_IS_TAG_TOUCHED = "Is_TagTouched";

        public static final String COLUNN_PERSON_ROLE_TYPE_ID = "PersonRoleTypeID";

        public static final String COLUNN_IS_USER_LOCATION_SET = "Is_UserLocationSet";

        public static final String COLUNN_PERSON_STATUS_ID = "PersonStatusID";

        /**
         * The four New...Action strings equal those on PersonOperationActionsDRITable.
         */
        public static final String COLUNN_NEW_ROLE_ACTION = "NewRoleAction";

        public static final String COLUNN_NEW_LOCATION_ACTION = "NewLocationAction";

        public static final String COLUNN_NEW_STATUS_ACTION = "NewStatusAction";

        public static final String COLUNN_NEW_DUTY_ACTION = "NewDutyAction";

        /**
         * Result here, DRIResult on the DRI actions table.
         */
        public static final String COLUMN_RESULT = "Result";

        public static final String COLUMN_COMMENT = "Comment";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table for Actions for DRIs
    ///
    public static abstract class PersonOperationActionsDRITable implements BaseColumns {
        /**
         * personOperationActionsDRIProjection reads twenty of the twenty-one columns, leaving out
         * TimeStamp, and lists NewRoleAction before NewLocationAction.
         */
        public static final String TABLE_NAME = "PersonOperationActionsDRI";

        /**
         * Its id constant is COLUNN_ID, while all other constants here use COLUMN_.
         */
        public static final String COLUNN_ID = "DRIconfigActionsID";

        public static final String COLUMN_DUTY_ACTION = "DutyAction";

        public static final String COLUMN_LOCATION_ACTION = "LocationAction";

        public static final String COLUMN_ROLE_ACTION = "RoleAction";

        public static final String COLUMN_DRI_DUTY = "DRI_Duty";

        public static final String COLUMN_CALLING_EVENT = "CallingEvent";

        public static final String COLUMN_CALLING_LOCATION = "CallingLocation";

        public static final String COLUMN_ALLOW_OVERRIDE = "AllowOverride";

        /**
         * The four CS_ columns are read together by the projection at indexes 8 to 11.
         */
        public static final String COLUMN_CS_PERSON = "CS_Person";

        public static final String COLUMN_CS_ROLE = "CS_Role";

        public static final String COLUMN_CS_DUTY = "CS_Duty";

        public static final String COLUMN_CS_STATUS = "CS_Status";

        public static final String COLUMN_DRI_ACTUAL_START = "DRI_ActualStart";

        public static final String COLUMN_DRI_ACTUAL_END = "DRI_ActualEnd";

        public static final String COLUMN_NEW_LOCATION_ACTION = "NewLocationAction";

        public static final String COLUMN_NEW_ROLE_ACTION = "NewRoleAction";

        public static final String COLUMN_NEW_STATUS_ACTION = "NewStatusAction";

        public static final String COLUMN_NEW_DUTY_ACTION = "NewDutyAction";

        public static final String COLUMN_DRI_RESULT = "DRIResult";

        public static final String COLUMN_COMMENT = "Comment";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    ///
    /// Table for a list of person photos
    ///
    public static abstract class PersonPhotoTable implements BaseColumns {
        /**
         * personPhotosProjection reads seven of the eight columns, not Timestamp.
         */
        public static final String TABLE_NAME = "PersonPhoto";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_PHOTOGRAPH = "Photograph";

        /**
         * StorageCardFileName matches VehiclePhotoTable.COLUMN_FILE_NAME.
         */
        public static final String COLUMN_FILE_NAME = "StorageCardFileName";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of person photos (for upload)
    ///
    public static abstract class PersonPhotoUploadTable implements BaseColumns {
        /**
         * No int_DeviceDatabaseID; COLUMN_PHOTO_DATA names Photograph, the string PersonPhotoTable
         * exposes as COLUMN_PHOTOGRAPH.
         */
        public static final String TABLE_NAME = "PersonPhotoForUpload";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_PHOTO_DATA = "Photograph";

        public static final String COLUMN_FILE_NAME = "StorageCardFileName";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for a list of tags
    ///
    public static abstract class PersonTagTable implements BaseColumns {
        /**
         * personTagsProjection reads seven of the nine columns, leaving out DateModified and
         * Timestamp, with PersonID at index 0 and int_DeviceDatabaseID at 6.
         */
        public static final String TABLE_NAME = "PersonTag";

        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";

        public static final String COLUMN_TAG_ID = "TagID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_TAG_NUMBER = "TagNumber";

        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";

        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of tags (for upload)
    ///
    public static abstract class PersonTagUploadTable implements BaseColumns {
        /**
         * PersonTagTable's nine columns plus ChangeState.
         */
        public static final String TABLE_NAME = "PersonTagForUpload";

        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";

        public static final String COLUMN_TAG_ID = "TagID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_TAG_NUMBER = "TagNumber";

        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";

        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for a list of person statuses
    ///
    public static abstract class PersonStatusTable implements BaseColumns {
        /**
         * personStatusListProjection reads all five columns.
         */
        public static final String TABLE_NAME = "PersonStatus";

        /**
         * StatusID is also the column EnforcementLocationTable2.COLUMN_STATUSID and
         * QATableUpload.COLUMN_QA_STATUS_ID use, on separate tables.
         */
        public static final String COLUMN_STATUS_ID = "StatusID";

        public static final String COLUMN_STATUS_NAME = "StatusName";

        public static final String COLUMN_DESCRIPTION = "Description";

        public static final String COLUMN_STATUS_COLOUR = "StatusColour";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    ///
    /// Table for a list of allowed roles (upload)
    ///
    public static abstract class PersonAllowedRoleForUploadTable implements BaseColumns {
        /**
         * Same six column strings as PersonAllowedRoleTable; only the table name differs.
         */
        public static final String TABLE_NAME = "PersonAllowedRolesForUpload";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * RoleTypeID matches RoleTypeTable's key.
         */
        public static final String COLUMN_ROLE_TYPE = "RoleTypeID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    ///
    /// Table for a list of allowed roles
    ///
    public static abstract class PersonAllowedRoleTable implements BaseColumns {
        /**
         * personAllowedRoleTypesProjection reads the first four columns.
         */
        public static final String TABLE_NAME = "PersonAllowedRoles";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_ROLE_TYPE = "RoleTypeID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
        /**
         * ChangeState is on this base table too, as on its upload twin.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    ///
    /// Table for a list of role types
    ///
    public static abstract class RoleTypeTable implements BaseColumns {
        /**
         * personRoleTypesProjection reads all six columns.
         */
        public static final String TABLE_NAME = "RoleType";

        public static final String COLUMN_TYPE_ID = "RoleTypeID";

        public static final String COLUMN_TYPE_NAME = "TypeName";

        public static final String COLUMN_TYPE_COLOUR = "TypeColour";

        public static final String COLUMN_PREFIX = "Prefix";

        public static final String COLUMN_DESCRIPTION = "Description";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    ///
    /// Table for a list of security tags
    ///
    public static abstract class SecurityTagTable implements BaseColumns {
        /**
         * securityTagsProjection reads all seven columns in declaration order.
         */
        public static final String TABLE_NAME = "SecurityTag";

        public static final String COLUMN_TAG_ID = "TagID";

        public static final String COLUMN_TAG_TEXT = "TagText";

        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";

        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";

        /**
         * TargetID and TargetTypeID match HandheldEventTable's columns of the same names.
         */
        public static final String COLUMN_TARGET_ID = "TargetID";

        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
    }


    ///
    /// Table for a list of searches
    ///
    public static abstract class SearchTable implements BaseColumns {
        /**
         * Each search row holds event, location, searched person, security person and handheld, a
         * time window and four AllClear flags.
         */
        public static final String TABLE_NAME = "Search";


        public static final String COLUMN_SEARCH_ID = "SearchID";

        public static final String COLUMN_ORG_ID = "OrganisationID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        /**
         * SecurityPersonID is a second person column beside PersonID.
         */
        public static final String COLUMN_SECURITY_PERSON_ID = "SecurityPersonID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_START_TIME = "StartTime";

        public static final String COLUMN_FINISH_TIME = "FinishTime";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        /**
         * The four AllClear columns are separate flags.
         */
        public static final String COLUMN_VEHICLE_CLEAR = "VehicleAllClear";

        public static final String COLUMN_PERSON_CLEAR = "PersonAllClear";

        public static final String COLUMN_LOCKER_CLEAR = "LockerAllClear";

        public static final String COLUMN_PHONE_CLEAR = "PhoneAllClear";

        public static final String COLUMN_CANCELLED = "Cancelled";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

    }

    ///
    /// Table for a list of search categories
    ///
    public static abstract class SearchCategoryTable implements BaseColumns {
        /**
         * Categories carry SourceID and CategoryID.
         */
        public static final String TABLE_NAME = "SearchCategory";

        public static final String COLUMN_SOURCE_ID = "SourceID";

        public static final String COLUMN_ORG_ID = "OrganisationID";

        public static final String COLUMN_CATEGORY_NAME = "CategoryName";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_CATEGORY_ID = "CategoryID";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of search items
    ///
    public static abstract class SearchItemsTable implements BaseColumns {
        /**
         * CategoryID links an item to SearchCategoryTable.
         */
        public static final String TABLE_NAME = "SearchItems";

        public static final String COLUMN_ITEM_ID = "ItemID";

        public static final String COLUMN_ITEM_NAME = "ItemName";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_CATEGORY_ID = "CategoryID";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of search results
    ///
    public static abstract class SearchResultTable implements BaseColumns {
        /**
         * ResultID is the same string the alarm result tables use, though it keys this separate
         * table.
         */
        public static final String TABLE_NAME = "SearchResult";

        public static final String COLUMN_RESULT_ID = "ResultID";

        public static final String COLUMN_SEARCH_ID = "SearchID";

        public static final String COLUMN_ITEM_ID = "ItemID";

        public static final String COLUMN_CATEGORY_ID = "CategoryID";

        public static final String COLUMN_INSERT_TIME = "InsertDateTime";

        public static final String COLUMN_SOURCE_ID = "SourceID";

        /**
         * ManualItem sits beside ItemID on each result.
         */
        public static final String COLUMN_MANUAL_ITEM = "ManualItem";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of search result photos
    ///
    public static abstract class SearchResultPhotoTable implements BaseColumns {
        /**
         * Keyed by PhotoID and tied to a search by SearchID.
         */
        public static final String TABLE_NAME = "SearchResultPhoto";

        public static final String COLUMN_PHOTO_ID = "PhotoID";

        public static final String COLUMN_SEARCH_ID = "SearchID";

        public static final String COLUMN_SOURCE_ID = "SourceID";

        public static final String COLUMN_PHOTO = "Photo";

        public static final String COLUMN_INSERT_TIME = "InsertDateTime";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

    }

    ///
    /// Table for a list of search sources
    ///
    public static abstract class SearchSourceTable implements BaseColumns {
        /**
         * SourceID is the key the search category, result and photo tables refer to.
         */
        public static final String TABLE_NAME = "SearchSource";

        public static final String COLUMN_SOURCE_ID = "SourceID";

        public static final String COLUMN_ORG_ID = "OrganisationID";

        public static final String COLUMN_SOURCE_NAME = "SourceName";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of search signs
    ///
    public static abstract class SearchSignTable implements BaseColumns {
        /**
         * SignImage holds the image under the Java name SIGN_PHOTO.
         */
        public static final String TABLE_NAME = "SearchSign";

        public static final String COLUMN_SEARCH_ID = "SearchID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_SIGN_ID = "SignID";

        public static final String COLUMN_SIGN_PHOTO = "SignImage";

        public static final String COLUMN_IS_ACTIVE = "Is_Active";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

    }

    ///
    /// Table for a list of severities
    ///
    public static abstract class SeverityTable implements BaseColumns {
        /**
         * SeverityID is a different string from AlarmTable's Severity column.
         */
        public static final String TABLE_NAME = "Severity";

        public static final String COLUMN_SEVERITY_ID = "SeverityID";

        public static final String COLUMN_DESC = "Description";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }


    ///
    /// Table for a list of inspection issue sub types
    ///
    public static abstract class InspectionCheckIssueSubTypesTable implements BaseColumns {
        /**
         * Same three column strings as IssueSubTypesTable under a different table name.
         */
        public static final String TABLE_NAME = "InspectionCheckIssueSubTypes";

        public static final String COLUMN_ISSUE_SUB_TYPE_ID = "IssueSubTypeID";

        public static final String COLUMN_DESC = "Description";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }


    ///
    /// Table for a list of inspection check items
    ///
    public static abstract class InspectionCheckItemTable implements BaseColumns {
        /**
         * CheckPageID links an item to InspectionCheckPageTable.
         */
        public static final String TABLE_NAME = "InspectionCheckItem";

        public static final String COLUMN_CHECK_ITEM_ID = "CheckItemID";

        public static final String COLUMN_CHECK_ITEM_NAME = "CheckItemName";

        public static final String COLUMN_CHECK_PAGE_ID = "CheckPageID";

        public static final String COLUMN_ITEM_ORDER = "ItemOrder";

        public static final String COLUMN_PHOTO_REQUIRED = "PhotoRequired";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

    }

    ///
    /// Table for a list of inspection check item properties
    ///
    public static abstract class InspectionCheckItemPropertyTable implements BaseColumns {
        /**
         * CheckItemID links a property to InspectionCheckItemTable.
         */
        public static final String TABLE_NAME = "InspectionCheckItemProperty";

        public static final String COLUMN_CHECK_ITEM_PROPERTY_ID = "CheckItemPropertyID";

        public static final String COLUMN_CHECK_ITEM_ID = "CheckItemID";

        public static final String COLUMN_CHECK_ITEM_PROPERTY_NAME = "CheckItemPropertyName";

        public static final String COLUMN_PROPERTY_ORDER = "PropertyOrder";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of inspection check item property issues
    ///
    public static abstract class InspectionCheckItemPropertyIssuesTable implements BaseColumns {
        /**
         * COLUMN_ISSUE_SBU_TYPE_ID maps to IssueSubTypeID.
         */
        public static final String TABLE_NAME = "InspectionCheckItemPropertyIssues";

        public static final String COLUMN_CHECK_ITEM_PROPERTY_ISSUE_ID = "InspectionCheckItemPropertyIssueID";

        public static final String COLUMN_CHECK_ITEM_PROPERTY = "CheckItemPropertyID";

        public static final String COLUMN_ISSUE_SBU_TYPE_ID = "IssueSubTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    ///
    /// Table for a list of inspection check lists
    ///
    public static abstract class InspectionCheckListTable implements BaseColumns {
        /**
         * COLUMN_VESRION maps to Version.
         */
        public static final String TABLE_NAME = "InspectionCheckList";

        public static final String COLUMN_CHECK_LIST_ID = "CheckListID";

        public static final String COLUMN_CHECK_NAME = "CheckName";

        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_VESRION = "Version";
    }

    ///
    /// Table for a list of inspection check pages
    ///
    public static abstract class InspectionCheckPageTable implements BaseColumns {
        /**
         * CheckListID links a page to InspectionCheckListTable.
         */
        public static final String TABLE_NAME = "InspectionCheckPage";

        public static final String COLUMN_CHECK_PAGE_ID = "CheckPageID";

        public static final String COLUMN_CHECK_LIST_ID = "CheckListID";

        public static final String COLUMN_CHECK_LIST_NAME = "CheckListName";

        public static final String COLUMN_LIST_ORDER = "ListOrder";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_VESRION = "Version";

    }

    ///
    /// Table for inspection result details (for upload)
    ///
    public static abstract class InspectionResultDetailsForUploadTable implements BaseColumns {
        /**
         * InspectionCheckItemPropertyID differs from the CheckItemPropertyID key of the property
         * table, so a join names both.
         */
        public static final String TABLE_NAME = "InspectionResultDetailsForUpload";

        public static final String COLUMN_RESULT_DETAILS_ID = "InspectionResultDetailsID";

        public static final String COLUMN_RESULT_ID = "InspectionResultID";

        public static final String COLUMN_CHECK_ITEM_PROPERTY_ID = "InspectionCheckItemPropertyID";

        public static final String COLUMN_ITEM_PROPERTY_ISSUE_ID = "InspectionCheckItemPropertyIssueID";

        public static final String COLUMN_ITEM_PROPERTY_SEVERITY_ID = "CheckItemPropertySeverityID";

        public static final String COLUMN_ITEM_PROPERY_PASS_FAIL = "CheckItemPropertyPassFail";

        public static final String COLUMN_COMMENT = "Comment";

        public static final String COLUMN_CREATED_DATE_TIME = "CreatedDateTime";

        public static final String COLUMN_PHOTO = "Photo";

        public static final String COLUMN_TIME_STAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }


    ///
    /// Table for inspection vehicle check results (for upload)
    ///
    public static abstract class InspectionVehicleCheckResultForUploadTable implements BaseColumns {
        /**
         * InspectionResultID matches the details table's COLUMN_RESULT_ID.
         */
        public static final String TABLE_NAME = "InspectionVehicleCheckResultForUpload";

        public static final String COLUMN_RESULT_ID = "InspectionResultID";

        public static final String COLUMN_CHECK_LIST_ID = "InspectionCheckListID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

        public static final String COLUMN_DRIVER_ID = "DriverID";

        public static final String COLUMN_PASS_FAIL = "OverallPassFail";

        public static final String COLUMN_SIGNATURE = "Signature";

        public static final String COLUMN_START_TIME = "InspectionUTCStartDateTime";

        public static final String COLUMN_END_TIME = "InspectionUTCEndDateTime";

        public static final String COLUMN_TIME_STAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Table for person phone numbers
     */
    public static abstract class PersonPhoneNumberTable {
        /**
         * No BaseColumns, so no _ID constant; the table and its number column are both named
         * PhoneNumber.
         */
        public static final String TABLE_NAME = "PhoneNumber";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_PHONE_NUMBER = "PhoneNumber";

        public static final String COLUMN_PHONE_TYPE = "PhoneNumberTypeID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
    }

    /**
     * Table for person organisations
     */
    public static abstract class PersonOrganisationTable {
        /**
         * No BaseColumns; personOrganisationsProjection reads all six columns.
         */
        public static final String TABLE_NAME = "PersonOrganisations";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_GROUP_ID = "GroupID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Table for person organisations to be uploaded to the server
     */
    public static abstract class PersonOrganisationForUploadTable {
        /**
         * No BaseColumns; the projection reads all eight columns.
         */
        public static final String TABLE_NAME = "PersonOrganisationsForUpload";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_GROUP_ID = "GroupID";

        public static final String COLUMN_IS_PRIMARY = "IsPrimary";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }


    /**
     * Table for a list of event closures
     */
    public static abstract class EventClosureTable implements BaseColumns {
        /**
         * Each closure row holds map drawing data: points, icon, colour, line and font settings.
         */
        public static final String TABLE_NAME = "EventClosure";

        public static final String COLUMN_CLOSURE_ID = "ClosureID";

        public static final String COLUMN_CLOSURE_NAME = "ClosureName";

        public static final String COLUMN_CLOSURE_TYPE = "ClosureType";

        public static final String COLUMN_TEXT_ON_MAP = "TextOnMap";

        public static final String COLUMN_POINTS = "Points";

        public static final String COLUMN_ICON_PATH = "IconPath";

        public static final String COLUMN_COLOR = "Color";

        public static final String COLUMN_LINE_WIDTH = "LineWidth";

        public static final String COLUMN_LINE_STYLE = "LineStyle";

        public static final String COLUMN_ICON_SIZE = "IconSize";

        public static final String COLUMN_FONT_SIZE = "FontSize";

        public static final String COLUMN_ICON = "Icon";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * WifiID is the key HHUWiFiSignalsTable rows refer to.
     */
    public static abstract class HHUWiFiTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUWiFi";

        public static final String COLUMN_WIFI_ID = "WifiID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_LOCATION_LAT = "LocationLat";

        public static final String COLUMN_LOCATION_LONG = "LocationLong";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * The stored name is SingalStrength as written; use this constant.
     */
    public static abstract class HHUWiFiSignalsTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUWiFiSignals";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_WIFI_ID = "WifiID";

        public static final String COLUMN_MAC_ID = "MacID";

        public static final String COLUMN_SIGNAL_STRENGTH = "SingalStrength";

        public static final String COLUMN_SSID = "SSID";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Follows the HHU row shape: ID, HHID, HHDateTime, values, ChangeState.
     */
    public static abstract class HHUGTAppsTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUGTApps";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_APPS = "Apps";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * AllApps and GTApps are two usage columns, with DataSource beside them.
     */
    public static abstract class HHUDataUsageTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUDataUsage";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_ALL_APPS = "AllApps";

        public static final String COLUMN_GT_APPS = "GTApps";

        public static final String COLUMN_DATA_SOURCE = "DataSource";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Photograph matches the person photo tables' image column.
     */
    public static abstract class HHUPhotoForUploadTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUPhotoForUpload";

        public static final String COLUMN_PHOTO_ID = "HHUPhotoID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_DATE_MODIFIED = "DateModified";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "Timestamp";

        public static final String COLUMN_PHOTO = "Photograph";

    }

    /**
     * Wi-Fi and phone network readings on one row.
     */
    public static abstract class HHUNetworkTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUNetwork";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_WIFI_NETWORK = "WifiNetwork";

        public static final String COLUMN_WIFI_STRENGTH = "WifiStrength";

        public static final String COLUMN_WIFI_FREQUENCY = "WifiFrequency";

        public static final String COLUMN_WIFI_CHANNEL = "WifiChannel";

        public static final String COLUMN_PHONE_NETWORK = "PhoneNetwork";

        public static final String COLUMN_PHONE_NETWORK_STRENGTH = "PhoneNetworkStrength";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * The class is HHUMovmentTable but the table is HHUMovement.
     */
    public static abstract class HHUMovmentTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUMovement";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_MOVEMENT_LEVEL = "MovementLevel";

        public static final String COLUMN_MOVEMENT_ORIENTATION = "MovementOrientation";

        public static final String COLUMN_MOVEMENT_STEPS = "MovementSteps";

        public static final String COLUMN_MOVEMENT_X = "MovementX";

        public static final String COLUMN_MOVEMENT_Y = "MovementY";

        public static final String COLUMN_MOVEMENT_Z = "MovementZ";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";


    }

    /**
     * COLUMN_LOCAION_LAT maps to LocationLat, as in HHUWiFiTable.
     */
    public static abstract class HHULocationTable implements BaseColumns {
        public static final String TABLE_NAME = "HHULocation";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_USER_ID = "UserID";

        public static final String COLUMN_LOCATION_DATE_TIME = "LocationDateTime";

        public static final String COLUMN_LOCAION_LAT = "LocationLat";

        public static final String COLUMN_LOCATION_LONG = "LocationLong";

        public static final String COLUMN_PROVIDER = "LocationProvider";

        public static final String COLUMN_ACCURACY = "LocationAccuracy";

        public static final String COLUMN_DIRECTION = "LocationDirection";

        public static final String COLUMN_SPEED = "LocationSpeed";

        public static final String COLUMN_ALTITUDE = "LocationAltitude";

        public static final String COLUMN_LOCATION_SATELLITES = "LocationNoOfSatellites";

        public static final String COLUMN_ANNOTATION = "LocationAnnotation";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Level and charging state per reading.
     */
    public static abstract class HHUBatteryTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUBattery";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_LEVEL = "BatteryLevel";

        public static final String COLUMN_CHARGING = "BatteryCharging";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Last log-on and power-on times per reading.
     */
    public static abstract class HHUGeneralTable implements BaseColumns {
        public static final String TABLE_NAME = "HHUGeneral";

        public static final String COLUMN_ID = "ID";

        public static final String COLUMN_HHID = "HHID";

        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";

        public static final String COLUMN_USER_ID = "UserID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_LAST_LOG_ON = "LastLogOn";

        public static final String COLUMN_LAST_POWER_ON = "LastPowerOn";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Table for GPS/GEO codes
     */
    public static abstract class GeoCodeTable implements BaseColumns {
        /**
         * geocodesProjection reads seven of twenty-two columns.
         */
        public static final String TABLE_NAME = "tbl_GeoCode";

        public static final String COLUMN_GEOCODE_ID = "int_GeocodeID";

        public static final String COLUMN_ACCURACY = "int_Accuracy";

        public static final String COLUMN_ATTENDANT_ID = "int_AttendantID";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_DATETIME_CAPTURED = "dt_DateTimeCaptured";

        public static final String COLUMN_EVENT_ID = "int_EventID";

        public static final String COLUMN_FIX_TYPE = "int_FixType";

        public static final String COLUMN_HEADING = "int_Heading";

        public static final String COLUMN_H_DOP = "int_hDop";

        public static final String COLUMN_IS_VALID = "bit_Valid";

        /**
         * float_Lat and float_Long are at indexes 1 and 2 of geocodesProjection.
         */
        public static final String COLUMN_LATITUDE = "float_Lat";

        public static final String COLUMN_LONGITUDE = "float_Long";

        public static final String COLUMN_OBJECT_ID = "nv_ObjectID";

        public static final String COLUMN_P_DOP = "int_pDop";

        public static final String COLUMN_REVERSE_LOOKUP = "bit_ReverseLookup";

        public static final String COLUMN_SATELLITES_USED = "int_SatsUsed";

        public static final String COLUMN_SATELLITE_COUNT = "int_SatsCount";

        public static final String COLUMN_SOURCE_TYPE = "int_SourceTypeID";

        public static final String COLUMN_SPEED = "int_Speed";

        public static final String COLUMN_STATUS = "int_status";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_V_DOP = "int_vDop";

    }

    /**
     * Table for handheld events
     */
    public static abstract class HandheldEventTable implements BaseColumns {
        /**
         * handheldEventsProjection reads sixteen of eighteen columns, leaving out EventDescription
         * and TimeStamp.
         */
        public static final String TABLE_NAME = "HandheldEvent";

        /**
         * HH_ID maps to HHEventID, DEVICE_ID to HandheldID.
         */
        public static final String COLUMN_HH_ID = "HHEventID";

        public static final String COLUMN_DEVICE_ID = "HandheldID";

        public static final String COLUMN_PERSON_ID = "PersonID";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_APPLICATION_ID = "ApplicationID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_EVENT_DATETIME = "EventDateTime";

        public static final String COLUMN_EVENT_DESC_ID = "EventDescID";

        public static final String COLUMN_DESCRIPTION = "EventDescription";

        public static final String COLUMN_EVENT_TYPE_ID = "EventTypeID";

        public static final String COLUMN_SECURITY_TAG = "SecurityTag";

        public static final String COLUMN_SECURITY_TAG_TYPE_ID = "SecurityTagTypeID";

        public static final String COLUMN_TARGET_ID = "TargetID";

        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_ADDITIONAL_INFO = "EventAdditionalInfo";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Table for a list of enforcement location tags
     */
    public static abstract class EnforcementLocationTagTable implements BaseColumns {
        /**
         * enforcementLocationTagsProjection lists this table's columns.
         */
        public static final String TABLE_NAME = "EnforcementLocationTag";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_TAG_NUMBER = "TagNumber";

        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";

        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";

    }

    /**
     * Table for a list of enforcement zones
     */
    public static abstract class EnforcementZoneTable implements BaseColumns {
        /**
         * enforcementZonesProjection reads five columns, not TimeStamp.
         */
        public static final String TABLE_NAME = "EnforcementZone";

        /**
         * ZoneID is also used by EventToVenueTable and QATable.
         */
        public static final String COLUMN_ZONE_ID = "ZoneID";

        public static final String COLUMN_ZONE_NAME = "ZoneName";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_DESCRIPTION = "Description";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Table for a list of events
     */
    public static abstract class EventTable implements BaseColumns {
        /**
         * eventsProjection reads six of seven columns.
         */
        public static final String TABLE_NAME = "Event";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_NAME = "Name";

        public static final String COLUMN_DESCRIPTION = "Description";

        public static final String COLUMN_START_DATE = "StartDate";

        public static final String COLUMN_END_DATE = "EndDate";

        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }


    /**
     * Table linking events to venues
     */
    public static abstract class EventToVenueTable implements BaseColumns {
        /**
         * Links an EventID to a ZoneID.
         */
        public static final String TABLE_NAME = "EventToVenue";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_ZONE_ID = "ZoneID";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }


    /**
     * Table linking events to routes
     */
    public static abstract class EventRouteTable implements BaseColumns {
        /**
         * Links an EventID to a RouteID.
         */
        public static final String TABLE_NAME = "EventRoute";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_ROUTE_ID = "RouteID";


    }

    /**
     * Table linking events to vehicles
     */
    public static abstract class EventVehicleTable implements BaseColumns {
        /**
         * Links an EventID to a VehicleID.
         */
        public static final String TABLE_NAME = "EventVehicle";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_VEHICLE_ID = "VehicleID";

    }

    /**
     * Table for a list of routes
     */
    public static abstract class RouteTable implements BaseColumns {
        /**
         * Points and the JSON column each have a _gzip twin column.
         */
        public static final String TABLE_NAME = "Route";

        public static final String COLUMN_ROUTE_ID = "RouteID";

        public static final String COLUMN_ROUTE_NAME = "RouteName";

        public static final String COLUMN_START_ADDRESS = "StartAddress";

        public static final String COLUMN_POINTS = "Points";

        public static final String COLUMN_POINTS_GZIP = "Points_gzip";

        public static final String COLUMN_GOOGLE_JSON = "GoogleJSON";

        public static final String COLUMN_END_ADDRESS = "EndAddress";

        public static final String COLUMN_GOOGLE_JSON_GZIP = "GoogleJSON_gzip";

    }

    /**
     * Table for a list of route plans
     */
    public static abstract class RoutePlanTable implements BaseColumns {
        /**
         * RouteID links a plan to RouteTable.
         */
        public static final String TABLE_NAME = "RoutePlan";

        public static final String COLUMN_PLAN_ID = "PlanID";

        public static final String COLUMN_EVENT_ID = "EventID";

        public static final String COLUMN_NUMBER = "Number";

        public static final String COLUMN_SHIFT_START_TIME = "StartTime";

        public static final String COLUMN_SHIFT_END_TIME = "EndTime";

        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";

        public static final String COLUMN_ROUTE_ID = "RouteID";

    }

    /**
     * Table for a list of handheld licenses
     */
    public static abstract class HandheldLicenseTable implements BaseColumns {
        /**
         * handheldLicensesProjection reads all four columns.
         */
        public static final String TABLE_NAME = "HandheldLicenses";

        public static final String COLUMN_HANDHELD_ID = "HandheldID";

        public static final String COLUMN_LICENSE_KEY = "LicenseKey";

        public static final String COLUMN_APPLICATION = "Application";

        public static final String COLUMN_LICENSE_TYPE = "LicenseType";

    }

    /**
     * Table for a list of handheld licenses to upload
     */
    public static abstract class HandheldLicenseToUploadTable implements BaseColumns {
        /**
         * The four license columns plus TimeStamp and ChangeState.
         */
        public static final String TABLE_NAME = "HandheldLicensesToUpload";

        public static final  String COLUMN_HANDHELD_ID = "HandheldID";

        public static final String COLUMN_LICENSE_KEY = "LicenseKey";

        public static final String COLUMN_APPLICATION = "Application";

        public static final String COLUMN_LICENSE_TYPE = "LicenseType";

        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Table for a list of location positions
     */
    public static abstract class LocationPositionTable implements BaseColumns {
        /**
         * locationPositionsProjection reads six columns, not Version.
         */
        public static final String TABLE_NAME = "LocationPosition";

        public static final String COLUMN_POSITION_ID = "PositionID";

        public static final String COLUMN_LOCATION_ID = "LocationID";

        public static final String COLUMN_POSITION_NAME = "PositionName";

        public static final String COLUMN_CAR_PARK = "IsCarPark";

        public static final String COLUMN_IS_ENTRANCE = "IsEntrance";

        public static final String COLUMN_IS_EXIT = "IsExit";

        public static final String COLUMN_VERSION  = "Version";

    }

}
