/*
 * Holds one vehicle's schedule row: its vehicle, plan, duty roster individual, state and status,
 * planned and actual start and end times, and a version. Instances come from a cursor row, from a
 * VehicleScheduleInfo, or new with a key from getPrimaryKey. The static getInstanceByVehicle
 * lookups fetch a row from the data source and attach the matching VehiclePlan when planID is
 * positive. That attached plan feeds the plan-time fallbacks and the ISchedule event and location
 * ids. startActualNow, finishActualNow and restartActualNow move the status and actual times, and
 * updateToDatabase writes the columns to the VehicleScheduleForUpload table.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.common.text.TextUtils;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.VehicleScheduleInfo;
import ie.telrelix.gticket.objectmodels.ObjectModelBase;
import ie.telrelix.gticket.schedule.ISchedule;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleSchedule extends ObjectModelBase implements ISchedule {

    private static final Logger logger = LoggerFactory.getLogger(VehicleSchedule.class);

    private long scheduleID;
    private long vehicleID;
    private int planID;
    private long driIndividualID;
    /**
     * Never read from or written to a table; set only through the setter or by
     * getInstanceByVehicle. While it is null, the plan-time getters return only the stored times
     * and the event and location ids are 0.
     */
    private VehiclePlan currentPlan;
    private int stateID;
    private Timestamp planStartTime;
    private Timestamp planEndTime;
    private Timestamp actualStartTime;
    private Timestamp actualEndTime;
    private int statusTypeID;
    private Timestamp dateModified;
    /**
     * Loaded from the Version column but written back under the Timestamp column in
     * getContentValues.
     */
    private long version;

    private String handheldID;

    public long getDriIndividualID() {
        return driIndividualID;
    }

    public void setDriIndividualID(long value) {
        driIndividualID = value;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String value) {
        handheldID = value;
    }

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int value) {
        stateID = value;
    }

    public void setActualEndTime(Timestamp actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public void setActualStartTime(Timestamp actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public VehiclePlan getCurrentPlan() {
        return this.currentPlan;
    }

    public void setCurrentPlan(VehiclePlan currentPlan) {
        this.currentPlan = currentPlan;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp value) {
        this.dateModified = value;
    }

    public void setPlanEndTime(Timestamp planEndTime) {
        this.planEndTime = planEndTime;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int value) {
        this.planID = value;
    }

    public void setPlanStartTime(Timestamp planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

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

    public VehicleSchedule(boolean generateNewKey) {
        // Only with generateNewKey does the schedule get a key from getPrimaryKey; otherwise
        // scheduleID stays 0 until setScheduleID is called.
        if (generateNewKey) this.scheduleID = getPrimaryKey("VehicleSchedule");
        // -1 marks an unset vehicle and plan, and getInstanceByVehicle's planID > 0 check treats
        // -1 as no plan.
        this.vehicleID = -1;
        this.planID = -1;
        this.driIndividualID = -1;
        this.stateID = 0;
        this.handheldID = null;
        this.planStartTime = null;
        this.planEndTime = null;
        this.actualStartTime = null;
        this.actualEndTime = null;
        this.dateModified = null;
        this.driIndividualID = 0L;
        this.currentPlan = null;
    }

    public VehicleSchedule(long vehicleID) { //With new primary key
        this(true);
        this.vehicleID = vehicleID;
    }

    /**
     * Copies the info's fields but not a version, so version stays 0, and leaves currentPlan null
     * so no plan fallback applies until one is set.
     */
    public VehicleSchedule(VehicleScheduleInfo vehicleSchedule) {
        this.scheduleID = vehicleSchedule.getScheduleID();
        this.vehicleID = vehicleSchedule.getVehicleID();
        this.planID = vehicleSchedule.getPlanID();
        this.driIndividualID = vehicleSchedule.getDutyRosterIndividualID();
        this.stateID = vehicleSchedule.getStateID();
        this.statusTypeID = vehicleSchedule.getStatusTypeID();
        this.handheldID = vehicleSchedule.getHandheldID();
        this.planStartTime = vehicleSchedule.getVehicleplanStart();
        this.planEndTime = vehicleSchedule.getVehicleplanEnd();
        this.actualStartTime = vehicleSchedule.getActualStart();
        this.actualEndTime = vehicleSchedule.getActualEnd();
        this.dateModified = vehicleSchedule.getDateModified();
        this.currentPlan = null;
    }

    public VehicleSchedule(long vehicleID, int status_ID) {
        this(true);
        this.vehicleID = vehicleID;
        this.statusTypeID = status_ID;
    }

    private VehicleSchedule(Cursor cursor) {
        // Declared outside the try so the catch can log the date text that failed to parse.
        String dateInString = "";
        // An exception from any read here skips the rest of the block, leaving later fields at
        // their Java defaults (0 or null).
        try {
            this.scheduleID = SQLiteHelper.getLong(cursor, "ScheduleID", -1);
            // A row without an HHID value takes this device's handheld id from preferences.
            this.handheldID = SQLiteHelper.getString(cursor, "HHID", PreferencesHelper.getHandheldID());
            this.vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
            this.statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
            this.stateID = SQLiteHelper.getInt(cursor, "StateID", -1);
            this.planID = SQLiteHelper.getInt(cursor, "PlanID", -1);

            this.planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStart", SQLiteHelper.DateTimeDefault.NULL);
            this.planEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEnd", SQLiteHelper.DateTimeDefault.NULL);
            this.actualStartTime = SQLiteHelper.getTimestamp(cursor, "ActualStart", SQLiteHelper.DateTimeDefault.NULL);
            this.actualEndTime = SQLiteHelper.getTimestamp(cursor, "ActualEnd", SQLiteHelper.DateTimeDefault.NULL);

            dateInString = SQLiteHelper.getString(cursor, "DateModified", "");

            // An empty or missing DateModified leaves dateModified null instead of being parsed; a
            // non-empty string is parsed as UTC.
            if (!TextUtils.isEmpty(dateInString))
                this.dateModified = TimeHelper.getUtcTimeStamp(dateInString);

        } catch (Exception ex) {
            // Logs and carries on, so a bad row still yields an object rather than throwing to the
            // caller.
            logger.error("Exception parsing date string " + dateInString + ex.getMessage());
        }

        // Outside the try, so it is read even after a failed read above; a missing Version gives
        // 0.
        this.version = SQLiteHelper.getLong(cursor, "Version", 0L);

        this.currentPlan = null;
    }

    public Timestamp getPlanStartTime() {
        // The stored time wins; the plan's start time is used only when none is stored and a plan
        // is attached. getContentValues writes the stored field, so a fallback value is never
        // persisted.
        if (planStartTime == null && currentPlan != null) {
            return currentPlan.getStartTime();
        } else
            return this.planStartTime;
    }

    public Timestamp getPlanEndTime() {
        if (planEndTime == null && currentPlan != null) {
            return currentPlan.getEndTime();
        } else
            return this.planEndTime;
    }

    public Timestamp getActualStartTime() {
        return this.actualStartTime;
    }

    public Timestamp getActualEndTime() {
        return this.actualEndTime;
    }

    public static VehicleSchedule getInstanceByVehicle(long vehicleID, int statusTypeID) {
        // Ids of zero or below return null without querying the data source.
        if (vehicleID <= 0) return null;

        VehicleSchedule vs = GApplication.getDataSource().getVehicleScheduleByVehicle(vehicleID, statusTypeID);
        // A planID of 0 or -1, the cursor default, leaves currentPlan null.
        if (vs != null && vs.planID > 0)
            vs.currentPlan = VehiclePlan.getInstance(vs.planID);
        return vs;
    }

    public static VehicleSchedule getInstanceByVehicle(long vehicleID, int statusTypeID, int planID) {
        if (vehicleID <= 0) return null;

        // Same as the two-argument lookup, but planID is passed to the data source query as well.
        VehicleSchedule vs = GApplication.getDataSource().getVehicleScheduleByVehicle(vehicleID, statusTypeID, planID);
        if (vs != null && vs.planID > 0)
            vs.currentPlan = VehiclePlan.getInstance(vs.planID);
        return vs;
    }

    @Override
    public String getTableName() {
        return "VehicleSchedule";
    }

    @Override
    public boolean insertToDatabase() {
        // Returns false without writing anything; stores go through updateToDatabase instead.
        return false;
    }

    public long getScheduleID() {
        return this.scheduleID;
    }

    @Override
    public int getEventId() {
        // 0 when no plan is attached, as with getLocationId below.
        return currentPlan == null ? 0 : currentPlan.getEventID();
    }

    @Override
    public int getLocationId() {
        return currentPlan == null ? 0 : currentPlan.getLocationID();
    }

    public void startActualNow() {
        // Clearing the end time means a schedule started again after finishing no longer carries
        // its old end; the status becomes 3.
        actualStartTime = TimeHelper.getCurrentTimestamp();
        actualEndTime = null;
        statusTypeID = 3;
    }

    public void finishActualNow() {
        // Keeps actualStartTime and sets status 4; a later restartActualNow clears this end again.
        actualEndTime = TimeHelper.getCurrentTimestamp();
        statusTypeID = 4;
    }

    public void restartActualNow() {
        // Unlike startActualNow, keeps the original actual start time and only reopens the end,
        // putting the status back to 3.
        actualEndTime = null;
        statusTypeID = 3;
    }

    @Override
    public boolean updateToDatabase() {
        final String whereClause = "ScheduleID = ?";
        // Keyed by ScheduleID, so writing the same schedule twice targets one row; columnList
        // names the columns that getContentValues fills.
        return GApplication.getDataSource().updateOrInsert("VehicleScheduleForUpload", columnList,
                getContentValues(), whereClause, new String[]{String.valueOf(scheduleID)});
    }

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("ScheduleID", this.scheduleID);
        values.put("VehicleID", this.vehicleID);
        values.put("StatusTypeID", this.statusTypeID);
        DataService.putNullableLong("DutyRosterIndividualID", this.driIndividualID, values);
        DataService.putNullableInt("PlanID", this.planID, values);
        DataService.putNullableInt("StateID", this.stateID, values);
        DataService.putNullableString("HHID", this.handheldID, values);

        DataService.putNullableTimestamp("PlanStart", this.planStartTime, values);
        DataService.putNullableTimestamp("PlanEnd",   this.planEndTime, values);
        DataService.putNullableTimestamp("ActualStart", this.actualStartTime, values);
        DataService.putNullableTimestamp("ActualEnd", this.actualEndTime, values);

        // Stamped with the current UTC time on each write, not taken from the dateModified field.
        values.put("DateModified", TimeHelper.getUtcTimeStampString());

        values.put("Timestamp", this.version);
        return values;
    }

    public int getStatusTypeID() {
        return this.statusTypeID;
    }

    /**
     * Holds the same thirteen column names that getContentValues fills, in a different order.
     */
    private static String[] columnList = {"ScheduleID", "VehicleID", "HHID", "PlanID", "StateID", "StatusTypeID", "DutyRosterIndividualID", "PlanStart",
            "PlanEnd", "ActualStart", "ActualEnd", "DateModified", "Timestamp"};

    private static final String whereClause = "ScheduleID = ?";
}
