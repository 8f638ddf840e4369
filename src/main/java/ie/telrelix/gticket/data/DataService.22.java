package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketRange;
import ie.telrelix.gticket.models.TrackingCurrentStatus;
import ie.telrelix.gticket.models.UploadedPhoto;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataService class offers functionality related to sqlite data storage.
 */
public class DataService {
    private static final Logger logger = LoggerFactory
            .getLogger(DataService.class);


    //<editor-fold desc="Tracking Status Upload">

    /**
     * Save to upload tracking current status.
     *
     * @param trackingCurrentStatus the tracking current status
     */
    public boolean updateTrakingCurrentStatusUpload(TrackingCurrentStatus trackingCurrentStatus, boolean isPendingUpload) {
        boolean result = false;
        // A null status writes nothing.
        if (trackingCurrentStatus == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        TimeHelper.toString(new Date());
        Cursor cursor = null;
        String selection = "VehicleID = ?";
        try {
            cv.put("VehicleID", trackingCurrentStatus.getVehicleID());
            cv.put("CurrentScheduleID", trackingCurrentStatus.getCurrentScheduleID());
            cv.put("ScheduleRouteID", trackingCurrentStatus.getScheduleRouteID());
            cv.put("StatusTypeID", trackingCurrentStatus.getStatusTypeID());
            cv.put("Version", trackingCurrentStatus.getVersion());
            cv.put("TimeStamp", TimeHelper.getUtcTimeStampString());
            cv.put("DateModified", TimeHelper.getUtcTimeStampString());
            // "P" marks the row as pending upload. Passing false clears the mark by storing null.
            if (isPendingUpload == true) {
                cv.put("ChangeState", "P");
            } else {
                cv.putNull("ChangeState");
            }
            String[] selectionArgs = {String.valueOf(trackingCurrentStatus.getVehicleID())};

            cursor = getDatabaseHelper().getFiltered("TrackingCurrentStatusForUpload",
                    DataContract.trackingCurrentStatusForUploadProjection, selection, selectionArgs);
            // This keeps one row per VehicleID: insert when none exists, otherwise update that
            // row.
            if (!cursor.moveToFirst()) {
                logger.debug("new record added in TrackingCurrentStatusUpload ");
                if (getDatabaseHelper().insert("TrackingCurrentStatusForUpload", cv) > 0) {
                    result = true;
                }
            } else {
                // The result is true only when a row was actually written. Any exception is logged
                // and reported as false.
                if (getDatabaseHelper().update("TrackingCurrentStatusForUpload", cv, selection, selectionArgs) > 0) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            logger.error("DataService: " + "Error inserting new record to TrackingCurrentStatusUploadTable. " + ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }
    //</editor-fold>

    /**
     * Delete from tickets to upload.
     *
     * @param uploadedId the uploaded identifier
     */
    public void deleteTicketToUpload(String uploadedId) {
        String[] selectionArgs = new String[]{uploadedId};
        // Removes every row with this uploaded ID. Nothing happens when none match.
        getDatabaseHelper().delete("TicketsToUpload", "nv_UploadedID=?", selectionArgs);
    }

    /**
     * Gets tickets to upload.
     *
     * @return the tickets to upload
     */
    public List<Ticket> getTicketsToUpload() {
        Cursor cursor = null;
        List<Ticket> tickets = new ArrayList<>();
        cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.ticketsToUploadProjection,
                "int_OrganisationID = " + GApplication.getCurrentUser().getOrganisationId());
        if (cursor.moveToFirst()) {
            do {
                String uploadedId = SQLiteHelper.getString(cursor, "nv_UploadedID", "");
                String uploadedTicketNumber = SQLiteHelper.getString(cursor, "nv_UpLoadedTicketNumber", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
                // Only the uploaded ID, ticket number and plate are loaded. Every other field
                // keeps the builder's default.
                Ticket ticket = new Ticket.Builder(uploadedId, uploadedTicketNumber).plateNumber(plateNumber).build();
                tickets.add(ticket);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched tickets from TicketToUpload table");
        cursor.close();
        return tickets;
    }

    /**
     * Insert uploaded ticket.
     *
     * @param ticket the ticket
     */
    public Ticket insertUploadedTicket(Ticket ticket) {

        // Despite the name, this updates the existing row when one already has the same uploaded
        // ID.
        return saveUploadedTicket(ticket);
    }

    /**
     * Insert or update uploaded ticket.
     *
     * @param ticket the ticket
     */
    public Ticket saveUploadedTicket(Ticket ticket) {
        //prepare the data
        ContentValues cv = new ContentValues();
        cv.put("nv_UploadedID", ticket.getUploadedID());
        cv.put("nv_UpLoadedTicketNumber", ticket.getUploadedTicketNumber());
        cv.put("ntxt_XMLString", ticket.getXmlString());

        cv.put("int_PassOrFail", -1);
        // The date-times are stored with toString and parsed back by getDbDateTime, so the stored
        // format must stay readable by TimeHelper.getTimeStamp. Every date getter used here must
        // be non-null. These calls sit outside the try block, so a null throws to the caller.
        cv.put("dt_DateAndTimeInserted", ticket.getInsertDateTime().toString());
        cv.put("nv_RegNum", ticket.getPlateNumber());
        cv.put("nv_Location", ticket.getLocationName());
        cv.put("int_AttendantID", ticket.getUserId());
        cv.put("int_LocalAuthorityID", ticket.getLocalAuthorityID());
        cv.put("int_LocationID", ticket.getLocationID());
        cv.put("int_ContraventionID", ticket.getContraventionID());
        // The cost is stored multiplied by Consts.MONEY_SCALING_FACTOR, and getTicket divides by
        // the same constant when reading it back. Change both places together or stored costs will
        // be read at the wrong scale.
        cv.put("nv_ContraventionCost", ticket.getContraventionCost() * Consts.MONEY_SCALING_FACTOR);
        cv.put("nv_ContraventionName", ticket.getContraventionName());
        cv.put("int_OrganisationID", ticket.getOrganisationID());
        cv.putNull("dt_IssueDateTime");
        cv.put("dt_InsertDateTime", ticket.getDateAndTimeInserted().toString());
        cv.put("int_ProcessedFlag", -1);
        cv.put("int_ErrorCode", 0);

        cv.put("dt_ObsStartDateTime", ticket.getObservationStart().toString());
        cv.put("dt_ObsEndDateTime", ticket.getObservationEnd().toString());
        cv.put("int_State", ticket.getState());

        cv.put("nv_StateDisplayChar", "C");

        cv.put("nv_HandheldID", ticket.getHandheldID());
        cv.put("int_DisabledBadgeAvailable", 0);
        cv.put("nv_ValvePosition", ticket.getValvePosition());
        cv.put("int_PatrolZoneID", ticket.getPatrolZoneID());
        cv.put("bit_Foreign", ticket.getForeignVehicle());
        cv.put("nv_MakeStr", ticket.getMakeName());
        cv.put("int_MakeID", ticket.getMakeID());
        cv.put("nv_ModelStr", ticket.getModelName());
        cv.put("int_ModelID", ticket.getModelID());
        cv.put("nv_ColourStr", ticket.getColourName());
        cv.put("int_ColourID", ticket.getColourID());

        // The tax columns are written only when the flag is "Y", in any case. Otherwise they are
        // left out of the values, so an update keeps what the row already held and an insert takes
        // the column defaults. getTaxDiscDetailsPresent must not return null, and when the flag is
        // "Y" the expiry date must not be null either.
        if (ticket.getTaxDiscDetailsPresent().equalsIgnoreCase("Y")) {
            cv.put("nv_TaxDetailsPresent", ticket.getTaxDiscDetailsPresent());

            cv.put("nv_TaxNumberStr", ticket.getTaxDiscNumber());
            cv.put("nv_TaxTypeStr", ticket.getTaxDiscType());
            cv.put("dt_TaxExpiredate", ticket.getTaxDiscExpiryDate().toString());

            cv.put("int_TaxTypeSelIndex", -1);
            cv.put("int_TaxDDIndex", ticket.getTaxDiscDDIndex());
            cv.put("int_TaxMMIndex", ticket.getTaxDiscMMIndex());
            cv.put("int_TaxYYIndex", ticket.getTaxDiscYYIndex());
        }

        cv.put("nv_BitFlags", ticket.getBitFlags());

        // The PAD columns follow the same rule: they are absent from the values unless a PAD disc
        // is available, and both PAD date-times must then be non-null.
        if (ticket.getPadDiscAvailable()) {
            cv.put("int_PADAvailable", 1);
            cv.put("nv_PADSerialNo", ticket.getPadSerialNumber());
            cv.put("dt_PADStartDateTime", ticket.getPadStartDateTime().toString());
            cv.put("dt_PADEndDateTime", ticket.getPadEndDateTime().toString());
            cv.put("nv_PADAmountPaid", ticket.getPadAmountPaid());
        }
        // This replaces the 0 put earlier for the same column, since ContentValues keeps only the
        // last value for each key.
        cv.put("int_DisabledBadgeAvailable", ticket.getDisabledBadgeAvailable());

        cv.put("int_VehiclePlateCountryID", ticket.getPlateCountryID());
        cv.put("int_VehiclePlateCategoryID", ticket.getPlateCategoryID());
        cv.put("int_VehiclePlateTypeID", ticket.getPlateTypeID());

        // Stays -1 when the insert or update throws, because the catch only logs.
        long rowId = -1;
        //does ticket exists?
        try {
            Ticket existingTicket = getTicket(ticket.getUploadedID());
            // getTicket never returns null. It returns an empty Ticket whose uploaded ID is null
            // when no row matches or the lookup throws, so a null ID here selects insert and any
            // other value selects update of the row with that uploaded ID.
            if (existingTicket.getUploadedID() == null) {
                //insert new record
                rowId = getDatabaseHelper().insert("TicketsToUpload", cv);
            } else {
                //update existing record
                rowId = getDatabaseHelper().update("TicketsToUpload", cv, " nv_UploadedID = ? ",
                        new String[]{ticket.getUploadedID()});
            }

        } catch (Exception ex) {
            logger.debug("Update or insert of ticket to database failed. " + ex.getMessage());
        }

        //row id on insert, number of updated rows on update, -1 on failure
        ticket.setId(rowId);

        return ticket;
    }

    /**
     * Gets total tickets to upload.
     *
     * @return the total tickets to upload
     */
    public long getTotalTicketsToUpload() {
        // Counts every row in the table, without the organisation filter used by
        // getTicketsToUpload.
        long count = getDatabaseHelper().getCount("TicketsToUpload");
        return count;
    }

    /**
     * Gets the ticket based on observation.
     *
     * @param observation the observation
     * @return the ticket
     * @throws Exception the exception
     */
    public Ticket getTicket(Observation observation) throws Exception {
        Ticket ticket = getTicket(observation.getUploadedID());
        return ticket;
    }

    /**
     * Gets the ticket with the given uploaded id from the TicketsToUpload table.
     * <p>
     * The ticket object returned will be without an ID set
     *
     * @param uploadedId the uploaded id
     * @return the ticket
     * @throws Exception the exception
     */
    public Ticket getTicket(String uploadedId) throws Exception {
        // Only the fields set below are filled, and columns with no value fall back to -1 or "".
        // Any error leaves a partly or wholly empty ticket instead of throwing.
        Ticket ticket = new Ticket();
        Cursor cursor = null;
        String selection = "nv_UploadedID = ?";
        try {
            cursor = getDatabaseHelper().getFiltered("TicketsToUpload",
                    DataContract.ticketsFromObservationProjection, selection, new String[]{uploadedId});
            if (cursor.moveToFirst()) {
                ticket.setUploadedID(SQLiteHelper.getString(cursor, "nv_UploadedID", ""));
                ticket.setPlateNumber(SQLiteHelper.getString(cursor, "nv_RegNum", ""));
                ticket.setLocationName(SQLiteHelper.getString(cursor, "nv_Location", ""));
                ticket.setLocalAuthorityID(SQLiteHelper.getInt(cursor, "int_LocalAuthorityID", -1));
                ticket.setOrganisationID(SQLiteHelper.getInt(cursor, "int_OrganisationID", -1));
                ticket.setUserId(SQLiteHelper.getInt(cursor, "int_AttendantID", -1));
                ticket.setLocationID(SQLiteHelper.getInt(cursor, "int_LocationID", -1));
                ticket.setContraventionID(SQLiteHelper.getInt(cursor, "int_ContraventionID", -1));
                ticket.setContraventionName(SQLiteHelper.getString(cursor, "nv_ContraventionName", ""));
                // This is the inverse of the scaling applied in saveUploadedTicket.
                ticket.setContraventionCost(SQLiteHelper.getFloat(cursor, "nv_ContraventionCost", 0) / Consts.MONEY_SCALING_FACTOR);

                ticket.setDateAndTimeInserted(getDbDateTime(cursor, "dt_DateAndTimeInserted"));
                ticket.setInsertDateTime(getDbDateTime(cursor, "dt_InsertDateTime"));

                ticket.setObservationStart(getDbDateTime(cursor, "dt_ObsStartDateTime"));
                ticket.setObservationEnd(getDbDateTime(cursor, "dt_ObsEndDateTime"));
                ticket.setHandheldID(SQLiteHelper.getString(cursor, "nv_HandheldID", ""));
                ticket.setPatrolZoneID(SQLiteHelper.getInt(cursor, "int_PatrolZoneID", -1));

                ticket.setMakeName(SQLiteHelper.getString(cursor, "nv_MakeStr", ""));
                ticket.setMakeID(SQLiteHelper.getInt(cursor, "int_MakeID", -1));

                ticket.setModelName(SQLiteHelper.getString(cursor, "nv_ModelStr", ""));
                ticket.setModelID(SQLiteHelper.getInt(cursor, "int_ModelID", -1));

                ticket.setColourName(SQLiteHelper.getString(cursor, "nv_ColourStr", ""));
                ticket.setColourID(SQLiteHelper.getInt(cursor, "int_ColourID", -1));
            }
        } catch (Exception ex) {
            //never mind if exception occurs
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ticket;
    }

    /**
     * Helper function for parsing database date/time
     */
    private Timestamp getDbDateTime(Cursor cursor, String columnName) throws ParseException {
        // The fallback uses the same date-time format the parser reads, so a column with no value
        // gives that fixed timestamp rather than a parse failure.
        String dateString = SQLiteHelper.getString(cursor, columnName, "2000-01-01 00:00:00");
        Timestamp result = TimeHelper.getTimeStamp(dateString);
        return result;
    }


    /**
     * Gets ticket range for generating new ticket number.
     *
     * @param handheldId the handheld id
     * @param ticketNo   the ticket no
     * @param prefix     the prefix
     * @return the ticket range
     */
    public TicketRange getTicketRange(String handheldId, int ticketNo, String prefix, int organisationID) {
        Cursor ticketRangeCursor;
        // A negative ticketNo looks up the active range for the handheld. Otherwise the query
        // finds the range whose inclusive bounds contain ticketNo with a matching prefix, whether
        // or not it is active. For example, a range 1000–1999 matches both 1000 and 1999.
        if (ticketNo < 0) {
            ticketRangeCursor = getDatabaseHelper().getFiltered("tbl_TicketRangeAllocation", DataContract.ticketRangeProjection,
                    "nv_handheldID = ? AND bit_Active = 1 AND int_OrganisationID = " + organisationID,
                    new String[]{String.valueOf(handheldId)});
        } else {
            ticketRangeCursor = getDatabaseHelper().getFiltered("tbl_TicketRangeAllocation", DataContract.ticketRangeProjection,
                    "nv_handheldID = ? AND int_StartNumber <= " + ticketNo + " AND int_EndNumber >= " + ticketNo + " AND nv_Prefix = ?  AND int_OrganisationID = " + organisationID,
                    new String[]{String.valueOf(handheldId), String.valueOf(prefix)});
        }
        // Stays null when no range matches. When several rows match, only the first one is read.
        TicketRange ticketRange = null;

        //pick the data
        if (ticketRangeCursor.moveToFirst()) {
            ticketRange = new TicketRange();
            // getColumnIndex returns -1 for a column that is not in the projection, so every
            // column read here must stay in DataContract.ticketRangeProjection.
            ticketRange.setTicketRangeID(ticketRangeCursor.getInt(ticketRangeCursor.getColumnIndex("int_TicketRangeID")));
            ticketRange.setTicketPrefix(ticketRangeCursor.getString(ticketRangeCursor.getColumnIndex("nv_Prefix")));
            ticketRange.setStartNumber(ticketRangeCursor.getInt(ticketRangeCursor.getColumnIndex("int_StartNumber")));
            ticketRange.setEndNumber(ticketRangeCursor.getInt(ticketRangeCursor.getColumnIndex("int_EndNumber")));
            // Any stored value other than exactly 1 counts as inactive.
            ticketRange.setActive(ticketRangeCursor.getInt(ticketRangeCursor.getColumnIndex("bit_Active")) == 1);
        }
        ticketRangeCursor.close();
        return ticketRange;
    }

    /***
     * Gets the latest Ticket number from the HighestTicket table
     */
    public String getHighestTicketNumber() {
        Cursor cursor = getDatabaseHelper().getRawQuery("SELECT HiPCN FROM HighestTicket", null);
        String result = "";
        // Returns "" when the table has no row yet.
        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("HiPCN"));
        }
        cursor.close();
        return result;
    }

    /***
     * Saves the latest Ticket number into the HighestTicket table, inserting a row if none was updated
     */
    public void saveHighestTicketNumber(String ticketNo) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("HiPCN", ticketNo);
        // A null where clause updates every row. The insert runs only when the table is empty, so
        // this method alone never creates a second row.
        int rows = getDatabaseHelper().update("HighestTicket", contentValues, null, null);
        if (rows == 0) {
            getDatabaseHelper().insert("HighestTicket", contentValues);
        }
    }

    public List<UploadedPhoto> getUploadedPhotos() {
        List<UploadedPhoto> uploadedPhotos = new ArrayList<>();
        Cursor cursor = getDatabaseHelper()
                .getFiltered("tbl_UploadedPhoto", DataContract.uploadedPhotosProjection,
                        "int_OrganisationID = 2");
        if (cursor.moveToFirst()) {
            do {
                String photoId = cursor.getString(cursor.getColumnIndex("Photo_id"));
                String ticketNumber = cursor.getString(cursor.getColumnIndex("nv_TicketNumber"));
                byte[] photo = cursor.getBlob(cursor.getColumnIndex("bin_Photo"));
                // Each entry carries its full photo bytes, so the returned list holds every blob
                // in memory at once.
                uploadedPhotos.add(new UploadedPhoto(photoId, ticketNumber, photo));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched data from tbl_UploadedPhoto");

        cursor.close();
        return uploadedPhotos;
    }

    /**
     * Insert uploaded photo
     */
    public long insertUploadedPhoto(UploadedPhoto uploadedPhoto) {

        //prepare the data
        ContentValues cv = new ContentValues();
        cv.put("Photo_id", uploadedPhoto.getPhotoId());
        cv.put("nv_TicketNumber", uploadedPhoto.getTicketNumber());
        cv.put("int_OrganisationID", uploadedPhoto.getOrganisationID());
        cv.put("nv_WarningNoticeNumber", uploadedPhoto.getWarningNoticeNumber());
        cv.put("int_attendantID", uploadedPhoto.getAttendantID());
        cv.put("bin_Photo", uploadedPhoto.getPhoto());
        cv.put("ntxt_TextDescPhoto", uploadedPhoto.getDescription());
        cv.put("dt_DateModfied", uploadedPhoto.getDateModified().toString());
        cv.put("nv_OriginalFileName", uploadedPhoto.getOriginalFileName());

        cv.put("nv_HandheldID", uploadedPhoto.getHandheldID());
        cv.put("Comment", uploadedPhoto.getComment());
        cv.put("bit_Processed", uploadedPhoto.isProcessed());
        cv.put("bit_ReplicatedDown", uploadedPhoto.isReplicatedDown());
        cv.putNull("ChangeState");
        // Returns whatever the helper's insert returns for the new row. ChangeState always starts
        // as null here.
        return getDatabaseHelper().insert("tbl_UploadedPhoto", cv);
    }

    /**
     * Get available person statuses
     */
    public List<PersonStatus> getPersonStatuses(int organisationId) {
        List<PersonStatus> personStatuses = new ArrayList<PersonStatus>();
        String selection = "OrganisationID=" + organisationId;
        Cursor cursor = getDatabaseHelper()
                .getFiltered("PersonStatus", DataContract.personStatusListProjection, selection);
        if (cursor.moveToFirst()) {
            do {
                // A row with no StatusID yields 0.
                int id = SQLiteHelper.getInt(cursor, "StatusID", 0);
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                personStatuses.add(new PersonStatus(id, statusName, organisationId));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched user statuses for organisation ID=" + organisationId);
        cursor.close();
        return personStatuses;
    }

    /**
     * Get an person's status
     *
     * @param statusId Id for the required status
     */
    public PersonStatus getPersonStaffListStatus(int statusId, int organisation) {
        // Stays null when no status matches both the ID and the organisation.
        PersonStatus personStatus = null;
        Cursor cursor = null;

        String selection = "StatusID = ? AND OrganisationID = ?";
        // Both values are passed as bound arguments, so they are compared as text by SQLite's
        // usual affinity rules.
        String[] selectionArgs = {String.valueOf(statusId), String.valueOf(organisation)};
        try {
            cursor = getDatabaseHelper().
                    getFiltered("PersonStatus", DataContract.personStatusListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                // Falls back to white when the row has no colour.
                String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#FFFFFF");
                personStatus = new PersonStatus();
                personStatus.setStatusId(statusId);
                personStatus.setStatusName(statusName);
                personStatus.setStatusColour(statusColour);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("DataService: " + "Error inserting new record to PersonStatusUpload table. " + ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return personStatus;
    }


    /**
     * Get a status by its id, in any organisation
     *
     * @param personIdentifier Id for the required status
     */
    public PersonStatus getPersonStatus(int personIdentifier, int organisationId) {
        PersonStatus result = null;
        Cursor cursor = null;

        // Matches on StatusID alone, so when several organisations share an ID, the first row
        // found is used.
        String selection = "StatusID = ?";
        String[] selectionArgs = new String[]{String.valueOf(personIdentifier)};
        try {
            cursor = getDatabaseHelper().
                    getFiltered("PersonStatus", DataContract.personStatusListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#FFFFFF");
                result = new PersonStatus();
                result.setStatusId(personIdentifier);
                result.setStatusName(statusName);
                result.setStatusColour(statusColour);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("DataService: " + "Error inserting new record to PersonStatusUpload table. " + ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }
}
