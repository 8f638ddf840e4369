package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.NfcTagStatus;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.AlarmAction;
import ie.telrelix.gticket.models.AlarmResult;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.ContactPhoto;
import ie.telrelix.gticket.models.ContactPhotoInfo;
import ie.telrelix.gticket.models.ContactPhotoUpload;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.gticket.models.TdfEnforcementLocation;
import ie.telrelix.models.Colour;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the app's local SQLite tables. Each query method closes its cursor before
 * returning.
 */
public class DataService {
	// Shared database helper instance
	private static DatabaseHelper databaseHelper;

	private final static Logger logger = LoggerFactory.getLogger(DataService.class);

	/**
	 * Updates TDF enforcement location details
	 *
	 * @param locationID  ID of the location to update
	 * @param roadStatus  Road display status
	 * @param personAttended  Person attended to
	 * @param photoTaken Photo taken or not
	 * @return boolean
	 */
	public Boolean updateEnforcementLocationDetails(int locationID, int roadStatus, int personAttended,int photoTaken) {
		ContentValues updateValues = new ContentValues();

		updateValues.put("StatusID", roadStatus);
		updateValues.put("PersonAttended", personAttended);
		updateValues.put("PhotoTaken", photoTaken);
		// Every update also stamps DateChecked with the current time, even when the three values
		// are unchanged.
		updateValues.put("DateChecked", TimeHelper.getString(new Date()));

		String id = String.valueOf(locationID);

		// Which row to update, based on the ID
		String where = "LocationID=?";
		String[] args = new String[] { id };

		int rowsAffected = databaseHelper.update("EnforcementLocation",
				updateValues, where, args);

		// True if at least one row with this LocationID was updated.
		return rowsAffected > 0;
	}
	
	/**
	 * Get PersonAttended status of specific TDF Enforcement location item
	 */

