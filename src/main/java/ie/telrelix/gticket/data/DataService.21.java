package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.ScheduleRouteInfo;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.SecurityTagInfo;
import ie.telrelix.gticket.models.TaxType;
import ie.telrelix.gticket.models.TicketEnforcementLocation;
import ie.telrelix.gticket.models.TicketEnforcementZone;
import ie.telrelix.gticket.models.TrackingCurrentStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);
    private static DatabaseHelper databaseHelper;

    /**
     * Every exception is logged and swallowed. The same object is always returned, so the caller
     * cannot tell from the result whether the write happened.
     */
    public ScheduleRouteInfo insertScheduleRouteForUpload(ScheduleRouteInfo scheduleRouteInfo) {
        ContentValues values = new ContentValues();
        try {
            values.put("ScheduleID", scheduleRouteInfo.getScheduleID());
            values.put("RouteID", scheduleRouteInfo.getRouteID());
            values.put("PlanStart", TimeHelper.toString(scheduleRouteInfo.getPlanStart()));
            values.put("PlanEnd", TimeHelper.toString(scheduleRouteInfo.getPlanEnd()));
            if (scheduleRouteInfo.getActualStart() != null) {
                values.put("ActualStart", TimeHelper.toString(scheduleRouteInfo.getActualStart()));
            } else {
                // The column is put as an explicit NULL rather than left out, so an update clears
                // an earlier actual time instead of keeping it.
                values.putNull("ActualStart");
            }
            if (scheduleRouteInfo.getActualEnd() != null) {
                values.put("ActualEnd", TimeHelper.toString(scheduleRouteInfo.getActualEnd()));
            } else {
                values.putNull("ActualEnd");
            }
            values.put("DateModified", TimeHelper.toString(new Date()));

            // This matches on ScheduleID alone, the same filter the count above used, so the
            // existence check and the write look at the same rows.
            String selection = "ScheduleID=?";
            String selectionArgs[] = { String.valueOf(scheduleRouteInfo.getScheduleID()) };

            // An ID is assigned only when no row exists yet for this ScheduleID. An existing row
            // keeps its stored ScheduleRouteID, because values then carries none, and the caller's
            // object keeps whatever ID it already had.
            boolean exists = databaseHelper.getCount("ScheduleRouteForUpload", selection, selectionArgs) > 0;
            if (!exists) {
                long newID = databaseHelper.getPrimaryKey("ScheduleRouteForUpload");
                values.put("ScheduleRouteID", newID);
                // The ID is set on the caller's object before the write. If updateOrInsert throws,
                // the returned object still carries this new ID even though nothing may have been
                // stored.
                scheduleRouteInfo.setID(newID);
            }
            updateOrInsert("ScheduleRouteForUpload", DataContract.scheduleRouteForUploadProjection, values, selection, selectionArgs);

        } catch (Exception e) {
            logger.error("DataService: insertScheduleRouteForUpload() failure: " + e.getMessage());
        }

        return scheduleRouteInfo;
	}

    /**
     * Returns false when an exception is thrown; otherwise it returns whatever updateOrInsert
     * reports. IsPlanned is always written as true.
     */
    public boolean updateScheduleRouteForUpload(ScheduleRouteInfo scheduleRouteInfo) {
        ContentValues values = new ContentValues();
        boolean insertOk;
        try {
            values.put("ScheduleRouteID", scheduleRouteInfo.getID());
            values.put("ScheduleID", scheduleRouteInfo.getScheduleID());
            values.put("RouteID", scheduleRouteInfo.getRouteID());
            values.put("PlanStart", TimeHelper.toString(scheduleRouteInfo.getPlanStart()));
            values.put("PlanEnd", TimeHelper.toString(scheduleRouteInfo.getPlanEnd()));
            if (scheduleRouteInfo.getActualStart() != null) {
                values.put("ActualStart", TimeHelper.toString(scheduleRouteInfo.getActualStart()));
            } else {
                values.putNull("ActualStart");
            }
            if (scheduleRouteInfo.getActualEnd() != null) {
                values.put("ActualEnd", TimeHelper.toString(scheduleRouteInfo.getActualEnd()));
            } else {
                values.putNull("ActualEnd");
            }
            values.put("IsPlanned", true);
            values.put("DateModified", TimeHelper.getUtcTimeStampString());

            // Unlike the insert path, this matches on the ScheduleID and RouteID pair.
            // ScheduleRouteID comes from the caller's object here, so getID() must already hold
            // the row's key.
            String selection = "ScheduleID = ? AND RouteID = ?";
            String[] selectionArgs = {
                    String.valueOf(scheduleRouteInfo.getScheduleID()),
                    String.valueOf(scheduleRouteInfo.getRouteID())
            };

            insertOk = updateOrInsert("ScheduleRouteForUpload", DataContract.scheduleRouteForUploadProjection, values, selection, selectionArgs);
        } catch (Exception e) {
            insertOk = false;
            logger.error("DataService: insertScheduleRouteForUpload() failure: " + e.getMessage());
        }

        return insertOk;
    }

	/**
	 * Returns null on any exception but an empty list when the person has no tags, so callers must
	 * tell these two cases apart.
	 */
	public List<SecurityTag> getSecurityTags(long personID) {
		List<SecurityTag> securityTags = new ArrayList<SecurityTag>();
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("SecurityTag", DataContract.securityTagsProjection, "TargetID=" + personID);
			
            if (cursor.moveToFirst()) {
                do {
	                int tagID = SQLiteHelper.getInt(cursor, "TagID", -1);
	                String tagSerializedID = SQLiteHelper.getString(cursor, "TagText", "");
                    SQLiteHelper.getInt(cursor, "TargetID", -1);
                    int targetTypeId = SQLiteHelper.getInt(cursor, "TargetTypeID", -1);
                    int tagTypeId = SQLiteHelper.getInt(cursor, "TagTypeID", -1);
                    int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

		            SecurityTag tag = new SecurityTag();
		            tag.setTagId(tagID);
		            tag.setTagText(tagSerializedID);
                    tag.setTagStatus(tagStatusId);
		            tag.setTagType(tagTypeId);
		            // The target is taken from the personID argument rather than from the row,
		            // which the filter already ties to that value.
		            tag.setTarget(personID);
                    tag.setTargeType(targetTypeId);
                    tag.setIsPrimary(isPrimary);
		            securityTags.add(tag);
		                            
                } while (cursor.moveToNext());
                
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (null != cursor) {
		        cursor.close();
			}
		}
        return securityTags;
    }
	
	public SecurityTag getSecurityTag(String tagText) {
		SecurityTag tag = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("SecurityTag", DataContract.securityTagsProjection,
					"TagText LIKE " + DatabaseUtils.sqlEscapeString(tagText.toUpperCase()));
			
            // Only the first matching row is read. The tag keeps the caller's tagText, not the
            // stored TagText.
            if (cursor.moveToFirst()) {
	                int tagID = SQLiteHelper.getInt(cursor, "TagID", -1);
                    long targetId = SQLiteHelper.getLong(cursor, "TargetID", -1L);
                    int targetTypeId = SQLiteHelper.getInt(cursor, "TargetTypeID", -1);
                    int tagTypeId = SQLiteHelper.getInt(cursor, "TagTypeID", -1);
                    int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                    tag = new SecurityTag();
		            tag.setTagId(tagID);
		            tag.setTagText(tagText);
                    tag.setTagStatus(tagStatusId);
		            tag.setTagType(tagTypeId);
                    tag.setTarget(targetId);
                    tag.setTargeType(targetTypeId);
                    tag.setIsPrimary(isPrimary);
		                            
			   }
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
		        cursor.close();
			}
		}
        return tag;
    }

    public SecurityTagInfo getSecurityTagInfoById(long targetId, SecurityTargetType tagTarget, TagType tagType) {

        String queryFields = "SELECT p.FirstName, p.LastName, tags.TagText, ts.TagStatusID, ts.StatusName FROM Person p "
                + "LEFT OUTER JOIN SecurityTag tags on p.PersonID = tags.TargetID "
                + "LEFT OUTER JOIN TagStatus ts ON ts.TagStatusID = tags.TagStatusID ";
        String query;
        String[] selectionArgs;

        // The WHERE condition on tags.TargetTypeID drops any person with no matching tag, so such
        // a person yields no row and the method returns null.
        query = queryFields + "WHERE p.PersonID = ? AND tags.TargetTypeID = ? ";

        // Placeholder order must match selectionArgs: person, target type, then tag type. With a
        // null tagType any tag type matches, and the result's tag type stays null.
        if( tagType != null ) {
            query += "AND tags.TagTypeID = ? ";
            // tagTarget is dereferenced outside the try, so a null target type throws to the
            // caller.
            selectionArgs = new String[]{String.valueOf(targetId), String.valueOf(tagTarget.getValue()), String.valueOf(tagType.getValue())};
        } else {
            selectionArgs = new String[]{String.valueOf(targetId), String.valueOf(tagTarget.getValue())};
        }
        // If several tags match, LIMIT 1 without ORDER BY returns whichever row SQLite yields
        // first.
        query += "LIMIT 1";

        SecurityTagInfo securityTag = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                String tagText = SQLiteHelper.getString(cursor, "TagText", "");
                int statusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                securityTag = new SecurityTagInfo();
                securityTag.setTargetId(targetId);
                securityTag.setTargetTypeId(tagTarget.getValue());
                securityTag.setTagText(tagText);
                securityTag.setTagType(tagType);
                securityTag.setTagStatus(TagStatus.fromInt(statusId));
                securityTag.setFirstName(firstName);
                securityTag.setLastName(lastName);
                securityTag.setIsPrimary(isPrimary);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return securityTag;
    }

    /**
     * Falls back to the UNKNOWN name when no row matches or a SQLException occurs. Any other
     * exception reaches the caller.
     */
    public String getTagStatusName(int tagStatusID) {
        String name = TagStatus.UNKNOWN.toString();
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("TagStatus", DataContract.tagStatusesProjection,
                "TagStatusID=" + tagStatusID);
			
            if (cursor.moveToFirst()) {
                name = SQLiteHelper.getString(cursor, "StatusName", TagStatus.UNKNOWN.toString());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if( null != cursor ) {
                cursor.close();
            }
        }

        return name;
    }

	/**
	 * There is no try block here, so query errors reach the caller. A missing zone ID reads as 0
	 * and a missing name as an empty string.
	 */
	public List<TicketEnforcementZone> getTicketEnforcementZones() {
		List<TicketEnforcementZone> serviceList = new ArrayList<TicketEnforcementZone>();
		Cursor cursor = getDatabaseHelper().getAll("tbl_EnforcementZone",DataContract.ticketEnforcementZonesProjection);
		
		if (cursor.moveToFirst()) {
            do {
            	int zoneID = SQLiteHelper.getInt(cursor, "int_EZoneId", 0);
    			String zoneName = SQLiteHelper.getString(cursor, "nv_ZoneName", "");
    			serviceList.add(new TicketEnforcementZone(zoneID, zoneName));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all patrol zones");
        cursor.close();
        return serviceList;
}

	public List<TicketEnforcementZone> getTicketEnforcementZones(int organisationID) {
		List<TicketEnforcementZone> serviceList = new ArrayList<TicketEnforcementZone>();
		String whereClause = "int_OrganisationID=" + organisationID;
		Cursor cursor = getDatabaseHelper().getFiltered("tbl_EnforcementZone", DataContract.ticketEnforcementZonesProjection, whereClause);
		
		if (cursor.moveToFirst()) {
            do {
            	int zoneID = SQLiteHelper.getInt(cursor, "int_EZoneId", 0);
    			String zoneName = SQLiteHelper.getString(cursor, "nv_ZoneName", "");
    			serviceList.add(new TicketEnforcementZone(zoneID, zoneName));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all patrol zones for organisation ID " + organisationID);
        cursor.close();
        return serviceList;
}
	
	public List<TicketEnforcementLocation> getTicketEnforcementLocations(int zoneID) {
		List<TicketEnforcementLocation> serviceList = new ArrayList<TicketEnforcementLocation>();
        String filter = "int_EZoneId=" + zoneID;
		Cursor cursor = getDatabaseHelper().getFiltered("tbl_Locations", DataContract.ticketEnforcementLocationsProjection, filter);
		
		if (cursor.moveToFirst()) {
            do {
                // Unlike the other readers, this reads columns directly with no defaults. A column
                // absent from the projection gives index -1 and throws.
                int locationID = cursor.getInt(cursor.getColumnIndex("int_LocationID"));
                String locationName = cursor.getString(cursor.getColumnIndex("nv_LocationName"));
                // The zone ID comes from the argument, which the filter makes equal to each row's
                // int_EZoneId.
                serviceList.add(new TicketEnforcementLocation(locationID, locationName, zoneID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all patrol beats");
        cursor.close();
        return serviceList;
    }
	
	public List<TaxType> getTaxTypes(int organisationID) {
		List<TaxType> uomList = new ArrayList<>();
		String filter = "int_OrganisationID = " + organisationID;
        String sort = "nv_TaxType";
		// Rows come back sorted by tax type name, and the list keeps that order.
		Cursor cursor = getDatabaseHelper().getFilteredOrdered("tbl_TaxTypes", DataContract.taxTypesProjection, filter, sort);
		
		if (cursor.moveToFirst()) {
            do {
            	int taxTypeID = SQLiteHelper.getInt(cursor, "int_TaxTypeID", 0);
			    String measure = SQLiteHelper.getString(cursor, "nv_TaxType", "");
                uomList.add(new TaxType(taxTypeID, 2, measure));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all tax types for organisation " + organisationID);
        cursor.close();
		return uomList;
	}

    /*
    * Method will get the TrackingCurrentStatus for the given ID. It will read only "TrackingCurrentStatusForUpload" table
    * */
    public TrackingCurrentStatus getTrackingCurrentStatusUpload(long trackingCurrentStatusID) {
        TrackingCurrentStatus trackingCurrentStatus = new TrackingCurrentStatus(trackingCurrentStatusID);
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] FROM [TrackingCurrentStatusForUpload] WHERE VehicleID  = ?";
            String[] values = new String[]{String.valueOf(trackingCurrentStatusID)};
            cursor = getDatabaseHelper().getRawQuery(selectQuery, values);
            if (cursor.moveToFirst()) {
                long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1L);
                long currentScheduleId = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1L);
                int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1L);
                long scheduleRouteID = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1L);
                String modified = SQLiteHelper.getString(cursor, "DateModified", "");

                trackingCurrentStatus.setVehicleID(vehicleID);
                trackingCurrentStatus.setCurrentScheduleID(currentScheduleId);
                trackingCurrentStatus.setScheduleRouteID(scheduleRouteID);
                trackingCurrentStatus.setStatusTypeID(statusTypeID);
                trackingCurrentStatus.setVersion(version);
                // An empty DateModified is skipped so the object keeps its own default instead of
                // an empty string.
                if(!TextUtils.isEmpty(modified)) {
                    trackingCurrentStatus.setDateModified(modified);
                }
            }
        } catch (Exception e){
            logger.error("Error Loading TrackingCurrentStatus : " +e.getMessage());
        } finally {
            if(cursor != null)cursor.close();
        }

        return trackingCurrentStatus;
    }

    /*
    * Method will get the TrackingCurrentStatus for the given ID. It will ONLY read "TrackingCurrentStatus" table.
    * */
    public TrackingCurrentStatus getTrakingCurrentStatus(long vehicleID){
        TrackingCurrentStatus trackingCurrentStatus = new TrackingCurrentStatus(vehicleID);
        Cursor cursor = null;
        try{
            String selectQuery = "SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] FROM [TrackingCurrentStatus] WHERE VehicleID  = ?";
            String[] values = new String[]{String.valueOf(vehicleID)};
            cursor = getDatabaseHelper().getRawQuery(selectQuery, values);
            if (cursor.moveToFirst()) {
                // The row's VehicleID overwrites the constructor value. It is equal to the
                // argument whenever a row is found.
                long vehicleIDTmp = SQLiteHelper.getLong(cursor, "VehicleID", -1L);
                long currentScheduleId = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1L);
                long scheduleRouteID = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1L);
                int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1L);
                String modified = SQLiteHelper.getString(cursor, "DateModified", "");

                trackingCurrentStatus.setVehicleID(vehicleIDTmp);
                trackingCurrentStatus.setCurrentScheduleID(currentScheduleId);
                trackingCurrentStatus.setScheduleRouteID(scheduleRouteID);
                trackingCurrentStatus.setStatusTypeID(statusTypeID);
                trackingCurrentStatus.setVersion(version);
                if(!TextUtils.isEmpty(modified)) {
                    trackingCurrentStatus.setDateModified(modified);
                }
            }
        } catch (Exception e){
            logger.error("Error Loading TrackingCurrentStatus : " +e.getMessage());
        } finally {
            if(cursor != null)cursor.close();
        }

        return trackingCurrentStatus;
    }

}
