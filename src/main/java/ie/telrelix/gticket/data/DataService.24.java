package ie.telrelix.gticket.data;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.models.Colour;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns the ID of one photo row for the person dated today, or -1 when there is none. A
     * failed query also gives -1, so callers cannot tell the two cases apart.
     */
    public long checkSelfieTaken(long personId)
    {
        long result = -1;
        // SQLite's date('now') is in UTC, so "today" runs from UTC midnight to 23:59:59.
        // DateModified is compared as text, so it must be stored in the same 'YYYY-MM-DD HH:MM:SS'
        // form for the range to match.
        String sql = "SELECT [HHUPhotoID] FROM HHUPhotoForUpload WHERE PersonID = ? AND (DateModified >= datetime(date('now'), time('00:00:00')) AND DateModified <= datetime(date('now'), time('23:59:59'))) LIMIT 1";
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(personId)});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getLong(cursor, "HHUPhotoID", -1);
            }
        }

        catch(Exception ex)
        {
            logger.error("Error Cheking Selfie taken : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns one inspection ID for this driver and vehicle started today (UTC), or -1 when there
     * is none or the query fails.
     */
    public long checkVehicleInspectionTaken(long driverId,long vehicleId)
    {
        long result = -1;
        String sql = "SELECT [InspectionResultID] FROM InspectionVehicleCheckResultForUpload " +
                     "WHERE DriverID = ? AND VehicleID = ? AND (InspectionUTCStartDateTime >= datetime(date('now'), time('00:00:00')) AND InspectionUTCStartDateTime <= datetime(date('now'), time('23:59:59'))) LIMIT 1";
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(driverId),String.valueOf(vehicleId)});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getLong(cursor, "InspectionResultID", -1);
            }
        }

        catch(Exception ex)
        {
            logger.error("Error Checking Vehicle Inspection : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns null when no vehicle has this ID or the query fails. Otherwise it returns the stored
     * plate, with "" as the helper's fallback.
     */
    public String getVehiclePlateNumber(long vehicleId)
    {
        String plate = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery("SELECT PlateNumber FROM Vehicle WHERE VehicleID = ? LIMIT 1", new String[]{String.valueOf(vehicleId)});

            if (cursor.moveToFirst()) {
                plate = SQLiteHelper.getString(cursor,"PlateNumber","");
            }
        }
        catch(Exception e)
        {
            logger.error("Error Loading Vehicle ID : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return plate;
    }

    /**
     * The argument is only upper-cased, not stripped of spaces. A stored "12 D 345" matches
     * "12d345" but not "12 d 345", so callers must pass the plate without spaces.
     */
    public boolean checkVehicleExists(String platenumber)
    {
        boolean result = true;
        String[] args = new String[]{platenumber};

        // Plates are compared without spaces and case-insensitively, in both stored and pending vehicles
        boolean inVehicles = getDatabaseHelper().getCount("Vehicle", "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)", args) > 0;
        boolean inUploads = getDatabaseHelper().getCount("VehicleForUpload", "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)", args) > 0;

        if(!inVehicles && !inUploads)
        {
            result = false;
        }

        return result;
    }

    public int countVehiclesByPlateNumber(String platenumber) {
        int result = 0;
        String sql = "SELECT COUNT(VehicleID) AS TotalCount FROM Vehicle WHERE PlateNumber LIKE ?";
        Cursor cursor = null;
        // Prefix match: "12D" counts "12D345" but not "X12D". An empty argument counts every
        // plate, and any % or _ in the input acts as a wildcard.
        String searchString = platenumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPlateNumber(int eventId,String platenumber) {
        int result = 0;
        // DISTINCT is needed because a vehicle with several schedules for the event appears once
        // per schedule after the join.
        String sql = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount FROM Vehicle v INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID AND s.VehicleID IS NOT NULL WHERE s.EventID = ? AND PlateNumber LIKE ?";
        Cursor cursor = null;
        String searchString = platenumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPermitNumber(String permitnumber) {
        int result = 0;
        // No DISTINCT, so a vehicle linked to two matching permits is counted twice.
        String sql = "SELECT COUNT(v.VehicleID) AS TotalCount FROM Vehicle v INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID INNER JOIN Permit p ON p.PermitID = pvl.PermitID WHERE p.PermitNumber LIKE ?";
        Cursor cursor = null;
        // Substring match: "45" counts both "A456" and "1245".
        String searchString = "%" + permitnumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPermitNumber(int eventId,String permitnumber)
    {
        int result = 0;
        // This counts distinct permits of the event whose number contains the text; the Vehicle
        // table is not read.
        String sql = "SELECT COUNT(DISTINCT PermitID) AS TotalCount FROM Permit WHERE EventID = ? AND PermitNumber LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + permitnumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countWristBandById(String id){
        int result = 0;
        // Matches the text anywhere in Person.LastName, counting each person once.
        String sql = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + id + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countWristBandById2(String id){
        int result = 0;
        // Exact match on LastName. Under SQLite's default BINARY collation this is case-sensitive,
        // unlike the LIKE search above.
        String sql = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName = ? ";
        Cursor cursor = null;
        String searchString = id;

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPhoneNumber(int eventId,String phoneNumber)
    {
        int result = 0;
        String sql = "SELECT COUNT(DISTINCT o.PermitID) AS TotalCount FROM PermitOwner o INNER JOIN Permit p ON p.PermitID = o.PermitID WHERE p.EventID = ? AND o.PhoneNumber LIKE ?";
        Cursor cursor = null;
        // Suffix match only, so trailing digits alone are enough: "5678" counts "0871235678".
        String searchString = "%" + phoneNumber;

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByOwnerLastName(int eventId, String ownername)
    {
        int result = 0;
        // Counts permits, not owners. A permit whose owners match twice still counts once.
        String sql = "SELECT COUNT(DISTINCT o.PermitID) AS TotalCount FROM PermitOwner o INNER JOIN Permit p ON p.PermitID = o.PermitID WHERE p.EventID = ? AND LastName LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + ownername + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns an empty list when the table has no rows or the query fails. If a row fails partway
     * through, the colours read so far are returned.
     */
    public List<Colour> getVehicleColours()
    {
        List<Colour> colours = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getAll("VehicleColour", DataContract.vehicleColourProjection);

            if(cursor.moveToFirst())
            {
                do
                {
                    // getColumnIndex gives -1 when the projection lacks the column, and reading
                    // index -1 throws. The catch below then ends the loop.
                    int id = cursor.getInt(cursor.getColumnIndex("ColourID"));
                    String name = cursor.getString(cursor.getColumnIndex("ColourName"));
                    Colour colour = new Colour(id,name);
                    colours.add(colour);

                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            logger.error("Error Loading Vehicle ID : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        logger.info("Fetched all colours");
        cursor.close();
        return colours;
    }

    /**
     * Always returns an object built with the requested ID. If no row matches or the query fails,
     * the other fields keep whatever the constructor set. Only the first matching row is read.
     */
    public VehicleCurrentStatus getVehicleCurrentStatus(long vehicleid)
    {
        VehicleCurrentStatus vs = new VehicleCurrentStatus(vehicleid);
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery("SELECT [VehicleID],[PermitID],[CurrentScheduleID],[StatusTypeID],[DateModified],[Version] FROM [VehicleCurrentStatus] WHERE VehicleID  = ?", new String[]{String.valueOf(vehicleid)});

            if (cursor.moveToFirst()) {

                // The -1 values and NOW are the helper's fallbacks for a null or absent column. A
                // stored status can therefore come back with -1 IDs and the current time.
                long id = SQLiteHelper.getLong(cursor,"VehicleID",-1);
                long permId = SQLiteHelper.getLong(cursor,"PermitID",-1);
                long schId = SQLiteHelper.getLong(cursor,"CurrentScheduleID",-1);
                int typeId = SQLiteHelper.getInt(cursor,"StatusTypeID",-1);
                Timestamp date = SQLiteHelper.getTimestamp(cursor,"DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long ver = SQLiteHelper.getLong(cursor, "Version",-1);

                vs.setVehicleID(id);
                vs.setPermitID(permId);
                vs.setCurrentScheduleID(schId);
                vs.setStatusTypeID(typeId);
                vs.setDateModified(date);
                vs.setVersion(ver);
            }
        }

        catch (Exception e)
        {
            logger.error("Error Loading Vehicle Current Status : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return vs;
    }

}
