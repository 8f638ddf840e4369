package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.VehicleScheduleInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleSchedule;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Loads at most one schedule for a vehicle in an event, optionally limited to a location
     * (locationID > 0). Returns null when nothing matches. Query failures are logged, not thrown.
     */
    public VehicleSchedule getVehicleScheduleByVehicle( long vehicleID, int eventID, int locationID) {

        VehicleSchedule vehicleSchedule = null;

        String query = "SELECT [ScheduleID],[HHID],[VehicleID],[PlanID],[StateID],[DutyRosterIndividualID]," +
                "[PlanStart],[PlanEnd],[ActualStart],[ActualEnd]," +
                "[StatusTypeID],[DateModified],[Version] " +
                "FROM [VehicleSchedule] WHERE VehicleID  = ? AND EventID = ? ";

        String[] selectionArgs = new String[]{String.valueOf(vehicleID), String.valueOf(eventID)};

        // A location narrows the match and takes the most recently modified row. Without one there
        // is no ORDER BY, and the first row the query yields is read.
        if (locationID > 0) {
            query += "AND LocationID = ? ORDER BY DateModified DESC LIMIT 1";
            // The argument array is rebuilt, not appended to, so its order matches the
            // placeholders: vehicle, event, location.
            selectionArgs = new String[]{String.valueOf(vehicleID), String.valueOf(eventID), String.valueOf(locationID)};
        }

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            // Only the first row is read.
            if (cursor.moveToFirst()) {

                vehicleSchedule = new VehicleSchedule(false);

                long scheduleID = SQLiteHelper.getLong(cursor, "ScheduleID", -1);
                long vehicleid = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                int statusType = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                long driID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", -1);
                int planID = SQLiteHelper.getInt(cursor, "PlanID", -1);

                Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStart", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp planEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEnd", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp actualStartTime = SQLiteHelper.getTimestamp(cursor, "ActualStart", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp actualEndTime = SQLiteHelper.getTimestamp(cursor, "ActualEnd", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp modifiedDate = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long version = SQLiteHelper.getLong(cursor, "Timestamp", 0);

                vehicleSchedule.setScheduleID(scheduleID);
                vehicleSchedule.setVehicleID(vehicleid);
                vehicleSchedule.setStatusTypeID(statusType);
                vehicleSchedule.setPlanID(planID);
                vehicleSchedule.setPlanStartTime(planStartTime);
                vehicleSchedule.setPlanEndTime(planEndTime);
                vehicleSchedule.setActualStartTime(actualStartTime);
                vehicleSchedule.setActualEndTime(actualEndTime);
                vehicleSchedule.setVersion(version);
                vehicleSchedule.setCurrentPlan(null);

            }

        } catch (Exception grx) {
            logger.error("Error Loading Vehicle Schedule : " + grx.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vehicleSchedule;
    }

    /**
     * Lists the person's vehicle schedule routes for an event whose plan window touches today,
     * newest start first. When driId is non-null, only that roster entry's schedules are listed.
     * Never returns null: no rows or a failure gives an empty list, and the failure is only
     * logged.
     */
    public List<VehicleScheduleInfo> getPossibleVehicleSchedules(long personID, int eventID, Long driId){

        List<VehicleScheduleInfo> list = new ArrayList<>();

        // The INNER JOIN on Route drops schedule routes with no Route row, so 'NO ROUTE' only
        // appears when a matched route has a null name. The Vehicle and RoleType joins are LEFT,
        // so a missing vehicle or role keeps the row.
        String query = "SELECT DISTINCT " +
                "VehicleSchedule.ScheduleID," +
                "VehicleSchedule.PlanID," +
                "VehicleSchedule.DutyRosterIndividualID," +
                "ScheduleRoute.PlanStart," +
                "ScheduleRoute.PlanEnd," +
                "VehicleSchedule.ActualStart," +
                "VehicleSchedule.PlanStart as VPlanStart, " +
                "VehicleSchedule.PlanEnd as VPlansEnd, " +
                "VehicleSchedule.ActualEnd," +
                "VehicleSchedule.VehicleID," +
                "VehicleSchedule.StatusTypeID," +
                "DRI.DutyID," +
                "DRI.UserRoleID," +
                "DRI.LocationID," +
                "RoleType.TypeName AS RoleName," +
                "ScheduleRoute.RouteID," +
                "ScheduleRoute.DateModified," +
                "IFNULL(Vehicle.EventDescription, Vehicle.PlateNumber) VehicleDesc, " +
                "Vehicle.VehicleTypeID," +
                "IFNULL(Route.RouteName,'NO ROUTE') RouteName " +
                "FROM " +
                "ScheduleRoute " +
                "INNER JOIN VehicleSchedule ON ScheduleRoute.ScheduleID = VehicleSchedule.ScheduleID " +
                "INNER JOIN DutyRosterIndividual DRI ON DRI.IndividualID = VehicleSchedule.DutyRosterIndividualID " +
                "INNER JOIN Route ON Route.RouteID = ScheduleRoute.RouteID " +
                "LEFT JOIN RoleType ON RoleType.RoleTypeID = DRI.UserRoleID " +
                "LEFT JOIN Vehicle ON VehicleSchedule.VehicleID = Vehicle.VehicleID " +
                "WHERE DRI.EventID = ? AND DRI.PersonID = ? ";


        // Arguments follow placeholder order: event, then person, then the optional roster entry
        // added below.
        String[] selectionArgs = new String[] { String.valueOf(eventID),String.valueOf(personID) };

        if (driId != null) {
            query += "AND VehicleSchedule.DutyRosterIndividualID = ? ";
            selectionArgs = new String[]{String.valueOf(eventID), String.valueOf(personID), String.valueOf(driId) };
        }

        // A route qualifies when its plan window overlaps today at all. For example, a route from
        // 22:00 yesterday to 02:00 today is kept. date('now') is the UTC date. The bounds are
        // compared as text, so stored times must use the 'YYYY-MM-DD HH:MM:SS' form that
        // datetime() produces.
        query +="AND ScheduleRoute.PlanStart <= datetime(date('now'), time('23:59:59')) AND ScheduleRoute.PlanEnd >= datetime(date('now'), time('00:00:00')) " +
                "ORDER BY ScheduleRoute.PlanStart DESC, Route.RouteName ASC, Route.RouteID ASC";

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {

                    long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", 0);
                    int  planId = SQLiteHelper.getInt(cursor, "PlanID", -1);
                    long dutyID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", 0);
                    String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                    String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                    String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                    String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");
                    long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                    int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", 0);
                    int dutyid = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    int roleid = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    int vehicleType = SQLiteHelper.getInt(cursor, "VehicleTypeID", 0);
                    int routeid = SQLiteHelper.getInt(cursor, "RouteID", -1);
                    String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                    String vplanStart = SQLiteHelper.getString(cursor, "VPlanStart", "");
                    String vplanEnd = SQLiteHelper.getString(cursor, "VPlansEnd", "");



                    String roleName = SQLiteHelper.getString(cursor, "RoleName", "");
                    String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                    String vehicleDesc = SQLiteHelper.getString(cursor, "VehicleDesc", "");


                    VehicleScheduleInfo vehicleScheduleInfo = new VehicleScheduleInfo();
                    vehicleScheduleInfo.setScheduleID(scheduleId);
                    vehicleScheduleInfo.setRouteID(routeid);
                    vehicleScheduleInfo.setPersonID(personID);
                    vehicleScheduleInfo.setPlanID(planId);
                    vehicleScheduleInfo.setDutyRosterIndividualID(dutyID);
                    vehicleScheduleInfo.setRoleName(roleName);
                    vehicleScheduleInfo.setRouteName(routeName);
                    vehicleScheduleInfo.setStatusTypeID(statusTypeID);
                    vehicleScheduleInfo.setDutyID(dutyid);
                    vehicleScheduleInfo.setRoleId(roleid);
                    vehicleScheduleInfo.setLocationId(locationId);
                    vehicleScheduleInfo.setVehicleDesc(vehicleDesc);
                    vehicleScheduleInfo.setVehicleID(vehicleId);
                    vehicleScheduleInfo.setVehicleTypeID(vehicleType);
                    vehicleScheduleInfo.setRoutePlanStart(TimeHelper.getTimeStamp(planStart));
                    vehicleScheduleInfo.setRoutePlanEnd(TimeHelper.getTimeStamp(planEnd));
                    vehicleScheduleInfo.setVehicleplanStart(TimeHelper.getTimeStamp(vplanStart));
                    vehicleScheduleInfo.setVehicleplanEnd(TimeHelper.getTimeStamp(vplanEnd));

                    // Actual times are set only when the column has text. Otherwise the object
                    // keeps whatever it held before.
                    if (!TextUtils.isEmpty(actualStart)) {
                        vehicleScheduleInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                    }

                    if (!TextUtils.isEmpty(actualEnd)) {
                        vehicleScheduleInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                    }

                    TextUtils.isEmpty(dateModified);

                    list.add(vehicleScheduleInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error fetching routes of eventId= " + eventID + " Error: " + e.getMessage());
        }finally { if (cursor != null) { cursor.close();}}

        return list;
    }

    /**
     * Writes the vehicle's plan times, not the route's, into the upload table. Missing actual
     * times become NULL, and a missing DateModified becomes the current time. Returns the object
     * it was given.
     */
    public VehicleScheduleInfo insertVehicleScheduleForUpload(VehicleScheduleInfo vehicleSchedule){

        ContentValues values = new ContentValues();
        values.put("ScheduleID", vehicleSchedule.getScheduleID());
        values.put("PlanID", vehicleSchedule.getPlanID());
        values.put("DutyRosterIndividualID", vehicleSchedule.getDutyRosterIndividualID());
        values.put("VehicleID", vehicleSchedule.getVehicleID());
        values.put("HHID", vehicleSchedule.getHandheldID());
        values.put("StatusTypeID", vehicleSchedule.getStatusTypeID());
        values.put("StateID", vehicleSchedule.getStateID());
        values.put("PlanStart",TimeHelper.toString(vehicleSchedule.getVehicleplanStart()));
        values.put("PlanEnd",TimeHelper.toString(vehicleSchedule.getVehicleplanEnd()));

        if (vehicleSchedule.getActualStart() != null) {
            values.put("ActualStart",
                    TimeHelper.toString(vehicleSchedule.getActualStart()));
        } else {
            values.putNull("ActualStart");
        }

        if (vehicleSchedule.getActualEnd() != null) {
            values.put("ActualEnd",
                    TimeHelper.toString(vehicleSchedule.getActualEnd()));
        } else {
            values.putNull("ActualEnd");
        }

        if (vehicleSchedule.getDateModified() != null) {
            values.put("DateModified",
                    TimeHelper.toString(vehicleSchedule.getDateModified()));
        } else {
            values.put("DateModified", TimeHelper.getNow());
        }

        getDatabaseHelper().insert("VehicleScheduleForUpload", values);

        return vehicleSchedule;
    }

    /**
     * Wraps the info object and always passes entry=false, so ChangeState ends up NULL.
     */
    public boolean updateVehicleScheduleUpload(VehicleScheduleInfo vehicleSchedule) {
        return  updateVehicleScheduleUpload(new VehicleSchedule(vehicleSchedule), false);
    }

    // When entry is set the row is marked with ChangeState "P".
    public boolean updateVehicleScheduleUpload(VehicleSchedule plan, boolean entry) {

        boolean success = false;

        if (plan == null) {
            return false;
        }

        ContentValues values = new ContentValues();

        // One time snapshot is written to the Timestamp column. buildVehicleSchedule reads that
        // column back as the version.
        Date ds = new Date();
        String pTimeStamp = TimeHelper.toString(ds);

        String selectClause = " ScheduleID= ? ";
        String[] selectParameters = new String[]{String.valueOf(plan.getScheduleID())};

        try {
            // -1 is the "unset" sentinel for these ids and is stored as NULL rather than as -1.
            // StatusTypeID has no sentinel and is always written as given.
            if (plan.getScheduleID() == -1) {
                values.putNull("ScheduleID");
            } else {

                values.put("ScheduleID", plan.getScheduleID());
            }

            if (plan.getPlanID() == -1) {
                values.putNull("PlanID");
            } else {
                values.put("PlanID", plan.getPlanID());
            }

            if (plan.getStateID() != -1) {
                values.put("StateID", plan.getStateID());
            } else {
                values.putNull("StateID");
            }

            if (plan.getVehicleID() != -1) {
                values.put("VehicleID", plan.getVehicleID());
            } else {
                values.putNull("VehicleID");
            }
            // An empty handheld id is stored as NULL, the same as a missing one.
            if (!TextUtils.isEmpty(plan.getHandheldID())) {
                values.put("HHID", plan.getHandheldID());
            } else {
                values.putNull("HHID");
            }
            if (plan.getDriIndividualID() != -1) {
                values.put("DutyRosterIndividualID", plan.getDriIndividualID());
            } else {
                values.putNull("DutyRosterIndividualID");
            }

            values.put("StatusTypeID", plan.getStatusTypeID());

            values.put("StatusTypeID", plan.getStatusTypeID());

            values.put( "PlanStart",
                    TimeHelper.toString(plan.getPlanStartTime()));
            values.put( "PlanEnd",
                    TimeHelper.toString(plan.getPlanEndTime()));

            if (plan.getActualStartTime() != null) {
                values.put( "ActualStart",
                        TimeHelper.toString(plan.getActualStartTime()));
            } else {
                values.putNull("ActualStart");
            }

            if (plan.getActualEndTime() != null) {
                values.put("ActualEnd",
                        TimeHelper.toString(plan.getActualEndTime()));
            } else {
                values.putNull("ActualEnd");
            }
            // Without entry, ChangeState is cleared to NULL rather than left as it was.
            if (entry) {
                values.put("ChangeState", "P");
            }
            else {
                values.putNull("ChangeState");
            }

            values.put("DateModified", TimeHelper.getUtcTimeStampString());

            values.put("Timestamp", pTimeStamp);

            // The row is matched on ScheduleID alone.
            String upsertClause = selectClause;
            String[] upsertArgs = selectParameters;

            success = updateOrInsert("VehicleScheduleForUpload",
                    DataContract.vehicleScheduleForUploadProjection,values, upsertClause, upsertArgs);

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehicleScheduleInfoForUpload. " + e.getMessage());
        }

        return success;
    }

    /**
     * Returns null when ScheduleID is absent (-1) or 0. A missing HHID falls back to this device's
     * handheld id. A missing DateModified becomes now, and other missing times become null.
     */
    private VehicleSchedule buildVehicleSchedule(Cursor cursor) {

        long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", -1);

        if (scheduleId == -1 || scheduleId ==0)
            return null;

        VehicleSchedule schedule = new VehicleSchedule(scheduleId);

        schedule.setHandheldID(SQLiteHelper.getString(cursor, "HHID", PreferencesHelper.getHandheldID()));
        schedule.setVehicleID(SQLiteHelper.getLong(cursor, "VehicleID", -1));
        schedule.setStatusTypeID(SQLiteHelper.getInt(cursor, "StatusTypeID", -1));
        schedule.setStateID(SQLiteHelper.getInt(cursor, "StateID", -1));
        schedule.setPlanID(SQLiteHelper.getInt(cursor, "PlanID", -1));
        schedule.setPlanStartTime(SQLiteHelper.getTimestamp(cursor, "PlanStart", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setPlanEndTime(SQLiteHelper.getTimestamp(cursor, "PlanEnd", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setActualStartTime(SQLiteHelper.getTimestamp(cursor, "ActualStart", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setActualEndTime(SQLiteHelper.getTimestamp(cursor, "ActualEnd", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setDateModified(SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW));
        schedule.setVersion(SQLiteHelper.getLong(cursor, "Timestamp", 0));
        schedule.setCurrentPlan(null);
        return schedule;
    }

}
