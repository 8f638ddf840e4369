package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.models.PermitOwner;
import ie.telrelix.models.PermitZone;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the app's local SQLite tables through getDatabaseHelper(). Every cursor opened
 * here is closed in a finally block before the method returns.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Inserts or updates the VehicleID row in VehicleCurrentStatusForUpload and stamps
     * DateModified with the current time. Returns false for null input, for a non-positive
     * inserted row id, for zero updated rows, or on any exception.
     */
    public boolean updateVehicleCurrentStatusUpload(VehicleCurrentStatus vehicleCurrentStatus, boolean updatePending) {
        logger.debug("in updateVehicleCurrentStatusUpload");
        boolean success = false;

        if (vehicleCurrentStatus == null) return false;
        System.out.println("vehicleId: " + vehicleCurrentStatus.getVehicleID());

        String timestamp = TimeHelper.toString(new Date());
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try {
            contentValues.put("VehicleID", vehicleCurrentStatus.getVehicleID());

            // -1 marks "no permit" and is stored as SQL NULL rather than as the number.
            if (vehicleCurrentStatus.getPermitID() != -1) {

                contentValues.put("PermitID", vehicleCurrentStatus.getPermitID());
            } else {

                contentValues.putNull("PermitID");

            }

            if (vehicleCurrentStatus.getCurrentScheduleID() != -1) {
                contentValues.put("CurrentScheduleID", vehicleCurrentStatus.getCurrentScheduleID());
            } else {
                contentValues.putNull("CurrentScheduleID");
            }

            contentValues.put("StatusTypeID", vehicleCurrentStatus.getStatusTypeID());


            contentValues.put("Version", vehicleCurrentStatus.getVersion());

            contentValues.put("DateModified", timestamp);

            // "P" flags the row as pending; otherwise ChangeState is cleared to NULL.
            if (updatePending == true) {
                contentValues.put("ChangeState", "P");
            } else {
                contentValues.putNull("ChangeState");
            }


            final String selection = "VehicleID = ?";
            final String[] selectionArgs = {String.valueOf(vehicleCurrentStatus.getVehicleID())};

            // The lookup decides between insert and update, so each VehicleID has at most one row
            // written by this method.
            cursor = getDatabaseHelper().getFiltered(
                    "VehicleCurrentStatusForUpload",
                    DataContract.vehicleCurrentStatusForUploadProjection,
                    selection,
                    selectionArgs
            );
            if (!cursor.moveToFirst()) {
                logger.debug("new record added in VehicleCurrentStatusUpload ");

                long insertedRowID = getDatabaseHelper().insert(
                        "VehicleCurrentStatusForUpload",
                        contentValues
                );

                if (insertedRowID > 0) {
                    success = true;
                } else {
                    success = false;
                }

            } else {

                int affectedRows = getDatabaseHelper().update(
                        "VehicleCurrentStatusForUpload",
                        contentValues,
                        selection,
                        selectionArgs
                );

                if (affectedRows > 0) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehicleCurrentStatusUpload. " + e.getMessage());
            success = false;
        } finally {
            if (cursor != null) cursor.close();
        }
        return success;
    }

    /**
     * True when at least one upload row exists for the person.
     */
    public boolean checkPersonCurrentStatusUploadExists(long personID) {
        final String selection = "PersonID=?";
        final String[] selectionArgs = {String.valueOf(personID)};
        return getDatabaseHelper().getCount("PersonCurrentStatusForUpload", selection, selectionArgs) > 0;
    }

    public int countPendingPersonCurrentStatusUpload() {
        // Counts only rows whose ChangeState is NULL.
        final String selection = "ChangeState IS NULL";
        return getDatabaseHelper().getCount("PersonCurrentStatusForUpload", selection, null);
    }

    /**
     * Returns the first matching row in whatever order the query yields, or null when the person
     * has none. Errors while reading the row are swallowed and also give null, but an exception
     * from the query call itself is not caught.
     */
    public PersonPhone getPersonPhoneNumberFirst(long personId) {
        String phoneNumber;
        int phoneNumberTypeID;
        PersonPhone personPhone = null;

        final String selection = "PersonID = ?";
        final String[] selectionArgs = {String.valueOf(personId)};
        Cursor cursor = getDatabaseHelper().getFiltered(
                "PhoneNumber",
                DataContract.personPhoneNumberProjection,
                selection,
                selectionArgs
        );
        try {
            if (cursor.moveToFirst()) {
                phoneNumber = SQLiteHelper.getString(cursor, "PhoneNumber", "");
                phoneNumberTypeID = SQLiteHelper.getInt(cursor, "PhoneNumberTypeID", 0);
                personPhone = new PersonPhone();
                personPhone.setPersonId(personId);
                personPhone.setPhoneNumber(phoneNumber);
                personPhone.setPhoneType(phoneNumberTypeID);
            }

        } catch (Exception ignore) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return personPhone;
    }

    /**
     * Returns null when the permit has no owner row or on error. A found row with no OwnerId value
     * gets the -1 default.
     */
    public PermitOwner getPermitOwner(long permitID) {
        PermitOwner permitOwner = null;
        Cursor cursor = null;

        try {

            final String selection = "PermitID = ?";
            final String[] selectionArgs = {String.valueOf(permitID)};

            cursor = getDatabaseHelper().getSingle(
                    "PermitOwner",
                    DataContract.permitOwnerProjection,
                    selection,
                    selectionArgs
            );

            if ((cursor.moveToFirst())) {
                permitOwner = new PermitOwner();
                long mOwnerId = SQLiteHelper.getLong(cursor, "OwnerId", -1);
                String mName = SQLiteHelper.getString(cursor, "Name", "");

                permitOwner.setOwnerId(mOwnerId);
                permitOwner.setPermitID(permitID);
                permitOwner.setName(mName);


            }

        } catch (Exception e) {
            logger.error("Error Zone List from Location ID : " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        return permitOwner;
    }

    /**
     * Returns null, not an empty list, when no zone matches or the query fails, so callers must
     * check for null.
     */
    public List<PermitZone> getPermitZonesByLocation(int organizationID, int locationID) {
        List<PermitZone> permitZones = null;
        Cursor cursor = null;

        try {

            String sql = "SELECT Z.[PermitZoneID], Z.ZoneName FROM PermitZone Z " +
                    "INNER JOIN PermitZoneToLocationLink ZL " +
                    "ON Z.PermitZoneID = ZL.PermitZoneID WHERE ZL.LocationID = ? AND Z.OrganisationID = ?";

            // The order must match the placeholders: location first, then organisation.
            String[] args = {String.valueOf(locationID), String.valueOf(organizationID)};
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if ((cursor.moveToFirst())) {
                permitZones = new ArrayList<>();
                do {
                    int permitzoneID = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                    String permitZoneName = SQLiteHelper.getString(cursor, "ZoneName", null);
                    permitZones.add(new PermitZone(permitzoneID, permitZoneName));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            logger.error("Error Zone List from Location ID : " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return permitZones;
    }

    /**
     * "TYPE NAME" is returned when no row matches or reading fails. A matched row falls back to ""
     * for the name instead.
     */
    public String getPermitTypeName(int permitTypeID) {
        String permitTypeName = "TYPE NAME";
        Cursor cursor = null;

        String sql = "SELECT [TypeName] FROM [PermitType]" +
                " WHERE PermitTypeID" +
                " = " + String.valueOf(permitTypeID);

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);

            if (cursor.moveToFirst()) {

                permitTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

            }
        } catch (Exception e) {
            logger.error("Error reading Permit Type Name: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        return permitTypeName;
    }




    /**
     * Returns only the first matching row's photograph, or null when there is none or on error.
     */
    public byte[] getPersonPhoto(long personId) {
        byte[] image = null;
        Cursor cursor = null;
        try {
            final String selection = "PersonID=" + personId;

            cursor = getDatabaseHelper().getFiltered(
                    "PersonPhoto",
                    DataContract.personPhotosProjection,
                    selection
            );
            if (cursor.moveToFirst()) {
                image = SQLiteHelper.getBlob(cursor, "Photograph");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return image;

    }


    /**
     * Returns the newer of the person's latest stored photo and latest photo waiting for upload,
     * or null when neither table has a row. Any exception is printed and yields null.
     */
    public PersonPhoto getPersonLatestPhoto(long personId) {
        Cursor cursor = null;
        Cursor cursorUpload = null;
        PersonPhoto personPhoto = null;
        try {
            Timestamp maxDateModifiedPhoto = null;
            Timestamp maxDateModifiedPhotoUpload = null;

            int maxDateModifiedDeviceDatabaseId = -1;
            int maxDateModifiedPhotoId = -1;

            // Each query keeps only the newest row by TimeStamp, but the choice between the two
            // tables below compares DateModified.
            cursor = getDatabaseHelper().getRawQuery("SELECT "
                            + "PhotoID, "
                            + "int_DeviceDatabaseID, "
                            + "PersonID,"
                            + "Photograph,"
                            + "DateModified,"
                            + "IsPrimary "
                            + "FROM PersonPhoto"
                            + " WHERE PersonId = ?"
                            + " ORDER BY TimeStamp DESC"
                            + " LIMIT 1",
                    new String[]{String.valueOf(personId)});


            // The upload table's query has no int_DeviceDatabaseID column, so a row picked from it
            // takes its device database id from getDeviceDatabaseID() instead.
            cursorUpload = getDatabaseHelper().getRawQuery("SELECT "
                            + "PhotoID, "
                            + "PersonID,"
                            + "Photograph,"
                            + "DateModified,"
                            + "IsPrimary "
                            + "FROM PersonPhotoForUpload"
                            + " WHERE PersonId = ?"
                            + " ORDER BY TimeStamp DESC"
                            + " LIMIT 1",
                    new String[]{String.valueOf(personId)});


            if (cursor.moveToFirst()) {
                maxDateModifiedPhoto = SQLiteHelper.getTimestamp(cursor, "DateModified");
                maxDateModifiedDeviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
            } else {
                cursor.close();
                cursor = null;
            }

            if (cursorUpload.moveToFirst())
                maxDateModifiedPhotoUpload = SQLiteHelper.getTimestamp(cursorUpload, "DateModified");
            else {
                cursorUpload.close();
                cursorUpload = null;
            }

            // An empty cursor was closed and set to null above, so null here means that table had
            // no row for the person, and the finally block skips it.
            if (cursor == null && cursorUpload == null) {
                return null;
            }

            // Ties go to the upload copy, since before() is false for equal timestamps. A stored
            // photo with a null DateModified also loses to any upload row.
            if (maxDateModifiedPhoto != null
                    && (maxDateModifiedPhotoUpload == null || maxDateModifiedPhotoUpload.before(maxDateModifiedPhoto))) {
                // The stored photo is the newest one and keeps its own device database id
                personPhoto = new PersonPhoto();
                maxDateModifiedPhotoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(maxDateModifiedPhotoId);
                personPhoto.setDeviceDatabaseId(maxDateModifiedDeviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(maxDateModifiedPhoto);
                personPhoto.setIsPrimary(isPrimary);
            } else {
                // A photo waiting for upload was taken on this device
                maxDateModifiedDeviceDatabaseId = getDeviceDatabaseID();
                personPhoto = new PersonPhoto();
                maxDateModifiedPhotoId = SQLiteHelper.getInt(cursorUpload, "PhotoID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursorUpload, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursorUpload, "IsPrimary", false);

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(maxDateModifiedPhotoId);
                personPhoto.setDeviceDatabaseId(maxDateModifiedDeviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(maxDateModifiedPhotoUpload);
                personPhoto.setIsPrimary(isPrimary);
            }
            return personPhoto;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return personPhoto;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cursorUpload != null)
                cursorUpload.close();
        }
    }

    /**
     * Returns the newest stored photo by TimeStamp, limited to primary photos when asked, or null
     * when none matches or on error.
     */
    public PersonPhoto getPersonPhoto(long personId, boolean primaryOnly) {

        Cursor cursor = null;
        PersonPhoto personPhoto = null;
        try {

            String selectQuery = "SELECT "
                    + "PhotoID,"
                    + "int_DeviceDatabaseID,"
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary "
                    + "FROM PersonPhoto"
                    + " WHERE PersonId = ?" + " ";

            // The trailing spaces keep clauses apart, e.g. "... WHERE PersonId = ? AND IsPrimary =
            // 1 ORDER BY TimeStamp DESC LIMIT 1".
            if (primaryOnly) {
                selectQuery += "AND IsPrimary"
                        + " = 1" + " ";
            }

            selectQuery += "ORDER BY TimeStamp"
                    + " DESC LIMIT 1";

            cursor = getDatabaseHelper().getRawQuery(
                    selectQuery,
                    new String[]{String.valueOf(personId)}
            );


            if (cursor.moveToFirst()) {
                personPhoto = new PersonPhoto();
                int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                int deviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(photoId);
                personPhoto.setDeviceDatabaseId(deviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(dateModified);
                personPhoto.setIsPrimary(isPrimary);

            }
            return personPhoto;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return personPhoto;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Never returns null. On an error part way through, the photos read so far are returned.
     */
    public List<PersonPhoto> getPersonPhotos(long personId) {
        List<PersonPhoto> personPhotos = new ArrayList<>();
        Cursor cursor = null;
        try {
            final String selection = "PersonID=" + personId;

            cursor = getDatabaseHelper().getFiltered(
                    "PersonPhoto",
                    DataContract.personPhotosProjection,
                    selection
            );
            if (cursor.moveToFirst()) {
                do {
                    int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int deviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    PersonPhoto photoDto = new PersonPhoto();
                    photoDto.setPersonId(personId);
                    photoDto.setPhotoId(photoId);
                    photoDto.setDeviceDatabaseId(deviceDatabaseId);
                    photoDto.setPhoto(photo);
                    photoDto.setDateModified(dateModified);
                    photoDto.setIsPrimary(isPrimary);
                    personPhotos.add(photoDto);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return personPhotos;
    }



}
