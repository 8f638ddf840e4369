package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.EventClosure;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.PersonTagUpload;
import ie.telrelix.gticket.models.RouteInfo;
import ie.telrelix.gticket.models.ScheduleRouteInfo;
import ie.telrelix.gticket.utility.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService
{

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);
    private static DatabaseHelper databaseHelper;

    // <editor-fold desc="SYNC">
    public PersonTag getPersonTag(long personId, String tagNumber, int tagType) {

        // Tag numbers match case-insensitively: the column is upper-cased in SQL and the argument
        // in Java. Any exception is printed and the method returns whatever personTag holds.
        String mSelection = "PersonID = ? AND UPPER(TagNumber) = ? AND TagType = ?";
        String[] mSelectionArgs = {String.valueOf(personId), tagNumber.toUpperCase(), String.valueOf(tagType)};

        Cursor cursor = null;
        PersonTag personTag = null;

        try {
            cursor = getDatabaseHelper().getFiltered("PersonTag", DataContract.personTagsProjection, mSelection, mSelectionArgs);

            if (cursor.moveToFirst()) { // data?
                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                personTag.setPersonId(personId);
                personTag.setTagNumber(tagNumber);
                personTag.setTagStatus(tagStatus);
                personTag.setTagType(tagType);
                personTag.setIsPrimary(isPrimary);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return personTag;
    }

    // </editor-fold>

    public boolean insertPersonTagUpload(PersonTagUpload personTagUpload) {


        ContentValues contentValues = new ContentValues();//values to be inserted

        String dateModified = TimeHelper.toString(new Date());

        // tagNumber must not be null; the existence check upper-cases it.
        boolean tagExists = checkPersonTagExists(personTagUpload.getTagNumber());

        // A tag already in PersonTag reuses its TagID and device database ID, so the upload row
        // refers to the same tag. Otherwise a new key is taken for PersonTagForUpload and paired
        // with this device's database ID.
        if (tagExists) {
            PersonTag personTag = getPersonTag(personTagUpload.getTagNumber(), personTagUpload.getTagType());

            contentValues.put("TagID", personTag.getTagId());
            contentValues.put("int_DeviceDatabaseID", personTag.getDatabaseId());
        } else {
            Context context = GApplication.getContext();
            DatabaseHelper dbh;
            try {
                dbh = DatabaseHelper.getInstance(context);
                long primarykey = dbh.getPrimaryKey("PersonTagForUpload");
                contentValues.put("TagID", (int) primarykey);
                contentValues.put("int_DeviceDatabaseID", getDeviceDatabaseID());
            } catch (Exception e) {
                logger.error("Data Service: Unable to get key for PersonTagForUpload");
                return false;
            }
        }

        contentValues.put("PersonID", personTagUpload.getPersonId());
        contentValues.put("TagNumber", personTagUpload.getTagNumber());
        contentValues.put("TagTypeID", personTagUpload.getTagType());
        contentValues.put("TagStatusID", personTagUpload.getTagStatus());
        contentValues.put("IsPrimary", personTagUpload.getIsPrimary());
        // ChangeState is stored as null, and Timestamp and DateModified get the same instant.
        contentValues.putNull("ChangeState");
        contentValues.put("Timestamp", dateModified);
        contentValues.put("DateModified", dateModified);

        long rowID = getDatabaseHelper().insert("PersonTagForUpload", contentValues);

        return rowID > 0;
    }

    public boolean updatePersonWristBandIdUpload(PersonInfo person)
    {


        // This inserts a new PersonForUpload row rather than updating one. Any exception is logged
        // and reported as false.
        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());

        try {

            newValues.put("PersonID", person.getPersonId());
            newValues.put("FirstName", person.getFirstName());
            newValues.put("LastName", person.getLastName());
            newValues.put("GenderID", person.getGender());
            newValues.putNull("ChangeState");
            newValues.put("DateModified", dateModified);
            newValues.put("TimeStamp", dateModified);

            long rowID = getDatabaseHelper().insert("PersonForUpload", newValues);

            return rowID > 0;

        } catch (Exception ex) {

            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + ex.getMessage());
        }

        return false;
    }

    public boolean updatePersonTagUpload(PersonTagUpload pTagUpload) {


        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());
        newValues.put("PersonID", pTagUpload.getPersonId());
        newValues.put("TagNumber", pTagUpload.getTagNumber());
        newValues.put("TagTypeID", pTagUpload.getTagType());
        newValues.put("TagStatusID", pTagUpload.getTagStatus());
        newValues.put("IsPrimary", pTagUpload.getIsPrimary());
        newValues.put("Timestamp", dateModified);
        newValues.put("DateModified", dateModified);

        // Matches on person and tag number, case-insensitively. ChangeState is left as stored,
        // unlike the insert. True if at least one row changed.
        String mSelection = "PersonID = ? AND UPPER(TagNumber)=?";
        String[] mSelectionArgs = {
                String.valueOf(pTagUpload.getPersonId()), pTagUpload.getTagNumber().toUpperCase()};

        int count = getDatabaseHelper().update("PersonTagForUpload", newValues, mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean updatePersonLastNameUpload(long personId, String lastName)
    {


        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());

        // Every PersonForUpload row for the person is updated, and ChangeState is reset to null.
        newValues.put("LastName", lastName);
        newValues.put("TimeStamp", dateModified);
        newValues.putNull("ChangeState");
        newValues.put("DateModified", dateModified);

        String mSelection = "PersonID = ?";
        String[] mSelectionArgs = {String.valueOf(personId)};

        int count = getDatabaseHelper().update("PersonForUpload", newValues, mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagExists(String tagNumber)
    {


        // SQLite column names are case-insensitive, so tagNumber matches the TagNumber column.
        // tagNumber must not be null. This checks the downloaded PersonTag table only.
        String mSelection = "UPPER(tagNumber) = ?";

        String[] mSelectionArgs = {tagNumber.toUpperCase()};

        long count = getDatabaseHelper().getCount("PersonTag", mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagUploadExists(PersonTagUpload pTagUpload)
    {


        String mSelection;
        String[] mSelectionArgs;

        // A null tag number counts as no match instead of throwing, unlike the String overloads.
        if (pTagUpload.getTagNumber() == null) {
            return false;
        }

        mSelection = "PersonID = ? AND UPPER(tagNumber) = ? ";
        mSelectionArgs = new String[]{String.valueOf(pTagUpload.getPersonId()), pTagUpload.getTagNumber().toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;
    }

    public boolean checkPersonUploadExists(long personId)
    {


        String mSelection = "PersonID = ?";

        String[] mSelectionArgs;

        mSelectionArgs = new String[]{String.valueOf(personId)};

        long count = getDatabaseHelper().getCount("PersonForUpload", mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagUploadExists(String tagNumber)
    {


        String mSelection;
        String[] mSelectionArgs;

        // Any person holding this tag number in the upload table counts; tagNumber must not be
        // null.
        mSelection = "UPPER(tagNumber) = ?";
        mSelectionArgs = new String[]{tagNumber.toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;

    }

    public boolean checkPersonTagUploadExists(long personId, String tagNumber)
    {


        String mSelection;
        String[] mSelectionArgs;
        // tagNumber must not be null.
        mSelection = "PersonID = ? AND UPPER(tagNumber) = ? ";
        mSelectionArgs = new String[]{String.valueOf(personId), tagNumber.toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;
    }

    public boolean checkPersonTagExistsDownoadOrUpload(String tagNumber)
    {

        // Both tables are always queried; true if the tag is known either from download or from a
        // pending upload.
        boolean tagExists = checkPersonTagExists(tagNumber);
        boolean tagUploadExists = checkPersonTagUploadExists(tagNumber);
        return (tagExists || tagUploadExists);
    }

    public long countPersonTags(long personId){
        // Counts only downloaded PersonTag rows for the person; upload rows are not included.
        return DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(),"PersonTag", "PersonID = ?", new String[] {String.valueOf(personId)});
    }

    /**
     * Get all possible routes associated with the event id
     *
     * @return list of routes of the event
     */
    public List<RouteInfo> getPossibleRoutes(int eventId)
    {


        RouteInfo routeInfo;
        List<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
        Cursor cursor = null;
        String query = "SELECT ER.RouteID,R.RouteName,R.EndAddress,R.StartAddress,R.GoogleJSON,R.Points " +
                "from EventRoute ER INNER JOIN Route R ON ER.RouteID = R.RouteID " +
                "WHERE ER.EventID= ? ORDER BY R.RouteID ASC ";
        String[] params = {String.valueOf(eventId)};
        cursor = getDatabaseHelper().getRawQuery(query, params);

        // An event with no routes gives an empty list. Missing columns fall back to 0 or "", and
        // an exception while filling one route skips only that route.
        if (cursor.moveToFirst()) {

            do {
                int routeID = SQLiteHelper.getInt(cursor, "RouteID", 0);
                String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                String sAddress = SQLiteHelper.getString(cursor, "StartAddress", "");
                String eAddress = SQLiteHelper.getString(cursor, "EndAddress", "");
                String strGoogleJSON = SQLiteHelper.getString(cursor, "GoogleJSON", "");
                String pointsJSON = SQLiteHelper.getString(cursor, "Points", "");

                routeInfo = new RouteInfo();

                try {
                    routeInfo.setRouteID(routeID);
                    routeInfo.setRouteName(routeName);
                    routeInfo.setStartAddress(sAddress);
                    routeInfo.setEndAddress(eAddress);
                    routeInfo.setGoogleJSON(strGoogleJSON);
                    routeInfo.setPoints(pointsJSON);
                    routeInfos.add(routeInfo);

                } catch (Exception e) {
                    logger.error("Error fetching routes of eventId= " + eventId + " Error: " + e.getMessage());

                }
            } while (cursor.moveToNext());
        }

        logger.debug("Fetched routes for eventId = " + eventId);

        cursor.close();

        return routeInfos;
    }

    public List<EventClosure> getEventClosure(int eventId)
    {

        List<EventClosure> eventClosures = new ArrayList<EventClosure>();
        Cursor cursor = null;
        try {
            String query = "SELECT ClosureID,ClosureName,ClosureType,Color,LineStyle,LineWidth, IconPath, IconSize, " +
                    "TextOnMap, FontSize, Points, Icon " +
                    "from EventClosure WHERE EventID= ? ORDER BY ClosureID ASC ";
            String[] params = {String.valueOf(eventId)};
            cursor = getDatabaseHelper().getRawQuery(query, params);

            // Missing columns fall back to -1 for the ID, 0 for widths and sizes, and "" for text.
            if (cursor.moveToFirst()) {

                do {
                    int closureId = SQLiteHelper.getInt(cursor, "ClosureID", -1);
                    String closureName = SQLiteHelper.getString(cursor, "ClosureName", "");
                    String closureType = SQLiteHelper.getString(cursor, "ClosureType", "");
                    String color = SQLiteHelper.getString(cursor, "Color", "");
                    String line = SQLiteHelper.getString(cursor, "LineStyle", "");
                    int lineWidth = SQLiteHelper.getInt(cursor, "LineWidth", 0);
                    String iconPath = SQLiteHelper.getString(cursor, "IconPath", "");
                    String iconSize = SQLiteHelper.getString(cursor, "IconSize", "");
                    String textOnMap = SQLiteHelper.getString(cursor, "TextOnMap", "");
                    String points = SQLiteHelper.getString(cursor, "Points", "");
                    int fontSize = SQLiteHelper.getInt(cursor, "FontSize", 0);
                    Bitmap icon = SQLiteHelper.getBitmap(cursor, "Icon");

                    EventClosure eventClosure = new EventClosure();
                    eventClosure.setClosureID(closureId);
                    eventClosure.setClosureName(closureName);
                    eventClosure.setClosureType(closureType);
                    eventClosure.setColor(color);
                    eventClosure.setLineStyle(line);
                    eventClosure.setLineWidth(lineWidth);
                    eventClosure.setIconPath(iconPath);
                    eventClosure.setIconSize(iconSize);
                    eventClosure.setTextOnMap(textOnMap);
                    eventClosure.setPoints(points);
                    eventClosure.setFontSize(fontSize);
                    eventClosure.setIcon(icon);
                    eventClosures.add(eventClosure);


                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // closures read so far are returned
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return eventClosures;
    }

    /**
     * Get event route details using its record id
     *
     * @param routeId ID of route in the route table
     *
     * @return Route details, or null if not found
     */
    public RouteInfo getRouteDetails(int routeId)
    {


        String query;
        Cursor cursor = null;
        RouteInfo routeInfo = null;

        try {
            String[] params = {String.valueOf(routeId)};

            query = "SELECT * from Route WHERE RouteID = ? ";

            cursor = getDatabaseHelper().getRawQuery(query, params);

            // Only the first matching row is used.
            if (cursor.moveToFirst()) {

                String routeName = SQLiteHelper.getString(cursor, "RouteName", "");

                String sAddress = SQLiteHelper.getString(cursor, "StartAddress", "");

                String eAddress = SQLiteHelper.getString(cursor, "EndAddress", "");

                byte[] gzipJson = SQLiteHelper.getBlob(cursor, "GoogleJSON_gzip");

                byte[] gzipPoints = SQLiteHelper.getBlob(cursor, "Points_gzip");


                // Route text is read from the gzip blob columns, not the plain GoogleJSON and
                // Points columns. routeInfo is created only after both blobs decompress, so a
                // decompression failure returns null just as a missing route does.
                String strGoogleJSON = Utils.decompress(gzipJson);
                String pointsJSON = Utils.decompress(gzipPoints);

                routeInfo = new RouteInfo();
                routeInfo.setRouteID(routeId);
                routeInfo.setRouteName(routeName);
                routeInfo.setStartAddress(sAddress);
                routeInfo.setEndAddress(eAddress);
                routeInfo.setGoogleJSON(strGoogleJSON);
                routeInfo.setPoints(pointsJSON);

            }

        } catch (Exception ex) {

            logger.error(ex.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return routeInfo;
    }

    /**
     * Get the specific details of scheduleroute
     *
     * @return schedule route details, or null if not found
     */
    public ScheduleRouteInfo getScheduleRoute(long scheduleId, int routeId)
    {


        //------------------Query parameters
        String mSelection = "ScheduleID = ? AND RouteID = ?";
        String[] mSelectionArgs = {String.valueOf(scheduleId), String.valueOf(routeId)};
        //------------------ Query parameters

        Cursor cursor = null;
        ScheduleRouteInfo scheduleRouteInfo = null;

        try {
            cursor = databaseHelper.getFiltered("ScheduleRoute", DataContract.scheduleRouteProjection, mSelection, mSelectionArgs);

            // Only the first matching row is used; null is returned when there is none or when
            // reading fails.
            if (cursor.moveToFirst()) {

                scheduleRouteInfo = new ScheduleRouteInfo();

                scheduleRouteInfo.setScheduleID(scheduleId);
                scheduleRouteInfo.setRouteID(routeId);
                // A row in ScheduleRoute is what marks the pair as planned, so this is true
                // whenever anything is returned.
                scheduleRouteInfo.setIsPlanned(true);

                long scheduleRouteId = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1);
                String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");

                scheduleRouteInfo.setID(scheduleRouteId);

                scheduleRouteInfo.setPlanStart(TimeHelper.getTimeStamp(planStart));
                scheduleRouteInfo.setPlanEnd(TimeHelper.getTimeStamp(planEnd));

                // Actual start and end are set only when stored; an empty column leaves them unset
                // rather than parsed.
                if (!TextUtils.isEmpty(actualStart)) {
                    scheduleRouteInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                }

                if (!TextUtils.isEmpty(actualEnd)) {
                    scheduleRouteInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                }

                if (!TextUtils.isEmpty(dateModified)) {
                    // Here DateModified is parsed with getUtcTimeStamp, while the plan and actual
                    // times use getTimeStamp.
                    scheduleRouteInfo.setDateModified(TimeHelper.getUtcTimeStamp(dateModified));
                }

            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleRouteInfo;
    }

    /**
     * Get today's schedule routes of the person at the event
     *
     * @return list of schedule routes
     */
    public List<ScheduleRouteInfo> getPossibleRouteSchedules(long personId, int eventId)
    {


        List<ScheduleRouteInfo> scheduleRouteInfos = new ArrayList<ScheduleRouteInfo>();
        Cursor cursor = null;

        // Keeps schedule routes whose planned window overlaps today: it starts no later than
        // 23:59:59 and ends no earlier than 00:00:00. A plan from 22:00 yesterday to 02:00 today
        // is included. SQLite's date('now') is UTC, and these are text comparisons, so PlanStart
        // and PlanEnd must be stored as 'YYYY-MM-DD HH:MM:SS' for the ordering to hold.
        String query = "SELECT DISTINCT VehicleSchedule.ScheduleID," +
                "VehicleSchedule.PlanID," +
                "VehicleSchedule.DutyRosterIndividualID," +
                "VehicleSchedule.PlanStart," +
                "VehicleSchedule.PlanEnd," +
                "VehicleSchedule.ActualStart," +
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
                "FROM ScheduleRoute " +
                "INNER JOIN VehicleSchedule ON ScheduleRoute.ScheduleID = VehicleSchedule.ScheduleID " +
                "INNER JOIN DutyRosterIndividual DRI ON DRI.IndividualID = VehicleSchedule.DutyRosterIndividualID " +
                "INNER JOIN Route ON Route.RouteID = ScheduleRoute.RouteID " +
                "LEFT JOIN RoleType ON RoleType.RoleTypeID = DRI.UserRoleID " +
                "LEFT JOIN Vehicle ON VehicleSchedule.VehicleID = Vehicle.VehicleID " +
                "WHERE DRI.EventID = ? AND DRI.PersonID = ? AND" +
                "    ScheduleRoute.PlanStart <= datetime(date('now'), time('23:59:59')) AND " +
                "ScheduleRoute.PlanEnd >= datetime(date('now'), time('00:00:00')) " +
                "ORDER BY VehicleSchedule.ScheduleID DESC";

        String[] params = {String.valueOf(eventId),
                String.valueOf(personId)};

        try {

            // Any exception stops the loop; routes read before it are still returned.
            cursor = getDatabaseHelper().getRawQuery(query, params);

            if (cursor.moveToFirst()) {

                do {

                    long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", 0);
                    int planId = SQLiteHelper.getInt(cursor, "PlanID", -1);
                    long dutyRosterIndividualID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", 0);
                    String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                    String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                    String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                    String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");
                    long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                    int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", 0);
                    int dutyID = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int locID = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", 0);
                    int routeID = SQLiteHelper.getInt(cursor, "RouteID", -1);
                    String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                    String roleName = SQLiteHelper.getString(cursor, "RoleName", "");
                    String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                    String vehcDesc = SQLiteHelper.getString(cursor, "VehicleDesc", "");


                    ScheduleRouteInfo scheduleRouteInfo = new ScheduleRouteInfo();
                    scheduleRouteInfo.setScheduleID(scheduleId);
                    scheduleRouteInfo.setRouteID(routeID);

                    scheduleRouteInfo.setPlanStart(TimeHelper.getTimeStamp(planStart));
                    scheduleRouteInfo.setPlanEnd(TimeHelper.getTimeStamp(planEnd));

                    if (!TextUtils.isEmpty(actualStart)) {
                        scheduleRouteInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                    }

                    if (!TextUtils.isEmpty(actualEnd)) {
                        scheduleRouteInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                    }

                    if (!TextUtils.isEmpty(dateModified)) {
                        scheduleRouteInfo.setDateModified(TimeHelper.getTimeStamp(dateModified));
                    }

                    scheduleRouteInfos.add(scheduleRouteInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error fetching routes of eventId= " + eventId + " Error: " + e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleRouteInfos;
    }

}
