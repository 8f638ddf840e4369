package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonOperationAction;
import ie.telrelix.gticket.models.PersonOperationActionDRI;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOperationStatusInfo;
import ie.telrelix.gticket.models.PersonOperationTagStatus;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.operations.HHOperationResult;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the person-operation and photo-upload tables through the shared database
 * helper. Every list reader returns null, not an empty list, when no rows match or the query
 * throws before the first row, so callers must check for null.
 */
public class DataService {
	private static final Logger logger = LoggerFactory.getLogger(DataService.class);


    ////////////////////////////////////////////////////////////////////
    // PersonPhotoUpload
    ////////////////////////////////////////////////////////////////////
	
	// pending upload
	public boolean insertPersonPhotoUpload(PersonPhotoUpload personPhotoUpload) {
		ContentValues values = new ContentValues();
		// One timestamp string feeds both DateModified and Timestamp, so the two columns always
		// hold the same value for a new row.
		String timeStamp = TimeHelper.toString(new Date());
		values.put("PersonID", personPhotoUpload.getPersonId());
		values.put("Photograph", personPhotoUpload.getPhoto());
		values.put("DateModified", timeStamp);
		values.put("StorageCardFileName", personPhotoUpload.getFileName());
		values.put("IsPrimary", personPhotoUpload.getIsPrimary());
		// ChangeState is written as an explicit null for every queued photo.
		values.putNull("ChangeState");
		values.put("Timestamp", timeStamp);
        return getDatabaseHelper().insert("PersonPhotoForUpload", values) > 0;
	}

