package ie.telrelix.gticket.data;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.models.Make;
import ie.telrelix.models.Model;
import ie.telrelix.models.Permit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only queries against the local SQLite store. Every method closes its cursor and logs errors
 * instead of throwing them, so callers see failures only as null or empty results.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Never returns null. If no upload row exists or the query fails, the object holds only the id
     * given to its constructor. Only the first row is read.
     */
    public VehicleCurrentStatus getVehicleCurrentStatusUpload(long vehicleId) {
        VehicleCurrentStatus vehicleCurrentStatus = new VehicleCurrentStatus(vehicleId);
        Cursor cursor = null;
        try {
            String query = "SELECT [VehicleID],[PermitID],[CurrentScheduleID],[StatusTypeID],[DateModified],[Version] FROM [VehicleCurrentStatusForUpload] WHERE VehicleID  = ?";
            cursor = getDatabaseHelper().getRawQuery(query, new String[]{String.valueOf(vehicleId)});
            if (cursor.moveToFirst()) {
                long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long currentScheduleID = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1);
                int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                // A missing DateModified defaults to the current time, not null.
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);

                vehicleCurrentStatus.setVehicleID(vehicleID);
                vehicleCurrentStatus.setPermitID(permitID);
                vehicleCurrentStatus.setCurrentScheduleID(currentScheduleID);
                vehicleCurrentStatus.setStatusTypeID(statusTypeID);
                vehicleCurrentStatus.setDateModified(dateModified);
                vehicleCurrentStatus.setVersion(version);
            }

        } catch (Exception e) {
            logger.error("Error Loading Vehicle Current Status : " + e.getMessage());
        } finally {
            // The cursor stays null if the query call itself throws, so the check avoids a second
            // exception while still closing the cursor on every other path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleCurrentStatus;
    }


    /**
     * Makes are sorted by MakeName. The list is never null; it is empty when there are no rows or
     * the query fails.
     */
    public List<Make> getVehicleMakes() {
        List<Make> makeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String orderBy = "MakeName";
            cursor = getDatabaseHelper().getOrdered("VehicleMake", DataContract.vehicleMakesProjection, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int makeId = SQLiteHelper.getInt(cursor, "MakeID", -1);
                    String makeName = SQLiteHelper.getString(cursor, "MakeName", "");
                    makeList.add(new Make(makeId, makeName));
                } while (cursor.moveToNext());
            }
            logger.info("Fetched all makes");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return makeList;
    }

    /**
     * Every model in the result is tagged with the makeId passed in, not a value read from the
     * row. The list is sorted by ModelName and is empty when there are no rows or the query fails.
     */
    public List<Model> getVehicleModels(int makeId) {
        List<Model> modelList = new ArrayList<Model>();
        Cursor cursor = null;
        try {
            String whereClause = "MakeID=" + makeId;
            String orderBy = "ModelName";
            cursor = getDatabaseHelper().getFilteredOrdered("VehicleModel", DataContract.vehicleModelProjection, whereClause, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "ModelID", 1);
                    String name = SQLiteHelper.getString(cursor, "ModelName", "");
                    modelList.add(new Model(id, name, makeId));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Models loaded here carry no make id. Use the overload that takes makeId when the make is
     * needed.
     */
    public List<Model> getVehicleModels() {
        List<Model> modelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String orderBy = "ModelName";
            cursor = getDatabaseHelper().getOrdered("VehicleModel", DataContract.vehicleModelProjection, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "ModelID", 1);
                    String name = SQLiteHelper.getString(cursor, "ModelName", "");
                    modelList.add(new Model(id, name));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Returns null when no permit has this id or when the query fails.
     */
    public Permit getPermitById(long permitId) {
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance] " +
                "FROM Permit P WHERE P.PermitID = " + String.valueOf(permitId);
        Permit vehiclePermit = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, null);
            if (cursor.moveToFirst()) {
                vehiclePermit = new Permit();
                String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                int permitTypeId = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
                int eventId = SQLiteHelper.getInt(cursor, "EventID", -1);
                int stageId = SQLiteHelper.getInt(cursor, "StageID", -1);
                long createdById = SQLiteHelper.getLong(cursor, "CreatedByPersonID", -1);
                // Dates default to null rather than now, so a permit without these dates keeps
                // them unset.
                Timestamp nextStageDate = SQLiteHelper.getTimestamp(cursor, "NextStageDate", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp dateIssued = SQLiteHelper.getTimestamp(cursor, "DateIssued", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp validUntilDate = SQLiteHelper.getTimestamp(cursor, "ValidUntil", SQLiteHelper.DateTimeDefault.NULL);
                // Stored costs are multiplied by Consts.MONEY_SCALING_FACTOR in int arithmetic, so
                // a product above Integer.MAX_VALUE wraps silently. A missing cost reads as 0 and
                // stays 0 after scaling.
                int permitCost = SQLiteHelper.getInt(cursor, "PermitCost", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostExtra = SQLiteHelper.getInt(cursor, "PermitCostExtra", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostBalance = SQLiteHelper.getInt(cursor, "PermitCostBalance", 0) * Consts.MONEY_SCALING_FACTOR;

                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setPermitNumber(permitNumber);
                vehiclePermit.setPermitTypeId(permitTypeId);
                vehiclePermit.setEventID(eventId);
                vehiclePermit.setStageId(stageId);
                vehiclePermit.setNextStageDate(nextStageDate);
                vehiclePermit.setCreatedBy(createdById);
                vehiclePermit.setIssuedDate(dateIssued);
                vehiclePermit.setValidUntilDate(validUntilDate);
                vehiclePermit.setPermitCost(permitCost);
                vehiclePermit.setPermitCostExtra(permitCostExtra);
                vehiclePermit.setPermitCostBalance(permitCostBalance);
            }

        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * The INNER JOIN on PermitZone means a permit whose zone has no PermitZone row comes back as
     * null, the same as an unknown id. The row also carries ZoneName for the VehiclePermit cursor
     * constructor.
     */
    public VehiclePermit getVehiclePermitById(long permitId) {
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance], " +
                "PZ.ZoneName FROM Permit P " +
                "INNER JOIN PermitZone PZ ON P.[PermitZoneID] = PZ.[PermitZoneID]" +
                "WHERE P.PermitID = " + String.valueOf(permitId);
        VehiclePermit vehiclePermit = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, null);
            if (cursor.moveToFirst()) {
               vehiclePermit = new VehiclePermit(cursor);
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * Returns null, not an empty list, when the vehicle has no rows or the query fails, so callers
     * must check for null.
     */
    public List<VehiclePermit> getVehiclePermits(long vehicleId) {
        List<VehiclePermit> permitList = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, "VehicleID=" + vehicleId);
            if (cursor.moveToFirst()) {
                permitList = new ArrayList<>();
                do {
                    VehiclePermit permit = new VehiclePermit(cursor);
                    permitList.add(permit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permitList;
    }

    /**
     * LIMIT 1 means only one schedule row is used when the vehicle has several for the same event
     * and location. The event id stored on the result is the argument, not the column.
     */
    public VehiclePermit getVehiclePermit(long vehicleId, int eventId, int locationId) {
        String query = "SELECT v.VehicleID, v.PlateNumber, v.MakeID, v.ModelID, v.ColourID," +
                "s.PermitID, s.PlanID, s.EventID, s.LocationID " +
                "FROM Vehicle v " +
                "INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID " +
                "WHERE v.VehicleID = ? AND EventId = ? AND LocationId = ? LIMIT 1";

        Cursor cursor = null;
        VehiclePermit vehiclePermit = null;
        try {
            String[] selectionArgs = new String[]{String.valueOf(vehicleId), String.valueOf(eventId), String.valueOf(locationId)};
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                SQLiteHelper.getTimestamp(cursor, "StartTime", SQLiteHelper.DateTimeDefault.NULL);
                SQLiteHelper.getTimestamp(cursor, "EndTime", SQLiteHelper.DateTimeDefault.NULL);
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(plateNumber);
                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setPermitNumber(permitNumber);
                vehiclePermit.setEventID(eventId);
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }


    /**
     * If several vehicles are linked to the permit number, only the first row returned is used.
     * The permit number stored on the result is the argument as given. Returns null when nothing
     * matches or the query fails.
     */
    public VehiclePermit getVehiclePermitByPermitNumber(String permitNumber) {
        Cursor cursor = null;
        VehiclePermit vehiclePermit = null;
        try {
            String query = "SELECT p.PermitID, v.VehicleID, v.PlateNumber, p.PermitNumber FROM PermitToVehicleLink l " +
                    "INNER JOIN Permit p ON p.PermitID = l.PermitID " +
                    "INNER JOIN Vehicle v on v.VehicleID = l.VehicleID " +
                    "WHERE p.PermitNumber = ?";

            String[] selectionArgs = new String[]{permitNumber};
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(plateNumber);
                vehiclePermit.setPermitNumber(permitNumber);
            }
        } catch (Exception e) {
            logger.error("Error Getting Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * Looks up every permit linked to the vehicle whose own zone, or any zone tied to its permit
     * type, is among zoneIds. The result is never null; it is empty when nothing matches or the
     * query fails, because failures are logged and swallowed. A permit type linked to several
     * zones can return the same permit more than once.
     */
    public List<VehiclePermit> getValidPermits(int eventId, long vehicleId, String zoneIds) {
        List<VehiclePermit> vehiclePermitList = new LinkedList<>();
        // zoneIds is split on the three-character separator quote-comma-quote, so "3','7" gives
        // {"3", "7"}. A limit of -1 keeps trailing empty pieces. An empty string still yields one
        // element, {""}. A null argument becomes the text "null" through String.valueOf.
        String[] zones = String.valueOf(zoneIds).split("','", -1);
        String placeholders = buildPlaceholders(zones.length);
        // Argument order must follow the placeholders in the SQL: the vehicle id first, then the
        // zones for P.PermitZoneID, then the same zones again for ZL.PermitZoneID. For two zones
        // this gives 1 + 2 * 2 = 5 entries: {vehicleId, "3", "7", "3", "7"}.
        String[] selectionArgs = new String[1 + 2 * zones.length];
        selectionArgs[0] = String.valueOf(vehicleId);
        System.arraycopy(zones, 0, selectionArgs, 1, zones.length);
        System.arraycopy(zones, 0, selectionArgs, 1 + zones.length, zones.length);
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "ZL.PermitZoneID, " +
                "PV.VehicleID FROM Permit P " +
                "INNER JOIN PermitTypeZoneLink ZL ON P.PermitTypeID = ZL.PermitTypeID " +
                "INNER JOIN PermitVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = ? " +
                "AND (P.PermitZoneID IN (" + placeholders + ") OR ZL.PermitZoneID IN (" + placeholders + "))";
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit vehiclePermit = new VehiclePermit(cursor);
                    vehiclePermitList.add(vehiclePermit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit List: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermitList;
    }

    /**
     * Builds one "?" per bound value, separated by commas. A count of 3 gives "?,?,?" and a count
     * of 0 gives "". getValidPermits always passes at least 1, because split never returns an
     * empty array here.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }
}
