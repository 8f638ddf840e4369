package ie.telrelix.gticket.data;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterListingItem;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.models.EnforcementLocation;
import ie.telrelix.models.LocationPosition;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only queries over the local database. Each method opens its own cursor and closes it before
 * returning.
 */
public class DataService {

    private final static Logger logger = LoggerFactory.getLogger(DataService.class);

    //
    //  Duty Roster
    //
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByLocation(int eventID, int locationID) {

        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();

        // The window keeps duties starting between midnight today and one hour from now that have
        // not yet ended. At 14:30 that means StartTime from 00:00 to 15:30 and EndTime at or after
        // 14:30. SQLite compares these as text, so stored times must use the same 'YYYY-MM-DD
        // HH:MM:SS' form for the range to hold.
        String dbQuery = "SELECT r.DutyID,UserRoleID,StaffNumber,t.TypeName," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS ActualStaff " +
                "FROM DutyRoster r " +
                "LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                "WHERE r.LocationID = ? AND r.EventID = ?" +
                "AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) "+
                "AND (EndTime >= datetime('now','localtime')) "+
                "ORDER BY LocationID";
        // The order must match the placeholders: location first, then event.
        String[] dbQueryParams = new String[] { String.valueOf(locationID), String.valueOf(eventID)};
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int DutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int actualStaff = SQLiteHelper.getInt(cursor, "ActualStaff", 0);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setDutyId(DutyID);
                    locationInfo.setRoleTypeId(roleTypeID);
                    locationInfo.setRoleTypeName(roleTypeName);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(actualStaff);
                    aList.add(locationInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure is only printed. The caller gets the rows read before it, possibly an
            // empty list, never null.
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }



    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllRoles(int eventId) {

        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();

        // One row per location name, with StaffNumber summed over all that location's duties in
        // the same window as the by-location query. UserRoleID is therefore not a single grouping
        // key here.
        String dbQuery = "SELECT r.LocationID,l.LocationName,r.UserRoleID,SUM(StaffNumber) AS StaffNumber,"+
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty "+
                "FROM DutyRoster r LEFT OUTER JOIN EnforcementLocation l "+
                "ON r.LocationID = l.LocationID "+
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') "+
                "AND (EndTime >= datetime('now','localtime'))) "+
                "AND EventID = ? GROUP BY l.LocationName ORDER BY l.LocationName";
        String[] dbQueryParams = new String[] { String.valueOf(eventId) };
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(cursor, "StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setLocationName(locationName);
                    locationInfo.setRoleTypeId(roleTypeID);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(staffOnDuty);
                    aList.add(locationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByRole(int eventId, int roleTypeID) {
        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();
        String[] dbQueryParams = new String[] { String.valueOf(eventId), String.valueOf(roleTypeID)};
        Cursor cursor = null;
        String dbQuery = "SELECT r.LocationID,l.LocationName,StaffNumber,UserRoleID ," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty " +
                "FROM DutyRoster r LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) " +
                "AND (EndTime >= datetime('now','localtime')) " +
                "AND EventID = ? AND UserRoleID = ? ORDER BY r.LocationID";
        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                    int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(cursor, "StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setLocationName(locationName);
                    locationInfo.setRoleTypeId(roleTypeId);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(staffOnDuty);
                    aList.add(locationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }

    /**
     * Lists the people now on duty, filtered by location, by role, or by both. A zero argument
     * means that filter is not applied, unless both are zero.
     */
    public List<DutyRosterListingItem> getDutyRosterListing(int locationId, int roleTypeId) {
        List<DutyRosterListingItem> aList = new ArrayList<>();
        String dbQuery;
        String[] dbQueryParams;

        if(locationId != 0 && roleTypeId == 0) {
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.LocationID = ? ";
            dbQueryParams = new String[]{String.valueOf(locationId)};
        } else if(locationId == 0 && roleTypeId != 0){
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.UserRoleID = ? ";
            dbQueryParams = new String[]{String.valueOf(roleTypeId)};
        } else {
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.UserRoleID = ? AND dri.LocationId = ? ";
            // Role comes before location here to match the placeholder order in this query.
            dbQueryParams = new String[]{String.valueOf(roleTypeId), String.valueOf(locationId)};
        }

        // Every branch's WHERE ends with a space so this clause can start with AND. It keeps only
        // people planned from today onward who have started and not yet finished, so
        // ActualStartTime is never null below.
        dbQuery += "AND dri.PlanStartTime >= date('now','localtime') AND (dri.ActualStartTime IS NOT NULL AND dri.ActualEndTime IS NULL)";

        Cursor cursor =  null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery,dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    long personID = SQLiteHelper.getLong(cursor, "PersonID", 0L);
                    String strShiftTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String aShiftActual = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                    // In SQLite, || yields NULL when either name is NULL, so a missing first or
                    // last name loses the whole FullName.
                    String fullName = SQLiteHelper.getString(cursor, "FullName", "NoNaMe");

                    DutyRosterListingItem listingItem = new DutyRosterListingItem();
                    listingItem.setPersonId(personID);
                    // The role comes from the argument, not from the row's UserRoleID. In the
                    // location-only branch (roleTypeId 0) every item therefore gets role 0.
                    listingItem.setRoleType(roleTypeId);
                    listingItem.setFullName(fullName);
                    // A parse failure ends the whole loop. Rows already added are kept and the
                    // failing row is not added.
                    try {
                        Timestamp empShiftPlanStart = TimeHelper.getTimeStamp(strShiftTime);
                        listingItem.setShiftPlanStart(empShiftPlanStart);
                        Timestamp empShiftActualStart = TimeHelper.getTimeStamp(aShiftActual);
                        listingItem.setShiftActualStart(empShiftActualStart);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                        // stop reading on the first unparsable time
                        break;
                    }
                    aList.add(listingItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }
    /**
     *
     * @param eventId   event ID
     * @return          all enforcement zones ordered by zone name for given event ID.
     */
    public List<EnforcementZone> getEnforcementZonesByEvent(int eventId){
        List<EnforcementZone> aList = new ArrayList<>();
        // DISTINCT stops a zone linked to the event through several venues from appearing once per
        // venue.
        String dbQuery = "SELECT DISTINCT z.ZoneID,z.ZoneName,z.OrganisationID " +
                "FROM EnforcementZone z " +
                "INNER JOIN EventToVenue v ON z.ZoneID = v.ZoneID " +
                "INNER JOIN Event e ON e.EventID = v.EventID " +
                "WHERE e.EventID = ? " +
                "ORDER BY z.ZoneName COLLATE NOCASE";
        String[] dbQueryParams = new String[] {String.valueOf(eventId)};
        Cursor mCursor = null;
        try {
            mCursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if (mCursor.moveToFirst()) {
                do {
                    int zoneID                  = SQLiteHelper.getInt(mCursor,"ZoneID",0);
                    String zoneName             = SQLiteHelper.getString(mCursor,"ZoneName","");
                    int organisationID          = SQLiteHelper.getInt(mCursor,"OrganisationID",0);

                    EnforcementZone ezone   = new EnforcementZone();
                    ezone.setZoneID(zoneID);
                    ezone.setZoneName(zoneName);
                    ezone.setOrganisationID(organisationID);
                    aList.add(ezone);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return aList;
    }

    /**
     * @return List of all enforcement zones ordered by zone name
     */
    public List<EnforcementZone> getEnforcementZonesByOrganisation(int organisationID) {
        List<EnforcementZone> aList = new ArrayList<>();
        // The ID is an int, so concatenating it into the selection can only add digits and a minus
        // sign.
        Cursor cursor = getDatabaseHelper().getFilteredOrdered("EnforcementZone",
                DataContract.enforcementZonesProjection,
                "OrganisationID=" + organisationID,
                "ZoneName");
        if (cursor.moveToFirst()) {
            do {
                int zoneID              = SQLiteHelper.getInt(cursor, "ZoneID", 0);
                String zoneName         = SQLiteHelper.getString(cursor,"ZoneName","");

                EnforcementZone ezone = new EnforcementZone();
                ezone.setZoneID(zoneID);
                ezone.setZoneName(zoneName);
                // The organisation comes from the argument, since the projection is not read for
                // that column here.
                ezone.setOrganisationID(organisationID);
                aList.add(ezone);
            } while (cursor.moveToNext());
        }
        // This is logged even when no zone matched.
        logger.info("Fetched all enforcement zones in organisation ID "+organisationID);
        cursor.close();
        return aList;
    }
    /**
     *
     * @param zoneId zone ID
     * @return       zone Name
     */
    public String getEnforcementZoneName(int zoneId){
        // This stays null when no zone has this ID.
        String zoneName = null;
        String dbQuery = " SELECT ZoneName FRom EnforcementZone WHERE ZoneID = ?";
        String[] dbQueryParams = new String[]{String.valueOf(zoneId)};
        Cursor mCursor = getDatabaseHelper().getRawQuery(dbQuery,dbQueryParams);
        if (mCursor.moveToFirst()) {
            zoneName = SQLiteHelper.getString(mCursor, "ZoneName", "");
        }
        mCursor.close();
        return zoneName;
    }
    /**
     * Method returns the first EnforcementLocation for a given zone ID
     * @param zoneID zone ID
     * @return EnforcementLocation (single) for a given zone ID
     */
    public EnforcementLocation getEnforcementLocationInfo(int zoneID) {

        EnforcementLocation location = null;
        // The ORDER BY rides inside the selection string, so it must stay at the end. "First"
        // means first by name, ignoring case.
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=? ORDER BY LocationName COLLATE NOCASE",
                new String[]{String.valueOf(zoneID)});

        if (cursor.moveToFirst()) {
           int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
           String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
           location = new EnforcementLocation(locationId, locationName, zoneID);
        }
        logger.info("Fetched all EnforcementLocation for enforcement zone ID=" + zoneID);
        cursor.close();
        return location;
    }

    /**
     * Method returns all EnforcementLocations for a given zone ID
     * @param zoneID zone ID
     * @return list of EnforcementLocation for a given zone ID
     */
    public List<EnforcementLocation> getEnforcementLocations(int zoneID) {

        // This stays null, not an empty list, when the zone has no locations, so callers must
        // check for null.
        List<EnforcementLocation> locations = null;
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=? ORDER BY LocationName COLLATE NOCASE",
                new String[]{String.valueOf(zoneID)});

        if (cursor.moveToFirst()) {
            locations = new ArrayList<>();
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                locations.add(new EnforcementLocation(locationId, locationName, zoneID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all enforcement locations for enforcement zone ID=" + zoneID);
        cursor.close();
        return locations;
    }
    /**
     * @param zoneID zone ID
     * @return       EnforcementLocation
     */
    public EnforcementLocation getEnforcementLocation(int zoneID){
        EnforcementLocation location = null;
        // There is no ordering, so which location comes back first when a zone has several is not
        // fixed by the query.
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=" + zoneID);
        try {
            if (cursor.moveToFirst()) {
                int locationID     = SQLiteHelper.getInt(cursor,"LocationID",0);
                String locationName= SQLiteHelper.getString(cursor, "LocationName", "");
                location = new EnforcementLocation(locationID, locationName, zoneID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("DataService.getEnforcementLocation()",ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return location;
    }
    /**
     *
     * @param locationID enforcement location
     * @return name of the given enforcement location
     */
    public String getEnforcementLocationName(int locationID) {
        // This text is returned when no location has this ID. Any read failure leaves it in place
        // too.
        String aText = "LOCATION NOT SET";
        String dbQuery = "SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?";
        String[] dbQueryParams = new String[]{String.valueOf(locationID)};
        Cursor mCursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
        try {
            if (mCursor.moveToFirst()) {
                aText = SQLiteHelper.getString(mCursor, "LocationName","");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("DataService.getEnforcementLocationName()",ex);
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return aText;
    }
    //
    //   Location Positions
    //
    /**
     *
     * @param locationId enforcement location
     * @return list of available positions for given enforcement location
     */
    public List<LocationPosition> getLocationPositions(int locationId) {

        LocationPosition locationPosition = null;
        // This is null, not empty, when the location has no positions or the query fails.
        List<LocationPosition> locationPositions = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("LocationPosition",
                    DataContract.locationPositionsProjection,
                    "LocationID=? ORDER BY PositionName COLLATE NOCASE",
                    new String[]{String.valueOf(locationId)});

            if (cursor.moveToFirst()) {
                locationPositions = new ArrayList<>();
                do {
                    int positionId = SQLiteHelper.getInt(cursor, "PositionID", -1);
                    String positionName = SQLiteHelper.getString(cursor, "PositionName", "");
                    boolean isCarPark = SQLiteHelper.getBoolean(cursor, "IsCarPark", false);
                    boolean isEntrance = SQLiteHelper.getBoolean(cursor, "IsEntrance", false);
                    boolean isExit = SQLiteHelper.getBoolean(cursor, "IsExit", false);

                    locationPosition = new LocationPosition();
                    locationPosition.setPositionID(positionId);
                    locationPosition.setPositionName(positionName);
                    locationPosition.setLocationID(locationId);
                    locationPosition.setIsCarPark(isCarPark);
                    locationPosition.setIsEntrance(isEntrance);
                    locationPosition.setIsExit(isExit);

                    locationPositions.add(locationPosition);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationPositions;
    }

    /**
     * Returns the number of positions for the location without reading their rows.
     */
    public int countLocationPositions(int locationID){
        String whereClause = "LocationID = ?";
        String[] whereClauseParams = new String[] {String.valueOf(locationID)};
        return getDatabaseHelper().getCount("LocationPosition", whereClause, whereClauseParams);
    }




}