	public int getTdfEnforcementLocationPersonAttended(int locationID) {

		// 0 is returned when the location does not exist or the query fails, which cannot be told
		// apart from a stored 0.
		int perAttend = 0;
		Cursor cursor = databaseHelper
				.getRawQuery(
						"SELECT PersonAttended FROM EnforcementLocation WHERE LocationID = ?",

						new String[] { String.valueOf(locationID) });
		try {
			if (cursor.moveToFirst()) {
				perAttend = SQLiteHelper.getInt(cursor,
						"PersonAttended", 0);
			}
			logger.info("get personAttended: "+perAttend);
		} catch (Exception e) {
			logger.debug("DataService.getLocationCode()", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return perAttend;
	}

	/**
	 * Get road status ID of specific TDF Enforcement location item
	 * @return integer
	 */
	public int getTdfEnforcementLocationRoadStatusId(int locationID) {

		// 0 means no row was found or the read failed, as well as a stored 0.
		int statusId = 0;
		Cursor cursor = databaseHelper
				.getRawQuery(
						"SELECT StatusID FROM EnforcementLocation WHERE LocationID = ?",
						new String[] { String.valueOf(locationID) });
		try {
			if (cursor.moveToFirst()) {
				statusId = SQLiteHelper.getInt(cursor,
						"StatusID", 0);
			}
			logger.info("get statusId: "+statusId);
		} catch (Exception e) {
			logger.debug("DataService.getTdfEnforcementLocationRoadStatusId()", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return statusId;
	}

	/**
	 * Get Photo Taken status of specific TDF Enforcement location item
	 */

	public int getTdfEnforcementLocationPhotoTaken(int locationID) {

		// As with the other per-location getters, 0 covers a missing row, a failed read and a
		// stored 0.
		int photoTaken = 0;
		Cursor cursor = databaseHelper
				.getRawQuery(
						"SELECT PhotoTaken FROM EnforcementLocation WHERE LocationID = ?",

						new String[] { String.valueOf(locationID) });
		try {
			if (cursor.moveToFirst()) {
				photoTaken = SQLiteHelper.getInt(cursor,
						"PhotoTaken", 0);
			}
		} catch (Exception e) {
			logger.debug("DataService.getLocationCode()", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return photoTaken;
	}
	
	/**
	 * Fetches all zones in an organisation
	 * 
	 * @return A list of TDFEnforcement zones for the given organisation
	 */
	public List<EnforcementZone> getEnforcementZones(int organisationID) {

		List<EnforcementZone> enfZones = new ArrayList<EnforcementZone>();
		
		// The ORDER BY is carried inside the filter string, so it has to stay at the end of any
		// condition added here. organisationID is an int, so no quoting is needed.
		Cursor cursor = databaseHelper
				.getFiltered(
						"EnforcementZone",
						DataContract.enforcementZonesProjection,
						"OrganisationID=" + organisationID + " order by ZoneName ASC");
		
		// An empty result gives an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				int zoneID = SQLiteHelper.getInt(cursor, "ZoneID", 0);
				String zoneName = SQLiteHelper.getString(cursor, "ZoneName", "");
				int eventID = SQLiteHelper.getInt(cursor, "EventID", 0);

				EnforcementZone zone = new EnforcementZone();
				zone.setZoneID(zoneID);
				zone.setZoneName(zoneName);
				zone.setOrganisationID(organisationID);
				zone.setEventID(eventID);

				enfZones.add(zone);
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all enforcement zones in organisation ID "
				+ organisationID);
		
		cursor.close();

		return enfZones;
	}

	/**
	 * Fetches all enforcement zone locations in enforcement zone
	 * 
	 * @return A list of TDF enforcement locations in the given zone
	 */
	public List<TdfEnforcementLocation> getTdfEnforcementLocations(int zoneID) {
		List<TdfEnforcementLocation> enfZoneLocations = new ArrayList<TdfEnforcementLocation>();

		
		// Results are ordered by LocationCode, which is not among the values read into each
		// location.
		Cursor cursor = databaseHelper
				.getFiltered(
						"EnforcementLocation",
						DataContract.enforcementLocationsProjection,
						"EnforcementZoneID=" + zoneID + " order by LocationCode ASC");
		
		if (cursor.moveToFirst()) {
			do {
				int locationID = SQLiteHelper.getInt(cursor,
						"LocationID", 0);
				String locationName = SQLiteHelper.getString(cursor,
						"LocationName", "");
				int statusID = SQLiteHelper.getInt(cursor,
						"StatusID", 0);

				enfZoneLocations.add(new TdfEnforcementLocation(locationID,locationName,zoneID,statusID));
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all tdf enforcement locations for enforcement zone ID="
				+ zoneID);

		cursor.close();

		return enfZoneLocations;
	}

	/**
	 * Get PhotoTaken count of all locations
	 */
	public int  getTdfEnforcementLocationPhotoTakenCount(List<TdfEnforcementLocation> tdfEnforcementLocationList) {
		int photoTaken1=0;
		int totalphotoTaken=0;

		Cursor cursor = null;
		// Runs one query per location and adds up the PhotoTaken values. With values 1, 0 and 1
		// the total is 2. An empty list returns 0.
		for (int j = 0; j < tdfEnforcementLocationList.size(); j++) {
			cursor = databaseHelper
					.getRawQuery(
							"SELECT PhotoTaken FROM EnforcementLocation WHERE LocationID = ?",
							new String[] { String.valueOf(tdfEnforcementLocationList.get(j).getLocationID()) });
			try {
				cursor.moveToFirst();
				photoTaken1 = SQLiteHelper.getInt(cursor,
						"PhotoTaken", 0);
				totalphotoTaken=totalphotoTaken+photoTaken1;
				System.out.println("final photo taken count1: "+photoTaken1);
			} catch (Exception e) {
				logger.debug("DataService.getPhotoTakenCount()", e);
			}
			cursor.moveToNext();
		}
		if (cursor != null)
			cursor.close();
		System.out.println("final photo taken count: "+totalphotoTaken);
		return totalphotoTaken;
	}
	/*
	 * Gets the number of unsynced QA items
	 */

	public int getTdfQAUnsyncItem() {

		int quickActionCount = 0;
		try {

			quickActionCount = databaseHelper.getUnSyncQATotal();
			System.out.println("final Un sync QA count: "+quickActionCount);
		} catch (Exception e) {
			logger.debug("DataService.getTdfQAUnsyncItem()", e);
		}
		// The returned count comes from a second call outside the try, so an exception there
		// reaches the caller instead of being logged.
		return databaseHelper.getUnSyncQATotal();
	}

	/**
	 * Get an alarm type name
	 * 
	 * @param alarmTypeID
	 */
	public String getAlarmTypeName(int alarmTypeID) {
		// Null is returned when no alarm type has this ID or the query fails. A row with a null
		// name falls back to "".
		String alarmTypeName = null;
		Cursor cursor = getDatabaseHelper()
				.getRawQuery(
						"SELECT TypeName FROM AlarmType WHERE TypeID = ?",
						new String[] { String.valueOf(alarmTypeID) });
		try {
			if (cursor.moveToFirst()) {
				alarmTypeName = SQLiteHelper.getString(cursor,
						"TypeName", "");
			}
		} catch (Exception e) {
			logger.debug("DataService.getAlarmTypeName()", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return alarmTypeName;
	}

	
	/**
	 * Fetches all alarm actions
	 * @return alarm actions
	 */
	public List<AlarmAction> getAlarmActions() {
		List<AlarmAction> alarmActions = new ArrayList<AlarmAction>();

		// The rows arrive sorted by ActionName, so the list keeps that order.
		Cursor cursor = getDatabaseHelper().getOrdered(
				"AlarmAction",
				DataContract.alarmActionsProjection, "ActionName");

		if (cursor.moveToFirst()) {
			do {
				// getColumnIndex is used directly, so the projection must contain ActionID and
				// ActionName.
				int actionID = cursor.getInt(cursor
						.getColumnIndex("ActionID"));
				String actionName = cursor.getString(cursor
						.getColumnIndex("ActionName"));

				AlarmAction alarmAction = new AlarmAction(actionID, actionName);

				alarmActions.add(alarmAction);

			} while (cursor.moveToNext());
		}

		logger.info("Fetched all alarm types");

		cursor.close();

		return alarmActions;
	}
	
	/**
	 * Fetches all alarm results
	 * @return alarm results
	 */
	public List<AlarmResult> getAlarmResults() {
		List<AlarmResult> alarmResults = new ArrayList<AlarmResult>();
		Cursor cursor = getDatabaseHelper().getOrdered(
				"AlarmResult",
				DataContract.alarmResultsProjection, "ResultName");

		if (cursor.moveToFirst()) {
			do {
				// The projection must contain ResultID and ResultName, which are read by column
				// index.
				int resultID = cursor.getInt(cursor
						.getColumnIndex("ResultID"));
				String resultName = cursor.getString(cursor
						.getColumnIndex("ResultName"));

				AlarmResult alarmResult = new AlarmResult(resultID, resultName);

				alarmResults.add(alarmResult);

			} while (cursor.moveToNext());
		}

		logger.info("Fetched all alarm types");

		cursor.close();

		return alarmResults;
	}

	/**
	 * Gets a user's assigned organisation ID (is there a cleaner way of doing
	 * this?)
	 * 
	 * @param personID
	 */
	public int getUserAssignedOrganisation(long personID) {

		Cursor cursor = null;
		// -1 is returned both when there is no assignment and when the query throws, because the
		// catch below is empty.
		int organisationID = -1;
		try {
			cursor = getDatabaseHelper()
					.getRawQuery(
							"SELECT org.int_OrganisationID FROM tbl_AttendantAssignedOrganisation org "
									+ " INNER JOIN tbl_Attendant a ON a.int_AttendantID = org.int_AttendantID "
									+ " WHERE a.int_AttendantID = ? LIMIT 1",
							new String[] { String.valueOf(personID) });
			if (cursor.moveToFirst()) {
				organisationID = cursor
						.getInt(cursor
								.getColumnIndex("int_OrganisationID"));
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		logger.info("User " + personID + " is in organisation "
				+ organisationID);

		return organisationID;
	}
	
	/**
	 * Gets a list of colours
	 * 
	 * @return A list of colours
	 */
	public List<Colour> getColours() {
		List<Colour> colours = new ArrayList<Colour>();

		// return the colours for organisation 2 (hardcoded)
		Cursor cursor = getDatabaseHelper().getFilteredOrdered(
				"tbl_Colour",
				DataContract.coloursProjection,
				"int_OrganisationID = 2",
				"nv_ColourName");

		if (cursor.moveToFirst()) {
			do {
				// Colours come back sorted by name, because of the ordering passed to the query
				// above.
				int colourID = cursor
						.getInt(cursor
								.getColumnIndex("int_ColourID"));
				String colourName = cursor
						.getString(cursor
								.getColumnIndex("nv_ColourName"));

				Colour colour = new Colour(colourID, colourName);

				colours.add(colour);

			} while (cursor.moveToNext());
		}

		logger.info("Fetched all colours");

		cursor.close();

		return colours;
	}

	/**
	 * Fetches all conference sessions
	 * @return A list of conference sessions
	 */
	public List<ConferenceSession> getConferenceSessions(int eventID, int locationID) {
		List<ConferenceSession> conferenceSessions = new ArrayList<ConferenceSession>();

		// Keeps sessions that overlap today: they start no later than 23:59:59 today and end no
		// earlier than 00:00:00 today. A session from 22:00 yesterday to 01:00 today is kept.
		// SQLite's 'now' is UTC, so "today" is the UTC day.
		String filter = "EventID = ? AND LocationID = ? "
				+ " AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))";

		String[] filterArgs = new String[] {
				String.valueOf(eventID),
				String.valueOf(locationID)
		};

		Cursor cursor = getDatabaseHelper().getFilteredOrdered(
				"ConferenceSession",
				DataContract.conferenceSessionsProjection,
				filter,
				filterArgs,
				"StartTime");

		if (cursor.moveToFirst()) {
			do {
				conferenceSessions.add(buildConferenceSession(cursor));
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();

		return conferenceSessions;
	}

	/**
	 * Fetches a conference session
	 * @return The conference session, or null if none is found
	 */
	public ConferenceSession getConferenceSession(int sessionID) {
		ConferenceSession conferenceSession = null;

		// sessionID is an int, so concatenating it into the filter cannot break the SQL. Only the
		// first match is built.
		Cursor cursor = getDatabaseHelper().getFiltered(
				"ConferenceSession",
				DataContract.conferenceSessionsProjection,
				"SessionID = " + sessionID);

		if (cursor.moveToFirst()) {
			conferenceSession = buildConferenceSession(cursor);
		}

		if (cursor != null)
			cursor.close();

		return conferenceSession;
	}

	private ConferenceSession buildConferenceSession(Cursor cursor) {
		// A missing ID becomes -1, so it cannot be mistaken for a real row ID.
		int sessionID = SQLiteHelper.getInt(cursor,
				"SessionID", -1);

		int eventID = SQLiteHelper.getInt(cursor,
				"EventID", -1);

		int locationID = SQLiteHelper.getInt(cursor,
				"LocationID", -1);

		String sessionName = SQLiteHelper.getString(cursor,
				"SessionName", "");

		String description = SQLiteHelper.getString(cursor,
				"Description", "");

		String startTime = SQLiteHelper.getString(cursor,
				"StartTime", "");

		String endTime = SQLiteHelper.getString(cursor,
				"EndTime", "");

		int accessMode = SQLiteHelper.getInt(cursor,
				"AccessMode", 0);

		int capacity = SQLiteHelper.getInt(cursor,
				"Capacity", 0);

		ConferenceSession conferenceSession = new ConferenceSession();
		conferenceSession.setSessionId(sessionID);
		conferenceSession.setEventId(eventID);
		conferenceSession.setLocationId(locationID);
		conferenceSession.setSessionName(sessionName);
		conferenceSession.setDescription(description);
		conferenceSession.setAccessMode(accessMode);
		conferenceSession.setCapacity(capacity);

		// If either time fails to parse, the error is logged and the session is still returned. A
		// bad start time also leaves the end time unset, because both share one try.
		try {
			conferenceSession.setStartTime(TimeHelper.getTimeStamp(startTime));
			conferenceSession.setEndTime(TimeHelper.getTimeStamp(endTime));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return conferenceSession;
	}
	
	/**
	 * Fetches all contact names
	 * 
	 * @return A list of contact photos
	 */
	public List<ContactPhoto> getContactNames() {
		List<ContactPhoto> contactPhotos = new ArrayList<ContactPhoto>();

		Cursor cursor = getDatabaseHelper()
				.getRawQuery(
						"SELECT int_ContactPhotoID,int_DeviceDatabaseID,nv_FirstName,nv_LastName,nv_NfcTag,PersonID "
								+ "FROM "
								+ "tbl_ContactPhoto"
								+ " ORDER BY nv_FirstName,nv_LastName", null);

		// The NFC tag is listed with each name, but the photo blob is not read here.
		if (cursor.moveToFirst()) {
			do {
				int photoID = SQLiteHelper.getInt(cursor,
						"int_ContactPhotoID", -1);
				int deviceDatabaseID = SQLiteHelper.getInt(cursor,
						"int_DeviceDatabaseID", -1);
				String firstName = SQLiteHelper.getString(cursor,
						"nv_FirstName", "");
				String lastName = SQLiteHelper.getString(cursor,
						"nv_LastName", "");
				String NfcTag = SQLiteHelper.getString(cursor,
						"nv_NfcTag", "");
				long personID = SQLiteHelper.getLong(cursor,
						"PersonID", -1);

				ContactPhoto contactPhoto = new ContactPhoto();
				contactPhoto.setPhotoId(photoID);
				contactPhoto.setDatabaseId(deviceDatabaseID);
				contactPhoto.setFirstName(firstName);
				contactPhoto.setLastName(lastName);
				contactPhoto.setNfcTag(NfcTag);
				contactPhoto.setPersonId(personID);

				contactPhotos.add(contactPhoto);

			} while (cursor.moveToNext());
		}

		logger.info("Fetched all contact names");

		cursor.close();

		return contactPhotos;
	}
	
	/**
	 * Fetch contact photo by NFC tag
	 */
	public ContactPhoto getContactByNfcTag(String nfcTagId) {
		Cursor cursor = getDatabaseHelper().getFiltered(
				"tbl_ContactPhoto",
				DataContract.contactPhotosProjection,
				"nv_NfcTag = ?",
				new String[] { nfcTagId });

		ContactPhoto photo = null;

		// Only the first matching row is used if several contacts share a tag.
		if (cursor.moveToFirst()) {
			photo = new ContactPhoto();

			int photoID = SQLiteHelper.getInt(cursor,
					"int_ContactPhotoID", -1);
			int deviceDatabaseID = SQLiteHelper.getInt(cursor,
					"int_DeviceDatabaseID", -1);
			String firstName = SQLiteHelper.getString(cursor,
					"nv_FirstName", "");
			String lastName = SQLiteHelper.getString(cursor,
					"nv_LastName", "");
			int tagStatus = SQLiteHelper.getInt(cursor,
					"int_TagStatusID",
					NfcTagStatus.UNKNOWN.getValue());
			byte[] photoData = SQLiteHelper.getBlob(cursor,
					"bin_Photo");
			String nfcTag = SQLiteHelper.getString(cursor,
					"nv_NfcTag", "");

			int userRole = SQLiteHelper.getInt(cursor,
					"UserRoleID", -1);
			int userStatus = SQLiteHelper.getInt(cursor,
					"UserStatusID", -1);
			long personID = SQLiteHelper.getLong(cursor,
					"PersonID", -1);

			photo.setPhotoId(photoID);
			photo.setDatabaseId(deviceDatabaseID);
			photo.setPhoto(photoData);
			photo.setFirstName(firstName);
			photo.setLastName(lastName);
			photo.setNfcTag(nfcTag);
			photo.setNfcTagStatus(NfcTagStatus.fromInt(tagStatus));
			photo.setUserRole(userRole);
			photo.setUserStatus(userStatus);
			photo.setPersonId(personID);
		}

		logger.info("Fetched a contact photo for the NFC tag with ID = "
				+ nfcTagId);

		cursor.close();

		return photo;
	}

	/**
	 * Fetch a contact photo by contact name
	 * @param firstName
	 * @param lastName
	 */
	public ContactPhoto getContactByName(String firstName, String lastName) {
		Cursor cursor = getDatabaseHelper().getFiltered(
				"tbl_ContactPhoto",
				DataContract.contactPhotosProjection,
				" UPPER(nv_FirstName) = ? "
						+ "AND UPPER(nv_LastName) = ? ",
				new String[] { firstName.toUpperCase(), lastName.toUpperCase() });

		ContactPhoto photo = null;

		if (cursor.moveToFirst()) {
			photo = new ContactPhoto();

			int photoID = SQLiteHelper.getInt(cursor,
					"int_ContactPhotoID", -1);
			int deviceDatabaseID = SQLiteHelper.getInt(cursor,
					"int_DeviceDatabaseID", -1);
			byte[] photoData = SQLiteHelper.getBlob(cursor,
					"bin_Photo");
			String nfcTag = SQLiteHelper.getString(cursor,
					"nv_NfcTag", "");
			int tagStatus = SQLiteHelper.getInt(cursor,
					"int_TagStatusID",
					NfcTagStatus.UNKNOWN.getValue());
			int userRole = SQLiteHelper.getInt(cursor,
					"UserRoleID", -1);
			int userStatus = SQLiteHelper.getInt(cursor,
					"UserStatusID", -1);
			long personID = SQLiteHelper.getLong(cursor,
					"PersonID", -1);

			photo.setPhotoId(photoID);
			photo.setDatabaseId(deviceDatabaseID);
			photo.setPhoto(photoData);
			// The returned contact carries the caller's spelling of the names, not the stored one,
			// because matching is case-insensitive.
			photo.setFirstName(firstName);
			photo.setLastName(lastName);
			photo.setNfcTag(nfcTag);
			photo.setNfcTagStatus(NfcTagStatus.fromInt(tagStatus));
			photo.setUserRole(userRole);
			photo.setUserStatus(userStatus);
			photo.setPersonId(personID);
		}

		logger.info("Fetched a contact photo for " + firstName + " "
				+ lastName);

		cursor.close();

		return photo;
	}

	public ContactPhoto getContactByPersonId(long personID) {
		Cursor cursor = getDatabaseHelper().getFiltered(
				"tbl_ContactPhoto",
				DataContract.contactPhotosProjection,
				"PersonID = ?",
				new String[] { String.valueOf(personID) });

		ContactPhoto photo = null;

		if (cursor.moveToFirst()) {
			photo = new ContactPhoto();

			// Unlike the other contact lookups, missing IDs, role and status default to 0 here,
			// not -1.
			int photoID = SQLiteHelper.getInt(cursor,
					"int_ContactPhotoID", 0);
			int deviceDatabaseID = SQLiteHelper.getInt(cursor,
					"int_DeviceDatabaseID", 0);
			String firstName = SQLiteHelper.getString(cursor,
					"nv_FirstName", "");
			String lastName = SQLiteHelper.getString(cursor,
					"nv_LastName", "");
			int tagStatus = SQLiteHelper.getInt(cursor,
					"int_TagStatusID",
					NfcTagStatus.UNKNOWN.getValue());
			byte[] photoData = SQLiteHelper.getBlob(cursor,
					"bin_Photo");
			String nfcTag = SQLiteHelper.getString(cursor,
					"nv_NfcTag", "");
			int userRole = SQLiteHelper.getInt(cursor,
					"UserRoleID", 0);
			int userStatus = SQLiteHelper.getInt(cursor,
					"UserStatusID", 0);

			photo.setPhotoId(photoID);
			photo.setDatabaseId(deviceDatabaseID);
			photo.setPhoto(photoData);
			photo.setFirstName(firstName);
			photo.setLastName(lastName);
			photo.setNfcTag(nfcTag);
			photo.setNfcTagStatus(NfcTagStatus.fromInt(tagStatus));
			photo.setUserRole(userRole);
			photo.setUserStatus(userStatus);
			// PersonID is taken from the argument, not read from the row.
			photo.setPersonId(personID);
		}

		logger.info("Fetched a contact details PersonID=" + personID);

		cursor.close();

		return photo;
	}
	
	
	/**
	 * Fetch contact info
	 */
	public ContactPhotoInfo getContactInfoByPersonId(long personID) {
		Cursor cursor = getDatabaseHelper().getFiltered(
				"tbl_ContactPhoto",
				DataContract.contactPhotoInfoProjection,
				"PersonID = ?",
				new String[] { String.valueOf(personID) });

		ContactPhotoInfo info = null;

		// Reads a subset of columns without the photo blob. Null is returned when there is no row
		// for this person.
		if (cursor.moveToFirst()) {
			info = new ContactPhotoInfo();

			int photoID = SQLiteHelper.getInt(cursor,
					"int_ContactPhotoID", 0);
			String firstName = SQLiteHelper.getString(cursor,
					"nv_FirstName", "");
			String lastName = SQLiteHelper.getString(cursor,
					"nv_LastName", "");
			int userRole = SQLiteHelper.getInt(cursor,
					"UserRoleID", 0);
			int userStatus = SQLiteHelper.getInt(cursor,
					"UserStatusID", 0);
			String nfcTag = SQLiteHelper.getString(cursor,
					"nv_NfcTag", "");

			info.setPhotoId(photoID);
			info.setFirstName(firstName);
			info.setLastName(lastName);
			info.setUserRole(userRole);
			info.setUserStatus(userStatus);
			info.setPersonID(personID);
			info.setNfcTag(nfcTag);
		}

		logger.info("Fetched contact details for PersonID=" + personID);

		cursor.close();

		return info;
	}

	public boolean insertContactPhotoUpload(ContactPhotoUpload photoUpload) {
		ContentValues values = new ContentValues();

		// One timestamp string is used for both dt_DateModified and Timestamp, so the two columns
		// of a new row always hold the same value.
		String timeStamp = TimeHelper.toString(new Date());

		values.put("bin_Photo", photoUpload.getPhoto());
		values.put("dt_DateModified", timeStamp);
		values.put("nv_OriginalFileName",
				photoUpload.getFileName());
		values.put("nv_FirstName", photoUpload.getFirstName());
		values.put("nv_LastName", photoUpload.getLastName());
		values.put("nv_NfcTag", photoUpload.getNfcTag());
		values.put("int_TagStatusID", photoUpload.getNfcTagStatus()
				.getValue());

		values.put("UserStatusID", photoUpload.getUserStatusId());
		values.put("UserRoleID", photoUpload.getUserRoleId());

		// PersonID is written only when it is non-zero, so an upload with no person leaves that
		// column to its table default instead of storing 0.
		if (photoUpload.getPersonId() != 0L) {
			values.put("PersonID", photoUpload.getPersonId());
		}

		// ChangeState is written as an explicit NULL rather than left out of the insert.
		values.putNull("ChangeState");
		values.put("Timestamp", timeStamp);

		long photoId = getDatabaseHelper().insert("tbl_ContactPhotoForUpload",
				values);

		// Set the ID
		photoUpload.setPhotoId(photoId);

		// True only for a positive row ID.
		return photoId > 0;
	}

}
