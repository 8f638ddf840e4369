package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.models.PersonCurrentStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes person records through the database helper. Person and PersonTag are read as
 * the downloaded data, and the ForUpload tables hold the rows written on this device.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Person Info Methods
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public PersonInfo getPersonInfoByPersonTagLocal(String tagNumber){
        // Returns null when no tag matches or when any exception occurs. Exceptions are only
        // printed, so callers cannot tell an error from "not found".
        PersonInfo person = null;
        Cursor cursor = null;
        try {
            // The tag match ignores case, so "ab12" finds "AB12". Because the WHERE tests
            // tags.TagNumber, a person with no type-1 tag never matches, even with the LEFT JOIN.
            // LIMIT 1 keeps a single row when several share a tag.
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagNumber,ts.TagStatusID, ts.StatusName FROM PersonForUpload p " +
                            "LEFT OUTER JOIN PersonTagForUpload tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                            "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID WHERE UPPER(tags.TagNumber) = UPPER(?) LIMIT 1",
                    new String[]{tagNumber}
            );
            logger.debug("in getPersonInfoByPersonTagLocal: "+ cursor.getCount());
            if (cursor.moveToFirst()) {
                // The third argument of each SQLiteHelper getter is the value used in place of the
                // column's.
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNr = SQLiteHelper.getString(cursor, "TagNumber", "");

                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatusStr = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");

                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNr);
                person.setTagStatus(tagStatusStr);
                person.setVersion(version);
                person.setTagStatusId(tagStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    public PersonInfo getPersonInfoFromUploadAndLocal(String tagNumber){

        // Both lookups run before any comparison, so an exception in either is caught below and
        // the result is null.
        PersonInfo person = null;
        try {
            person = getPersonInfoByPersonTag(tagNumber);
            PersonInfo personLocal = getPersonInfoByPersonTagLocal(tagNumber);
            if (personLocal == null && person == null) {
                return person; //both null
            } else if (personLocal != null && person == null) {
                return personLocal; // return person in local
            } else if (personLocal == null && person != null) {
                return person; // return person in download table
            } else {
                // A download row is returned only when its version is strictly greater. For
                // example, local 3 and download 5 returns download, but 4 and 4 returns local.
                if (personLocal.getVersion() < person.getVersion())
                return person; // DOWNLOAD take precedence over current
                return personLocal;
            }
        } catch (Exception e){
            // Any exception, including one thrown by getVersion, ends in a null result.
            logger.error("DataService: Error getting data for Tag Number= "+tagNumber +"\n"+ e.getMessage());
            person = null;
        }
        return person;
    }

    public long getPersonIdByPersonTag(String tagNumber){
        // Returns -1 when nothing matches or on any exception. The tag comparison ignores case.
        long personId  = -1;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT PersonID FROM PersonTag WHERE UPPER(TagNumber) = UPPER(?)  LIMIT 1",
                    new String[]{tagNumber}
            );
            if (cursor.moveToFirst()) {
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personId;
    }

    public long getPersonIdByPersonTagUpload(String tagNumber){
        // This is the same lookup as getPersonIdByPersonTag, run against PersonTagForUpload. It
        // returns -1 when nothing matches or on error.
        long personId  = -1;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT PersonID FROM PersonTagForUpload WHERE UPPER(TagNumber) = UPPER(?)  LIMIT 1",
                    new String[]{tagNumber}
            );
            if (cursor.moveToFirst()) {
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personId;
    }

    public  long getPersonIdByPersonTagDownloadUpload(String tagNumber){
        // PersonTag is checked first, so a tag present in both tables resolves to the PersonTag
        // id. The upload table is consulted only on -1.
        long personId = getPersonIdByPersonTag(tagNumber);
        if (personId == -1) {
            personId = getPersonIdByPersonTagUpload(tagNumber);
        }
        return personId;
    }

    /**
     * Get the person record whose security tag of the given type targets the given ID.
     * @param tagText
     * @param tagType
     * @return
     */
    public PersonInfo getPersonInfoBySecurityTag(long tagText, TagType tagType){
        // The tag type picks the SecurityTag.TagTypeID: 2 for BARCODE, 3 for QR_CODE. The given
        // number is matched against TargetID, not TagText. Returns null when nothing matches or on
        // error.
        PersonInfo person = null;
        Cursor cursor = null;

        String query = "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagText,ts.TagStatusID, ts.StatusName FROM Person p ";
        // QR_CODE has no break and runs into default, which only breaks, so the result is the
        // same. Only BARCODE and QR_CODE add the join that defines the tags alias used in the rest
        // of the query.
        switch(tagType){
            case BARCODE:
                query+="LEFT OUTER JOIN SecurityTag tags ON p.PersonID = tags.TargetID AND tags.TagTypeID = 2 ";
                break;
            case QR_CODE:
                query+="LEFT OUTER JOIN SecurityTag tags ON p.PersonID = tags.TargetID AND tags.TagTypeID = 3 ";
            default:
                break;
        }
        // The WHERE on tags.TargetID drops persons that have no matching security tag.
        query+="LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID WHERE tags.TargetID = ? LIMIT 1";

        try {
            // The id is bound as its decimal text, so 1234 becomes "1234".
            cursor = getDatabaseHelper().getRawQuery(query, new String[]{String.valueOf(tagText)});
            if (cursor.moveToFirst()) {
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNr = SQLiteHelper.getString(cursor, "TagText", "");

                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatusStr = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");

                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNr);
                person.setTagStatus(tagStatusStr);
                person.setTagStatusId(tagStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return person;
    }

    /**
     * Get the person record with the given ID from the Person table.
     * @param personId
     * @return
     */
    public PersonInfo getPersonInfo(long personId){
        // The returned id is the argument, not the column value. The tag number is taken from the
        // type-1 PersonTag row. Returns null when there is no such person or on error.
        PersonInfo person = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.PersonID,p.TitleID,p.FirstName,p.LastName,p.NameSuffix,p.GenderID,p.Version,tags.TagNumber FROM Person p " +
                            "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                            "WHERE p.PersonID = ? LIMIT 1",
                    new String[]{String.valueOf(personId)}
            );
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNr = SQLiteHelper.getString(cursor, "TagNumber", "");

                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNr);
                person.setVersion(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    /**
     * Get the person record with the given ID from the PersonForUpload table.
     * @param personId
     * @return
     */
    public PersonInfo getPersonForUploadInfo(long personId){
        // This reads from PersonForUpload, but the tag number still comes from PersonTag, the same
        // join getPersonInfo uses.
        PersonInfo person = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.PersonID,p.TitleID,p.FirstName,p.LastName,p.NameSuffix,p.GenderID,p.TimeStamp,tags.TagNumber FROM PersonForUpload p " +
                            "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                            "WHERE p.PersonID = ? LIMIT 1",
                    new String[]{String.valueOf(personId)}
            );
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNr = SQLiteHelper.getString(cursor, "TagNumber", "");

                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNr);
                person.setVersion(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    /**
     * Get the person record from the Person or the PersonForUpload table,
     * preferring the more recently modified one when both exist.
     * @param personId
     * @return
     */
    public PersonInfo getPersonInfoFromUploadAndLocal(long personId){

        // If only the local row exists, it is returned. If both exist, the upload row wins unless
        // its date is strictly earlier, so equal dates give the upload row. Otherwise the upload
        // row, or null, is returned. A null date makes before() throw, which leaves the result
        // null.
        PersonInfo person = null;
        try {
            PersonInfo personLocal = getPersonInfo(personId);
            PersonInfo personUpload = getPersonForUploadInfo(personId);

            if ((personUpload == null) && (personLocal != null)) {
                person = personLocal;
            } else if ((personUpload != null) && (personLocal != null))  {
                Timestamp localPersonDatemodified =  personLocal.getDateModified();
                if(personUpload.getDateModified().before(localPersonDatemodified)) {
                    person = personLocal;
                } else {
                    person = personUpload;
                }
                logger.debug("fName: "+ person.getFirstName() + " Lname: " + person.getLastName());
            } else {
                person = personUpload;
            }

        } catch (Exception e){
            logger.error("DataService: Error getting data for person ID = "+personId +"\n"+ e.getMessage());
        }
        return person;
    }

    /**
     * Insert a new record to the Person table.
     * @param person
     * @return
     */
    public boolean insertPerson(PersonInfo person){
        // DateModified is always the current time, not a value taken from the person. Returns true
        // only when insert reports a positive value. Exceptions are logged and give false.
        boolean result = false;
        ContentValues values = new ContentValues();
        String dateModified = ie.telrelix.common.TimeHelper.toString(new Date());

        try {
            values.put("PersonID", person.getPersonId());

            values.put("FirstName", person.getFirstName());
            values.put("LastName", person.getLastName());
            values.put("GenderID", person.getGender());

            values.put("DateModified", dateModified);
            values.put("Version", person.getVersion());

            long personId = getDatabaseHelper().insert("Person", values);

            if(personId > 0) {
                result = true;
            }
        }
        catch (Exception ex){
            logger.error("DataService: Error inserting new record to Person. " + ex.getMessage());
        }

        return result;
    }


    /**
     * Insert a new PersonForUploadInfo to the PersonForUpload table.
     * @param person
     * @return
     */
    public boolean insertPersonUpload(PersonInfo person){
        // DateModified and TimeStamp share one value taken once, so the two are always equal.
        // ChangeState is written as SQL NULL.
        boolean result = false;
        ContentValues values = new ContentValues();
        String timeStamp = ie.telrelix.common.TimeHelper.toString(new Date());

        try {
            values.put("PersonID", person.getPersonId());

            values.put("FirstName", person.getFirstName());
            values.put("LastName", person.getLastName());
            values.put("GenderID", person.getGender());

            values.put("DateModified", timeStamp);
            values.putNull("ChangeState");
            values.put("Version", person.getVersion());
            values.put("TimeStamp", timeStamp);

            long personId = getDatabaseHelper().insert("PersonForUpload", values);

            if(personId > 0) {
                result = true;
            }
        }
        catch (Exception ex){
            logger.error("DataService: Error inserting new record to PersonForUpload. " + ex.getMessage());
        }

        return result;
    }

    /**
     * Write the person's details as a record of the PersonForUpload table.
     * @param person
     * @return
     */
    public boolean updatePersonUpload(PersonInfo person){
        // Writes through insert, as insertPersonUpload does, but without a Version value. True
        // only when insert reports a positive value.
        long result = 0;
        ContentValues values = new ContentValues();
        String timeStamp = ie.telrelix.common.TimeHelper.toString(new Date());

        try {
            values.put("PersonID", person.getPersonId());

            values.put("FirstName", person.getFirstName());
            values.put("LastName", person.getLastName());
            values.put("GenderID", person.getGender());

            values.putNull("ChangeState");
            values.put("DateModified", timeStamp);
            values.put("TimeStamp", timeStamp);

            result = getDatabaseHelper().insert("PersonForUpload", values);

        }
        catch (Exception ex){
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + ex.getMessage());
        }

        return result > 0;
    }

    /**
     * See if the person record exists for the given PersonId.
     * @param personId The Id of the person
     * @return true if a record is found; otherwise false
     */
    public boolean checkPersonExists(long personId){
        // True when at least one Person row has this id.
        String whereClause = "PersonID = ?";
        String[] whereArgs = new String[] {String.valueOf(personId)};
        return getDatabaseHelper().getCount("Person",whereClause, whereArgs) > 0;
    }

    /**
     * See if a person exists with the first name and last name given in the person table.
     * @param firstName
     * @param lastName
     * @return true if the person exists
     */
    public boolean checkPersonExists(String firstName, String lastName){
        // LIKE matches ASCII letters in either case in SQLite, and a % or _ inside a name acts as
        // a wildcard.
        String whereClause = "FirstName LIKE ? AND LastName LIKE ?";
        String[] whereArgs = new String[] {firstName, lastName};
        return getDatabaseHelper().getCount("Person",whereClause, whereArgs) > 0;
    }

    /**
     * See if a person exists with the first name and last name given in the person upload table.
     * @param firstName
     * @param lastName
     * @return true if the person exists
     */
    public boolean checkPersonForUploadExists(String firstName, String lastName){
        String whereClause = "FirstName LIKE ? AND LastName LIKE ?";
        String[] whereArgs = new String[] {firstName, lastName};
        return getDatabaseHelper().getCount("PersonForUpload",whereClause, whereArgs) > 0;
    }

    /**
     * See if a person exists, after checking both the Person and the PersonForUpload table.
     * @param firstName
     * @param lastName
     * @return true if person found.
     */
    public boolean checkPersonExistsInBothTables(String firstName, String lastName){
        // Both tables are always queried, and a match in either one gives true.
        boolean existsInPersonCurrentStatus = checkPersonExists(firstName, lastName);
        boolean existsInUploadTablePersonCurrentStatus = checkPersonForUploadExists(firstName, lastName);
        return (existsInPersonCurrentStatus || existsInUploadTablePersonCurrentStatus);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Other Methods
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Get the PersonCurrentStatus records for each individual
     * @return List of PersonCurrentStatus
     */

    public List<PersonCurrentStatus> getPersonCurrentStatuses(){
        // Loads every PersonCurrentStatus row with no filter. The list is never null: it is empty
        // for an empty table and partial after an error.
        List<PersonCurrentStatus> personCurrentStatuses = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered(
                    "PersonCurrentStatus", // the table to query
                    DataContract.personCurrentStatusProjection, // The columns to return for each row
                    null, //selection or null
                    null //selction arguments
            );

            // The moveToFirst guard keeps an empty result from entering the do-while, which reads
            // a row before its first test.
            if (cursor.moveToFirst()) {
                do {

                    // Each column missing a value falls back to -1.
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                    int currentRoleId = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                    int currentStatusId = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                    int currentLocationId = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                    int currentDutyId = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                    long version = SQLiteHelper.getLong(cursor, "Version", -1);

                    PersonCurrentStatus personCurrentStatus = new PersonCurrentStatus();
                    personCurrentStatus.setPersonId(personId);
                    personCurrentStatus.setIndividualId(individualId);
                    personCurrentStatus.setCurrentRoleId(currentRoleId);
                    personCurrentStatus.setCurrentStatusId(currentStatusId);
                    personCurrentStatus.setCurrentLocationId(currentLocationId);
                    personCurrentStatus.setCurrentDutyId(currentDutyId);
                    personCurrentStatus.setVersion(version);

                    personCurrentStatuses.add(personCurrentStatus);

                } while (cursor.moveToNext());
            }
        }
        catch (Exception ex){
            // the records read so far are returned
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personCurrentStatuses;
    }
}
