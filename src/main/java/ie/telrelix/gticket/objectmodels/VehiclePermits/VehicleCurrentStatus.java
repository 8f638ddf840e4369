/*
 * Holds a vehicle's current schedule, permit and status, and writes it to the
 * VehicleCurrentStatusForUpload table through the application data source. Instances come from
 * getInstance, from the vehicle-only constructor with default values, or from a database cursor.
 * updateFromSchedule copies schedule fields in before a write. Both write paths build
 * ContentValues from the fields and stamp DateModified with the current time. They then either
 * insert a new row or call updateOrInsert keyed on VehicleID.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.ObjectModelBase;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleCurrentStatus extends ObjectModelBase {
    private long vehicleID;
    private long currentScheduleID;
    private long permitID;
    private int statusTypeID;
    private  Timestamp dateModified;
    private long version;

    /**
     * getTableName reports this name, but insertToDatabase and updateToDatabase write to
     * VehicleCurrentStatusForUpload.
     */
    private static final String TABLENAME                   				= "VehicleCurrentStatus";

    public static final String EXTRA_SCHEDULE_ID          					= "ScheduleID";
    public static final String EXTRA_VEHICLE_ID                  			= "VehicleID";
    public static final String EXTRA_PERMIT_ID          					= "PermitID";


    private static final String COLUMN_CURRENT_SCHEDULE_ID   = "CurrentScheduleID";
    private static final String COLUMN_STATUS_TYPE_ID        = "StatusTypeID";
    private static final String COLUMN_VEHICLE_ID            = "VehicleID";
    private static final String COLUMN_PERMIT_ID             = "PermitID";
    private static final String COLUMN_DATE_MODIFIED         = "DateModified";
    private static final String COLUMN_SERVER_ROW_VERSION    = "Version";

    /**
     * This column set is passed to updateOrInsert and names the same six columns that both
     * ContentValues builders fill.
     */
    private static String[] columnList = {
            COLUMN_VEHICLE_ID,
            COLUMN_PERMIT_ID,
            COLUMN_CURRENT_SCHEDULE_ID,
            COLUMN_STATUS_TYPE_ID,
            COLUMN_DATE_MODIFIED,
            COLUMN_SERVER_ROW_VERSION
    };
    /**
     * Selects one vehicle's row; updateToDatabase binds vehicleID as a string.
     */
    private static final String whereClause = COLUMN_VEHICLE_ID + " = ?";

    private int currentLocationID;
    private static final Logger logger = LoggerFactory.getLogger(VehicleCurrentStatus.class);

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

    public long getPermitID() {
        return permitID;
    }

    public void setPermitID(long permitID) {
        this.permitID = permitID;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public VehicleCurrentStatus() {
    }

    /**
     * Defaults for a vehicle with no stored status: -1 for permit, location and schedule, version
     * 0, the current time, and status 1. Status 1 matches STATUS_NOT_STARTED_ID in
     * TrackingCurrentStatusInfo.
     */
    public VehicleCurrentStatus(long vehicleId) {
        this.vehicleID = vehicleId;
        this.permitID = -1;
        this.currentLocationID = -1;
        this.currentScheduleID = -1;
        this.statusTypeID = 1;
        this.dateModified = TimeHelper.getCurrentTimestamp();
        this.version = 0;
    }

    /**
     * Every column uses -1 as its SQLiteHelper default except DateModified, which defaults to now.
     */
    private VehicleCurrentStatus(Cursor cursor) {
        this.vehicleID = SQLiteHelper.getLong(cursor, COLUMN_VEHICLE_ID, -1);
        this.permitID = SQLiteHelper.getLong(cursor, COLUMN_PERMIT_ID, -1);
        this.currentScheduleID = SQLiteHelper.getLong(cursor, COLUMN_CURRENT_SCHEDULE_ID, -1);
        this.statusTypeID = SQLiteHelper.getInt(cursor, COLUMN_STATUS_TYPE_ID, -1);
        this.dateModified = SQLiteHelper.getTimestamp(cursor, COLUMN_DATE_MODIFIED, SQLiteHelper.DateTimeDefault.NOW);
        this.version = SQLiteHelper.getLong(cursor, COLUMN_SERVER_ROW_VERSION, -1);
    }

    /**
     * IDs of zero or below skip the lookup and get a placeholder whose vehicleID is -1. Any other
     * ID returns whatever the data source gives back.
     */
    public static VehicleCurrentStatus getInstance(long vehicleId) {
        if (vehicleId <= 0)
            return new VehicleCurrentStatus(-1);

        return GApplication.getDataSource().getVehicleCurrentStatus(vehicleId);
    }

    /**
     * Copies only schedule ID and status; permit and version stay as they were.
     */
    public void updateFromSchedule(VehicleSchedule schedule) {
        this.currentScheduleID = schedule.getScheduleID();
        this.statusTypeID = schedule.getStatusTypeID();
    }

    /**
     * Used for inserts. Schedule and permit go through DataService.putNullableLong, whereas
     * getContentValues puts them as plain longs. Both builders write the current time to
     * DateModified, not the dateModified field.
     */
    private ContentValues getContentValues2() {
        ContentValues values = new ContentValues();

        values.put(COLUMN_VEHICLE_ID, vehicleID);

        DataService.putNullableLong(COLUMN_CURRENT_SCHEDULE_ID, currentScheduleID, values);
        DataService.putNullableLong(COLUMN_PERMIT_ID, permitID, values);

        values.put(COLUMN_STATUS_TYPE_ID, statusTypeID);
        DataService.putNullableTimestamp(COLUMN_DATE_MODIFIED, TimeHelper.getCurrentTimestamp(), values);

        values.put(COLUMN_SERVER_ROW_VERSION, version);
        return values;
    }


    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put(COLUMN_VEHICLE_ID, vehicleID);

        values.put(COLUMN_CURRENT_SCHEDULE_ID, currentScheduleID);
        values.put(COLUMN_PERMIT_ID, permitID);

        values.put(COLUMN_STATUS_TYPE_ID, statusTypeID);
        DataService.putNullableTimestamp(COLUMN_DATE_MODIFIED, TimeHelper.getCurrentTimestamp(), values);

        values.put(COLUMN_SERVER_ROW_VERSION, version);
        return values;
    }

    public long getCurrentScheduleID() {
        return currentScheduleID;
    }

    public void setCurrentScheduleID(long currentScheduleID) {
        this.currentScheduleID = currentScheduleID;
    }

    /**
     * Inserts a row using the upload table's projection and the values from getContentValues2.
     */
    @Override
    public boolean insertToDatabase() {
        return GApplication.getDataSource().insertNew("VehicleCurrentStatusForUpload",
                DataContract.vehicleCurrentStatusForUploadProjection, getContentValues2());
    }

    /**
     * Updates or inserts the row matching this vehicleID, using the plain-long values from
     * getContentValues.
     */
    @Override
    public boolean updateToDatabase() {
        return GApplication.getDataSource().updateOrInsert("VehicleCurrentStatusForUpload",
                columnList, getContentValues(), whereClause, new String[]{String.valueOf(vehicleID)});
    }

    @Override
    public String getTableName() {
        return TABLENAME;
    }
}