	/**
	 * Counts only rows in PersonPhoto. Photos still queued in PersonPhotoForUpload are not
	 * included.
	 */
	public long countPersonPhotos(long personId) {
		String tableName = "PersonPhoto";
		String[] selectionArgs = {String.valueOf(personId)};
		return DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), tableName, "PersonID = ?", selectionArgs);
	}

	/**
	 * Loads every PersonOperationActions row. Returns null when the table is empty or the read
	 * fails.
	 */
	public List<PersonOperationAction> getPersonOperationActions(){
		List<PersonOperationAction> result = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getAll("PersonOperationActions", DataContract.personOperationActionsProjection);
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					// -1 is the fallback for integer columns and "" for text columns. The two
					// flags below use the nullable reader, so an unset flag stays distinct from
					// false.
					final int actionId = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					final int personRoleTypeId = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					final int personStatusId = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					final int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
					final Boolean isTagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					final Boolean isUserLocationSet= SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					final String newRoleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					final String newLocationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					final String newStatusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					final String newDutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					final String comment = SQLiteHelper.getString(cursor, "Comment", "");
					final int result2 = SQLiteHelper.getInt(cursor, "Result", -1);

					PersonOperationAction personOperationAction = new PersonOperationAction();
					personOperationAction.setActionId(actionId);
					personOperationAction.setOperationId(operationId);
					personOperationAction.setTagTouched(isTagTouched);
					personOperationAction.setUserLocationSet(isUserLocationSet);
					personOperationAction.setPersonRoleTypeId(personRoleTypeId);
					personOperationAction.setPersonStatusId(personStatusId);
					personOperationAction.setNewRoleAction(newRoleAction);
					personOperationAction.setNewLocationAction(newLocationAction);
					personOperationAction.setNewStatusAction(newStatusAction);
					personOperationAction.setNewDutyAction(newDutyAction);
					personOperationAction.setComment(comment);
					personOperationAction.setResult(result2);

					result.add(personOperationAction);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

    /**
     * Same mapping as the unfiltered reader, restricted to a single operation.
     */
    public List<PersonOperationAction> getPersonOperationActions(int operationId) {
		List<PersonOperationAction> result = null;
		Cursor cursor = null;
		try {
			// operationId is an int, so concatenating it into the filter can only yield a number.
			cursor = getDatabaseHelper().getFiltered("PersonOperationActions", DataContract.personOperationActionsProjection, "OperationID=" + operationId);
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					final int actionId = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					final int personRoleTypeId = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					final int personStatusId = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					final Boolean isTagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					final Boolean isUserLocationSet= SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					final String newRoleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					final String newLocationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					final String newStatusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					final String newDutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					final String comment = SQLiteHelper.getString(cursor, "Comment", "");
					final int result2 = SQLiteHelper.getInt(cursor, "Result", -1);

					PersonOperationAction personOperationAction = new PersonOperationAction();
					personOperationAction.setActionId(actionId);
					// OperationID is not read from the row here. Every row matches the filter, so
					// the argument gives the same value.
					personOperationAction.setOperationId(operationId);
					personOperationAction.setTagTouched(isTagTouched);
					personOperationAction.setUserLocationSet(isUserLocationSet);
					personOperationAction.setPersonRoleTypeId(personRoleTypeId);
					personOperationAction.setPersonStatusId(personStatusId);
					personOperationAction.setNewRoleAction(newRoleAction);
					personOperationAction.setNewLocationAction(newLocationAction);
					personOperationAction.setNewStatusAction(newStatusAction);
					personOperationAction.setNewDutyAction(newDutyAction);
					personOperationAction.setComment(comment);
					personOperationAction.setResult(result2);

					result.add(personOperationAction);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Loads every DRI action row. Returns null when the table is empty or the read fails.
	 */
	public List<PersonOperationActionDRI> getAllPersonOperationActionDRI() {
		List<PersonOperationActionDRI> result = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getAll("PersonOperationActionsDRI", DataContract.personOperationActionsDRIProjection);
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					final int driActionConfigId = SQLiteHelper.getInt(cursor, "DRIconfigActionsID", -1);
					final Boolean allowOverride = SQLiteHelper.getBooleanOrNull(cursor, "AllowOverride");
					final String homeDutyAction = SQLiteHelper.getString(cursor, "DutyAction", "");
					final String homeLocationAction = SQLiteHelper.getString(cursor, "LocationAction", "");
					final String homeRoleAction = SQLiteHelper.getString(cursor, "RoleAction", "");
					final String homeDuty = SQLiteHelper.getString(cursor, "DRI_Duty", "");
					final String callingEvent = SQLiteHelper.getString(cursor, "CallingEvent", "");
					final String callingLocation = SQLiteHelper.getString(cursor, "CallingLocation", "");
					final String csPerson = SQLiteHelper.getString(cursor, "CS_Person", "");
					final String csRole = SQLiteHelper.getString(cursor, "CS_Role", "");
					final String csDuty = SQLiteHelper.getString(cursor, "CS_Duty", "");
					final String csStatus = SQLiteHelper.getString(cursor, "CS_Status", "");
					final String driStartDate = SQLiteHelper.getString(cursor, "DRI_ActualStart", "");
					final String driEndDate = SQLiteHelper.getString(cursor, "DRI_ActualEnd", "");
					final String newRoleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					final String newLocationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					final String newStatusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					final String newDutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					final String comment = SQLiteHelper.getString(cursor, "Comment", "");
					final int resultValue = SQLiteHelper.getInt(cursor, "DRIResult", -1);

					final PersonOperationActionDRI personOperationActionDRI = new PersonOperationActionDRI();
					personOperationActionDRI.setActionId(driActionConfigId);
					personOperationActionDRI.setDriDuty(homeDuty);
					personOperationActionDRI.setDutyAction(homeDutyAction);
					personOperationActionDRI.setLocationAction(homeLocationAction);
					personOperationActionDRI.setRoleAction(homeRoleAction);
					personOperationActionDRI.setDriDuty(homeDuty);
					personOperationActionDRI.setAllowOverride(allowOverride);
					personOperationActionDRI.setCallingEvent(callingEvent);
					personOperationActionDRI.setCallingLocation(callingLocation);
					personOperationActionDRI.setCsPerson(csPerson);
					personOperationActionDRI.setCsRole(csRole);
					personOperationActionDRI.setCsDuty(csDuty);
					personOperationActionDRI.setCsStatus(csStatus);
					personOperationActionDRI.setDriActualStart(driStartDate);
					personOperationActionDRI.setDriActualEnd(driEndDate);
					personOperationActionDRI.setNewRoleAction(newRoleAction);
					personOperationActionDRI.setNewLocationAction(newLocationAction);
					personOperationActionDRI.setNewStatusAction(newStatusAction);
					personOperationActionDRI.setNewDutyAction(newDutyAction);
					personOperationActionDRI.setComment(comment);

					// Only 0, 1 and 2 map to a result. Any other value, including the -1 fallback,
					// leaves the DRI result unset on the item.
					switch(resultValue){
						case 0:
							personOperationActionDRI.setDriResult(HHOperationResult.Success);
							break;
						case 1:
							personOperationActionDRI.setDriResult(HHOperationResult.Error);
							break;
						case 2:
							personOperationActionDRI.setDriResult(HHOperationResult.Warning);
							break;
					}

					result.add(personOperationActionDRI);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Loads the tag statuses for one organisation. Every row matches organisationId, but the items
	 * do not have it set, unlike the single-row reader below.
	 */
	public static List<PersonOperationTagStatus> getPersonOperationTagStatusList(int organisationId){
		List<PersonOperationTagStatus> result = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("PersonOperationTagStatus", DataContract.personOperationTagStatusProjection, "OrganisationID=" + organisationId);
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					final int operationTagStatusId = SQLiteHelper.getInt(cursor, "OperationTagStatusID", -1);
					final int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
					final int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
					final String appMode = SQLiteHelper.getString(cursor, "AppMode", "");
					final String tagActionToTake = SQLiteHelper.getString(cursor, "TagActionToTake", "");

					final PersonOperationTagStatus personOperationTagStatus = new PersonOperationTagStatus();
					personOperationTagStatus.setId(operationTagStatusId);
					personOperationTagStatus.setTagStatusId(tagStatusId);
					personOperationTagStatus.setOperationId(operationId);
					personOperationTagStatus.setAppMode(appMode);
					personOperationTagStatus.setTagActionToTake(tagActionToTake);

					result.add(personOperationTagStatus);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Returns the first row matching tagStatusId; any further matches are ignored. Returns null
	 * when none is found or the read fails.
	 */
	public PersonOperationTagStatus getPersonOperationTagStatus(int tagStatusId){
		PersonOperationTagStatus result = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("PersonOperationTagStatus", DataContract.personOperationTagStatusProjection, "TagStatusID=" + tagStatusId);
			if (cursor.moveToFirst()) {
				final int operationTagStatusId = SQLiteHelper.getInt(cursor, "OperationTagStatusID", -1);
				final int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
				final int organisationId2 = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
				final String appMode = SQLiteHelper.getString(cursor, "AppMode", "");
				final String tagActionToTake = SQLiteHelper.getString(cursor, "TagActionToTake", "");

				final PersonOperationTagStatus personOperationTagStatus = new PersonOperationTagStatus();
				personOperationTagStatus.setId(operationTagStatusId);
				// The tag status id comes from the argument, which the filter guarantees equals
				// the row's value.
				personOperationTagStatus.setTagStatusId(tagStatusId);
				personOperationTagStatus.setOperationId(operationId);
				personOperationTagStatus.setOrganisationId(organisationId2);
				personOperationTagStatus.setAppMode(appMode);
				personOperationTagStatus.setTagActionToTake(tagActionToTake);

				result = personOperationTagStatus;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Loads every PersonOperationPersonStatus row. A missing Is_Enabled or Is_Default reads as
	 * false.
	 */
	public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses(){
		List<PersonOperationPersonStatus> result = null;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getAll("PersonOperationPersonStatus", DataContract.personOperationPersonStatusProjection);
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					final int allowedOperationId = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					final int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
					final int personStatusId = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					final boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					final boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					final PersonOperationPersonStatus operationPersonStatus = new PersonOperationPersonStatus();
					operationPersonStatus.setId(allowedOperationId);
					operationPersonStatus.setOperationId(operationId);
					operationPersonStatus.setPersonStatusId(personStatusId);
					operationPersonStatus.setIsEnabed(isEnabled);
					operationPersonStatus.setIsDefault(isDefault);

					result.add(operationPersonStatus);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Lists the operations allowed for a person status within any organisation the person belongs
	 * to. Returns null when nothing matches.
	 */
	public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus(long personId, int personStatusId) {
		List<PersonOperationStatusInfo> result = null;
		Cursor cursor = null;

		try {
			// Both ids are bound as query arguments. Sorting by Is_Default descending puts the
			// default operations first, so a caller can take the first element as the default when
			// one exists.
			cursor = getDatabaseHelper().getRawQuery("SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID, ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default FROM PersonOperationList opl INNER JOIN PersonOperationPersonStatus ops ON ops.OperationID = opl.OperationID WHERE OrganisationID IN (SELECT OrganisationID FROM PersonOrganisations orgs WHERE orgs.PersonID = ?) AND ops.PersonStatusID = ? ORDER BY ops.Is_Default DESC", new String[] { String.valueOf(personId), String.valueOf(personStatusId)});
			if (cursor.moveToFirst()) {
				result = new ArrayList<>();
				do {
					final int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
					final String operationName = SQLiteHelper.getString(cursor, "OperationName", "");
					final int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
					final int allowedOperationId = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					final boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					final boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					final PersonOperationStatusInfo personOperationInfo = new PersonOperationStatusInfo();
					personOperationInfo.setOperationId(operationId);
					personOperationInfo.setOperationName(operationName);
					personOperationInfo.setOperationTypeId(operationTypeId);
					personOperationInfo.setAllowedOperationId(allowedOperationId);
					personOperationInfo.setIsEnabled(isEnabled);
					personOperationInfo.setIsDefault(isDefault);

					result.add(personOperationInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
}
