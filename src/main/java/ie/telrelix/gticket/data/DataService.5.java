package ie.telrelix.gticket.data;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.models.VehicleInfo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads duty rosters, vehicles and role types from the local database through getDatabaseHelper().
 * In every query, the args array must follow the order of the ? placeholders.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Lists the person's duties near the current time for one event and location, ordered by start
     * time. Returns an empty list when nothing matches or the query fails.
     */
    public List<DutyRosterInfo> getPossibleSchedules(long personId, int planId, int brandId, int dayNiteIndicator) {
        List<DutyRosterInfo> list = new ArrayList<>();

        // Keeps shifts that ended no earlier than two hours ago and start no later than six hours
        // from now, in local time. At 14:00, a shift from 10:00 to 12:30 is kept, while one
        // starting at 20:30 is dropped.
        String query = "SELECT DRI.IndividualId AS DRIID, DRI.DutyID, D.StaffNumber, DRI.UserRoleID, RT.Prefix, RT.TypeName, PlanStartTime, PlanEndTime" +
                " FROM [DutyRoster] D" +
                " LEFT OUTER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " INNER JOIN [DutyRosterIndividual] DRI ON D.DutyID = DRI.DutyID" +
                " WHERE D.EventID=? AND D.LocationID=? AND DRI.PersonID = ? AND" +
                " (PlanEndTime >= datetime(CURRENT_TIMESTAMP, 'localtime', '-2 hour')" +
                " AND PlanStartTime <= datetime(CURRENT_TIMESTAMP, 'localtime', '6 hour'))" +
                " ORDER BY PlanStartTime";
        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(personId)};

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {

                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    long dutyRosterIndividualId = SQLiteHelper.getLong(cursor, "DRIID", 0);
                    int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                    String roleType = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String startTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String endTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");

                    DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                    // A row whose times fail to parse is logged and left out; the other rows are
                    // still read.
                    try {
                        dutyRosterInfo.setDutyId(dutyId);
                        dutyRosterInfo.setIndividualId(dutyRosterIndividualId);
                        dutyRosterInfo.setRoleTypeID(userRoleId);
                        dutyRosterInfo.setRoleType(roleType);
                        dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                        dutyRosterInfo.setLocationId(brandId);
                        dutyRosterInfo.setEventId(planId);
                        dutyRosterInfo.setStaffNumber(staffNumber);
                        dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                        dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                        list.add(dutyRosterInfo);
                    } catch (Exception e) {
                        logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any other failure ends the loop, and the rows collected so far are returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Lists the vehicles scheduled for the event, sorted by plate, with the plate also used as the
     * description.
     */
    public List<VehicleInfo> getPossibleVehicles(int planId) {
        List<VehicleInfo> list = new ArrayList<>();
        // DISTINCT applies to all three columns. A vehicle scheduled under route plans with
        // different VehicleTypeID values therefore appears once per type.
        String query = "SELECT DISTINCT VehicleSchedule.VehicleID, RoutePlan.VehicleTypeID, Vehicle.PlateNumber" +
                " FROM VehicleSchedule" +
                " INNER JOIN RoutePlan ON VehicleSchedule.PlanID = RoutePlan.PlanID" +
                " INNER JOIN Vehicle ON Vehicle.VehicleID = VehicleSchedule.VehicleID" +
                " WHERE RoutePlan.EventID = ? AND Vehicle.PlateNumber IS NOT NULL ORDER BY Vehicle.PlateNumber ASC";
        String[] args = new String[]{String.valueOf(planId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);

        if (cursor.moveToFirst()) {
            do {

                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

                // SQL removes NULL plates only; this also skips empty ones.
                if(!TextUtils.isEmpty(plateNumber)){
                    VehicleInfo vehicleInfo = new VehicleInfo();
                    try {
                        vehicleInfo.setVehicleID(vehicleId);
                        vehicleInfo.setVehicleTypeID(vehicleTypeID);
                        vehicleInfo.setPlateNumber(plateNumber);
                        vehicleInfo.setVehicleDesc(plateNumber);
                    } catch (Exception e) {
                        logger.error("Error fetching vehicles of eventId= " + planId + " Error: " + e.getMessage());
                        continue;
                    }
                    list.add(vehicleInfo);
                }

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched vehicles for eventId = " + planId);
        cursor.close();
        return list;
    }

    public VehicleInfo getVehicleInfo(int planId, long personId) {
        VehicleInfo vehicleInfo = null;

        // Matches schedules that overlap today. date('now') is UTC because no 'localtime' modifier
        // is given, unlike the window in the personal schedule query.
        String query = "SELECT DISTINCT VS.VehicleID, RoutePlan.VehicleTypeID, DRI.PersonID, DRI.IndividualID, V.PlateNumber" +
                " FROM VehicleSchedule VS" +
                " INNER JOIN RoutePlan ON VS.PlanID = RoutePlan.PlanID" +
                " INNER JOIN DutyRosterIndividual DRI ON VS.DutyRosterIndividualID = DRI.IndividualID" +
                " INNER JOIN DutyRoster D ON D.DutyID = DRI.DutyID" +
                " INNER JOIN Vehicle V ON V.VehicleID = VS.VehicleID" +
                " WHERE RoutePlan.EventID = ? AND DRI.PersonID = ?" +
                " AND VS.PlanStart <= datetime(date('now'), time('23:59:59')) AND VS.PlanEnd >= datetime(date('now'), time('00:00:00'))";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(personId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);

        // Only the first matching row is used. Without ORDER BY, the query does not fix which
        // vehicle comes first when several match.
        if (cursor.moveToFirst()) {

            long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
            int vehicleTypeId = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
            String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

            VehicleInfo info = new VehicleInfo();
            try {
                info.setVehicleID(vehicleId);
                info.setVehicleTypeID(vehicleTypeId);
                info.setPlateNumber(plateNumber);
                info.setVehicleDesc(plateNumber);
                vehicleInfo = info;
            } catch (Exception e) {
                logger.error("Error vehicle info for eventId= " + planId + " Error: " + e.getMessage());
            }

        }

        cursor.close();
        // Null when no schedule matches today or the setters throw.
        return vehicleInfo;
    }

    /**
     * Lists every duty for one role at one event and location, ordered by start and then end time.
     */
    public List<DutyRosterInfo> getPossibleSchedules(int dutyRosterRoleTypeId, int planId, int brandId) {
        List<DutyRosterInfo> list = new ArrayList<>();
        String query = "SELECT DutyID,EventID,LocationID, UserRoleID,[StaffNumber],[StartTime],[EndTime], " +
                "RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D " +
                "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " WHERE EventID = ?" +
                " AND LocationID = ?" +
                " AND UserRoleID = ? ORDER BY StartTime, EndTime";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(dutyRosterRoleTypeId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);
        if (cursor.moveToFirst()) {
            do {

                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleType = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                try {
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(userRoleId);
                    dutyRosterInfo.setRoleType(roleType);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setStaffNumber(staffNumber);
                    dutyRosterInfo.setLocationId(brandId);
                    dutyRosterInfo.setEventId(planId);
                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    // continue skips the add but still advances the cursor through the while test.
                    continue;
                }

                list.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for RoleId = " + dutyRosterRoleTypeId + " at LocationId = " + brandId);
        cursor.close();
        return list;
    }

    /**
     * Lists all duties at one event and location, ordered by staff number. Duties without a role
     * type are not included.
     */
    public List<DutyRosterInfo> getLocationSchedules(int planId, int brandId) {
        List<DutyRosterInfo> list = new ArrayList<>();
        String query = "SELECT DutyID, EventID, LocationID, UserRoleID, [StaffNumber], [StartTime], [EndTime]," +
                " RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D" +
                " INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " WHERE EventID = ? AND LocationID = ?" +
                " ORDER BY StaffNumber";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);
        if (cursor.moveToFirst()) {
            do {

                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                try {
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(roleTypeId);
                    dutyRosterInfo.setRoleType(roleTypeName);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setStaffNumber(staffNumber);
                    dutyRosterInfo.setLocationId(brandId);
                    dutyRosterInfo.setEventId(planId);
                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    continue;
                }

                list.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for EventId = " + planId + " at LocationId = " + brandId);
        cursor.close();
        return list;
    }

    /**
     * Returns the first duty for the role that lies inside the given shift bounds. Returns null if
     * none match or the times do not parse.
     */
    public DutyRoster getDutyRoster(int planId, int brandId, int dutyRosterRoleTypeId, String shiftStart, String shiftEnd) {
        DutyRoster dutyRoster = null;

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(dutyRosterRoleTypeId), shiftStart, shiftEnd};

        // Time bounds are compared as text, so shiftStart and shiftEnd must use the stored
        // StartTime and EndTime format. A roster ending exactly at shiftEnd is excluded because
        // the end test is strict.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster",
                DataContract.dutyRosterProjection,
                "EventID = ? AND LocationID = ? AND UserRoleID = ? AND (StartTime >= ? AND EndTime < ?)",
                args);

        if (cursor.moveToFirst()) {
            DutyRoster roster = new DutyRoster();

            int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            roster.setDutyID(dutyId);
            roster.setEventID(planId);
            roster.setLocationID(brandId);
            roster.setUserRoleID(dutyRosterRoleTypeId);
            roster.setStaffNumber(staffNumber);

            // A roster whose shift times cannot be parsed is not returned
            try {
                roster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                roster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                logger.info("Fetched details of Duty ID=" + roster.getDutyID());
                dutyRoster = roster;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        cursor.close();

        return dutyRoster;
    }

    /**
     * Returns the duty of the event that comes first when ordered by StartTime. Missing ids
     * default to -1.
     */
    public DutyRoster getTopDutyRoster(int planId) {
        DutyRoster dutyRoster = null;
        DutyRoster topRoster = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFilteredOrdered("DutyRoster",
                    DataContract.dutyRosterProjection,
                    "EventID=" + planId,
                    "StartTime",
                    true);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                dutyRoster.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                dutyRoster.setEventID(planId);
                dutyRoster.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                dutyRoster.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                dutyRoster.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");
                dutyRoster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                // Only a roster with parsable shift times is returned on the normal path
                try {
                    dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                    topRoster = dutyRoster;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Null when there is no row or the times fail to parse.
            return topRoster;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when something other than a parse failure throws. This returns null if the
        // failure came before the roster was created, otherwise a roster whose shift times may be
        // unset.
        return dutyRoster;
    }

    /**
     * Lists duties at the location and zone whose shifts overlap today in UTC, ordered by role
     * type name.
     */
    public List<DutyRosterInfo> getDutyRosterInfo(int eventID, int enforcementZoneID, int locationID, String startTime, String endTime) {
        List<DutyRosterInfo> dutyRosterInfoList = new ArrayList<>();

        DutyRosterInfo dutyRosterInfo;
        // DISTINCT collapses repeats caused by more than one EnforcementLocation row matching.
        String query = "SELECT DISTINCT dr.DutyID, dr.StaffNumber,dr.UserRoleID, ur.TypeName, ur.Prefix, StartTime, EndTime " +
                " FROM DutyRoster dr" +
                " INNER JOIN EnforcementLocation el on dr.LocationId = el.LocationID" +
                " AND el.LocationId = ?" +
                " AND el.EnforcementZoneID = ?" +
                " LEFT OUTER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID WHERE dr.EventID = ? " +
                " AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))" +
                "ORDER BY ur.TypeName";

        // Placeholders bind in query order (location, zone, event), which differs from this
        // method's parameter order; keep this array in step with the SQL.
        String[] args = new String[]{String.valueOf(locationID), String.valueOf(enforcementZoneID), String.valueOf(eventID)};

        Cursor rosterCursor = getDatabaseHelper().getRawQuery(query, args);

        if (rosterCursor.moveToFirst()) {
            Timestamp shiftStart = null;
            Timestamp shiftEnd = null;

            do {
                int dutyId = SQLiteHelper.getInt(rosterCursor, "DutyID", 0);
                int staffNo = SQLiteHelper.getInt(rosterCursor, "StaffNumber", 0);
                int userRoleTypeID = SQLiteHelper.getInt(rosterCursor, "UserRoleID", 0);
                String typePrefix = SQLiteHelper.getString(rosterCursor, "Prefix", "");
                String userRoleType = SQLiteHelper.getString(rosterCursor, "TypeName", "");

                try {
                    shiftStart = SQLiteHelper.getTimestamp(rosterCursor, "StartTime");
                    shiftEnd = SQLiteHelper.getTimestamp(rosterCursor, "EndTime");
                } catch (Exception e) {
                    logger.error("Duty Roster: Failed to read timestamp.");
                }

                dutyRosterInfo = new DutyRosterInfo();

                dutyRosterInfo.setDutyId(dutyId);
                dutyRosterInfo.setRoleTypeID(userRoleTypeID);
                dutyRosterInfo.setRoleType(userRoleType);
                dutyRosterInfo.setRoleTypePrefix(typePrefix);
                dutyRosterInfo.setStaffNumber(staffNo);
                dutyRosterInfo.setShiftStartTime(shiftStart);
                dutyRosterInfo.setShiftEndTime(shiftEnd);

                dutyRosterInfoList.add(dutyRosterInfo);

            } while (rosterCursor.moveToNext());
        }

        logger.debug("Fetched duties for Location ID=" + locationID + " from " + startTime + " to " + endTime);
        rosterCursor.close();
        return dutyRosterInfoList;
    }

    /**
     * Returns "NO LOCATION" for -1 without querying, and also when no row exists.
     */
    private String getLocationName(int locationId) {
        String locationName = "NO LOCATION";

        if (locationId == -1) {
            return locationName;
        }

        Cursor cursor = getDatabaseHelper().getRawQuery("SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?"
                , new String[]{String.valueOf(locationId)});

        if (cursor.moveToFirst()) {
            try {
                locationName = SQLiteHelper.getString(cursor, "LocationName", "");
            } catch (Exception e) {
                logger.error("Error loading Location Name for " + locationId + " Message: " + e.getMessage());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return locationName;
    }

    /**
     * Returns one entry per role with a duty starting soon at the event, sorted by name. Query
     * errors yield whatever was read, possibly an empty list.
     */
    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId) {

        List<PersonRoleType> roleTypes = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The window runs from today's local midnight to one hour from now and keeps only
            // shifts not yet ended. At 09:30, a shift from 07:00 to 12:00 is listed, a shift
            // starting 10:15 is listed, and one starting 10:45 is not.
            String query = "SELECT UserRoleID, ur.TypeName, ur.TypeColour" +
                    " FROM DutyRoster dr" +
                    " INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID" +
                    " WHERE dr.EventID = ?" +
                    " AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')" +
                    " AND (EndTime >= datetime('now','localtime')))" +
                    " GROUP BY UserRoleID ORDER BY ur.TypeName";
            String[] args = new String[]{String.valueOf(eventId)};

            cursor = getDatabaseHelper().getRawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    String dutyRosterType = SQLiteHelper.getString(cursor, "TypeName", "");
                    // Red is used when a role has no colour.
                    String dutyRosterTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");
                    roleTypes.add(new PersonRoleType(userRoleId, dutyRosterType, dutyRosterTypeColour));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return roleTypes;
    }
}
