package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleSchedule;
import ie.telrelix.models.VehiclePhoto;
import ie.telrelix.models.VehiclePlateCategory;
import ie.telrelix.models.VehiclePlateCountry;
import ie.telrelix.models.VehiclePlateType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static DatabaseHelper databaseHelper;
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    // Retrieve Vehicle Zone Name
    public String getVehiclePermitZoneName(int PermitZoneID) {
        String zoneName = null;

        // The int parameter is concatenated as digits, so only a numeric value can reach the SQL.
        String sSQL = "SELECT ZoneName FROM PermitZone WHERE PermitZoneID = " + String.valueOf(PermitZoneID);

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sSQL, null);

            // Returns null when no zone has this ID, and also when the query throws.
            if (cursor.moveToFirst()) {

                zoneName = SQLiteHelper.getString(cursor, "ZoneName","");

            }
        } catch (Exception ex) {
            this.logger.error("Error reading Zone Name : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zoneName;

    }

    /**
     * Get all vehicle plate countries.
     */
    public List<VehiclePlateCountry> getVehiclePlateCountries() {

        List<VehiclePlateCountry> vehiclePlateCountries = new ArrayList<>();

        // An empty table yields an empty list, not null.
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCountry", DataContract.plateCountriesProjection);

        if (cursor.moveToFirst()) {
            do {
                // The projection must contain these column names. getColumnIndex returns -1 for a
                // column that is absent.
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCountryID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCountry"));
                VehiclePlateCountry vehiclePlateCountry = new VehiclePlateCountry(id, description);

                vehiclePlateCountries.add(vehiclePlateCountry);

            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate countries");
        cursor.close();

        return vehiclePlateCountries;
    }

    /**
     * Get all vehicle plate categories.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategories() {

        List<VehiclePlateCategory> vehiclePlateCategories = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCategory", DataContract.plateCategoriesProjection);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCategoryID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCategory"));
                VehiclePlateCategory vehiclePlateCategory = new VehiclePlateCategory(id, description);
                vehiclePlateCategories.add(vehiclePlateCategory);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate categories");
        cursor.close();

        return vehiclePlateCategories;
    }

    /**
     * Get vehicle plate categories filtered by Country Id.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategoriesByCountry(int countryId) {

        List<VehiclePlateCategory> vehiclePlateCategories = new ArrayList<>();

        // countryId is an int, so concatenating it into the selection adds only digits.
        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateCategory", DataContract.plateCategoriesProjection, "int_VehiclePlateCountryID=" + countryId);

        if (cursor.moveToFirst()) {
            do {
                int id = SQLiteHelper.getInt(cursor, "int_VehiclePlateCategoryID",0);
                String description = SQLiteHelper.getString(cursor, "nv_VehiclePlateCategory","");

                // The filter country is stored on each category, since it is not read from the
                // row.
                VehiclePlateCategory vehiclePlateCategory = new VehiclePlateCategory(id, description, countryId);
                vehiclePlateCategories.add(vehiclePlateCategory);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched vehicle plate categories for country = " + countryId);
        cursor.close();

        return vehiclePlateCategories;
    }

    /**
     * Get all vehicle plate types.
     */
    public List<VehiclePlateType> getVehiclePlateTypes() {

        List<VehiclePlateType> vehiclePlateTypes = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateType", DataContract.plateTypesProjection);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // The unfiltered list has no category to pass, so 0 is supplied.
                VehiclePlateType vehiclePlateType = new VehiclePlateType(id, description, 0);

                vehiclePlateTypes.add(vehiclePlateType);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate types");
        cursor.close();

        return vehiclePlateTypes;
    }

    /**
     * Get vehicle plate types filtered by Category Id.
     */
    public List<VehiclePlateType> getVehiclePlateTypes(int categoryId) {

        List<VehiclePlateType> vehiclePlateTypes = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateType", DataContract.plateTypesProjection, "int_VehiclePlateCategoryID=" + categoryId);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // The category used in the filter is stored on each result.
                VehiclePlateType vehiclePlateType = new VehiclePlateType(id, description, categoryId);
                vehiclePlateTypes.add(vehiclePlateType);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched vehicle plate types for category = " + categoryId);
        cursor.close();

        return vehiclePlateTypes;
    }

    /**
     * Get vehicle photo for provided vehicle Id
     * @param vehicleId - vehicle identifier
     * @return byte array containing photo data or null
     */
    public byte[] getVehiclePhoto(long vehicleId)
    {
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", DataContract.vehiclePhotoProjection, "VehicleID=" + vehicleId);

            byte[] picture = null;

            // Only the first row is read. With no ORDER BY, which photo comes back is unspecified
            // when a vehicle has several.
            if (cursor.moveToFirst()) {

                picture = SQLiteHelper.getBlob(cursor, "Photograph");

            }

            // Returns null both when no photo exists and when the query throws.
            return picture;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public List<VehiclePhoto> getVehiclePhotos(long vehicleId)
    {
        List<VehiclePhoto> vehiclePhotos = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", DataContract.vehiclePhotoProjection, "VehicleID=" + vehicleId);

            if (cursor.moveToFirst()) {
                do{
                    int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                    int deviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
                    byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary",false);
                    Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    VehiclePhoto vehiclePhoto = new VehiclePhoto();
                    vehiclePhoto.setVehicleId(vehicleId);
                    vehiclePhoto.setPhotoId(photoID);
                    vehiclePhoto.setDeviceDatabaseId(deviceDatabaseID);
                    vehiclePhoto.setPhoto(picture);
                    vehiclePhoto.setDateModified(dateModified);
                    vehiclePhoto.setIsPrimary(isPrimary);

                    vehiclePhotos.add(vehiclePhoto);

                }while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns an empty list on error. If an exception hits mid-loop, rows added before it are
        // still returned.
        return vehiclePhotos;
    }

    public VehiclePhoto getVehiclePhoto(long vehicleId, boolean primaryPhoto)
    {
        VehiclePhoto vehiclePhoto = null;

        String sqlQuery = "SELECT PhotoID,DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary  FROM VehiclePhoto WHERE vehicleId = ? ";

        // Each fragment ends with a space so the appended clauses stay separate, e.g. "... = ? AND
        // IsPrimary = 1 ORDER BY TimeStamp DESC LIMIT 1".
        if(primaryPhoto) {
            sqlQuery = sqlQuery + "AND IsPrimary = 1 ";
        }

        // Ordering is by TimeStamp, not by the DateModified value returned, and only the newest
        // row is kept.
        sqlQuery = sqlQuery + "ORDER BY TimeStamp DESC LIMIT 1";

        Cursor cursor = null;

        try {
                cursor = getDatabaseHelper().getRawQuery(sqlQuery, new String[] { String.valueOf(vehicleId) });

                if (cursor.moveToFirst()) {

                    vehiclePhoto = new VehiclePhoto();

                    int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                    int deviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
                    byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary",false);
                    Timestamp timestamp = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    vehiclePhoto.setVehicleId(vehicleId);
                    vehiclePhoto.setPhotoId(photoID);
                    vehiclePhoto.setDeviceDatabaseId(deviceDatabaseID);
                    vehiclePhoto.setPhoto(picture);
                    vehiclePhoto.setDateModified(timestamp);
                    vehiclePhoto.setIsPrimary(isPrimary);
                }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null when no row matches or when the query throws.
        return vehiclePhoto;
    }

    /**
     * Fetch the latest vehicle photo, taking the newer of the stored photo
     * and the photo waiting for upload.
     */
    public VehiclePhoto getVLatestVehiclePhoto(long vehicleId)
    {
        VehiclePhoto vehiclePhoto = null;

        Cursor cursor = null;

        Cursor cursorUpload = null;

        try {


            String sqlQueryDeleteOldExchangeRates = "SELECT PhotoID, DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary FROM VehiclePhoto WHERE VehicleId = ? ORDER BY TimeStamp DESC LIMIT 1";

            cursor = getDatabaseHelper().getRawQuery(sqlQueryDeleteOldExchangeRates, new String[] { String.valueOf(vehicleId) });

            // This query reads the pending-upload table, using the same vehicle and the same
            // newest-first ordering as the stored query.
            sqlQueryDeleteOldExchangeRates = "SELECT PhotoID,VehicleId,Photograph,DateModified,IsPrimary FROM VehiclePhotoForUpload WHERE vehicleId = ? ORDER BY TimeStamp DESC LIMIT 1";
            cursorUpload = getDatabaseHelper().getRawQuery(sqlQueryDeleteOldExchangeRates, new String[] {String.valueOf(vehicleId) });

            Timestamp DateModified;
            Timestamp DateModifiedUpload = null;
            int DeviceDatabaseID = -1;


            if (cursor.moveToFirst()) {
                DateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                DeviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
            }
            else {
                // Closing and nulling the cursor marks "no stored row" for the checks below.
                // DateModified is assigned on both branches so it is definitely set before use.
                cursor.close();
                cursor = null;
                DateModified = null;
            }

            if (cursorUpload.moveToFirst()) {
                DateModifiedUpload = SQLiteHelper.getTimestamp(cursorUpload, "DateModified");
            }
            else {
                cursorUpload.close();
                cursorUpload = null;
                DateModifiedUpload = null;
            }


            // After the two checks above, any cursor still non-null is positioned on its newest
            // row, so at least one candidate photo exists here.
            if(cursor != null || cursorUpload != null)
            {
                // The photo waiting for upload wins unless it is older than the stored one
                if(DateModifiedUpload != null && (DateModified == null || !DateModifiedUpload.before(DateModified)))
                {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // From here on, cursor refers to the upload cursor, so the finally block
                    // closes that one. The stored cursor was already closed just above.
                    cursor = cursorUpload;

                    DateModified = DateModifiedUpload;

                    // The upload query selects no DeviceDatabaseID column, so the ID comes from
                    // getDeviceDatabaseID() instead of the row.
                    DeviceDatabaseID = getDeviceDatabaseID();
                }

                vehiclePhoto = new VehiclePhoto();

                // Both queries select PhotoID, Photograph and IsPrimary, so these reads work on
                // whichever cursor won.
                int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                vehiclePhoto.setVehicleId(vehicleId);
                vehiclePhoto.setPhotoId(photoID);
                vehiclePhoto.setDeviceDatabaseId(DeviceDatabaseID);
                vehiclePhoto.setPhoto(picture);
                vehiclePhoto.setDateModified(DateModified);
                vehiclePhoto.setIsPrimary(isPrimary);
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vehiclePhoto;
    }

    public boolean insertVehiclePhoto(VehiclePhoto vehiclePhoto){

        boolean bSuccess = false;

        ContentValues newValues = new ContentValues();

        // DateModified is stamped with the insert time, and any date already on the photo object
        // is ignored.
        String timestamp = TimeHelper.toString(new Date());

        newValues.put("VehicleID", vehiclePhoto.getVehicleId());
        newValues.put("Photograph", vehiclePhoto.getPhoto());
        newValues.put("DateModified", timestamp);
        newValues.put("StorageCardFileName", "TODO: insertVehiclePhotoUpload");
        newValues.put("IsPrimary", vehiclePhoto.getIsPrimary());
        // A new row starts with a null ChangeState and Version 0.
        newValues.putNull("ChangeState");
        newValues.put("Version", 0);

        try {
            long nResult = getDatabaseHelper().insert("VehiclePhoto", newValues);

            // Any result not above zero counts as failure. Exceptions are logged and also reported
            // as false.
            if (nResult > 0)
            {
                bSuccess = true;
            }
        } catch (Exception ex) {
            this.logger.error("DataService: Error inserting new record to VehiclePhoto. " + ex.getMessage());
        }

        return bSuccess;
    }

    public long countVehiclePhotos(long vehicleId)
    {
        SQLiteDatabase sdb = getDatabaseHelper().getDatabase();

        // Counts only stored rows for this vehicle. Photos in VehiclePhotoForUpload are not
        // included.
        long nc = DatabaseUtils.queryNumEntries(sdb, "VehiclePhoto",
                "VehicleId = ?", new String[] { String.valueOf(vehicleId) });

        return nc;
    }


    /**
     * Get vehicle Schedule for provided scheduleID
     * @param scheduleID - schedule identifier
     * @return VehicleSchedule object
     */
    public VehicleSchedule getVehicleSchedule(long scheduleID)
    {
        VehicleSchedule vehicleSchedule = null;
        Cursor cursor = null;

        try {
            String sSql = "SELECT [ScheduleID],[VehicleID],[PlanID],[StateID],[PlanStart],[PlanEnd],[ActualStart]," +
                    "[ActualEnd],[StatusTypeID],[DateModified],[Timestamp] FROM [VehicleSchedule] WHERE ScheduleID = ? ";

            // This uses the static field directly rather than getDatabaseHelper(), so
            // databaseHelper must already be set before this runs.
            cursor = databaseHelper.getRawQuery(sSql, new String[] { String.valueOf(scheduleID) });

            if (cursor.moveToFirst()) {

                vehicleSchedule = buildVehicleSchedule(cursor);
            }
        } catch (Exception ex){
            this.logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if (cursor!= null)
            {
                cursor.close();
            }
        }

        return vehicleSchedule;
    }

    // Get Vehicle Schedule for provided dri id
    public VehicleSchedule getVehicleScheduleByDri(long driIndivdualID){
        Cursor cursor = null;

        VehicleSchedule v = null;

        try {
            // This column list differs from the one in getVehicleSchedule. It adds HHID and orders
            // the columns differently, and the same builder reads both cursors.
            String sSql = "SELECT [ScheduleID],[VehicleID],[PlanID],[StatusTypeID],[StateID],[HHID],[PlanStart],[PlanEnd]," +
                    "[ActualStart],[ActualEnd],[DateModified],[Timestamp] FROM [VehicleSchedule] WHERE DutyRosterIndividualID = ? ";

            cursor = databaseHelper.getRawQuery(sSql, new String[] { String.valueOf(driIndivdualID) });

            if (cursor.moveToFirst()) {

                v = buildVehicleSchedule(cursor);
                // The lookup is by DutyRosterIndividualID, which is not among the selected
                // columns, so it is copied from the argument.
                v.setDriIndividualID(driIndivdualID);
            }
        } catch (Exception ex){
            this.logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if (cursor!= null)
            {
                cursor.close();
            }
        }

        return v;
    }

    /**
     * Get vehicle Schedule for provided vehicle, passing 0 as the third argument
     * @param vehicleID - vehicle identifier
     * @return VehicleSchedule object
     */
    public VehicleSchedule getVehicleScheduleByVehicle(long vehicleID, int planID){
        return getVehicleScheduleByVehicle(vehicleID, planID, 0);
    }

}
