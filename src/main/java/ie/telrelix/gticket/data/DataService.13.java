package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PatrolBeatSequence;
import ie.telrelix.gticket.models.PatrolBeatSequenceActual;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local SQLite queries for patrol beats, beat scans and people. Each method reads its rows from a
 * cursor into model objects and closes the cursor before returning.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public List<PatrolBeatSequence> getPatrolBeatSequence(int patrolBeatId) {

        List<PatrolBeatSequence> patrolBeatSequenceList = new ArrayList<PatrolBeatSequence>();
        // The LEFT OUTER JOIN keeps locations that have no tag with type 1 and status 1, so their
        // TagNumber is NULL. A location with several such tags appears once per tag.
        final String rawSQL = "SELECT BeatID,loc.LocationID,loc.LocationName,tag.TagNumber,SequenceOrder" +
                " FROM PatrolBeatSequence seq INNER JOIN EnforcementLocation as loc ON seq.LocationID = loc.LocationID" +
                " LEFT OUTER JOIN EnforcementLocationTag as tag ON loc.LocationID = tag.LocationID" +
                " AND tag.TagTypeID = 1 AND tag.TagStatusID = 1" +
                " WHERE BeatID = ? ORDER BY SequenceOrder";
        final String[] selectionArgs = {String.valueOf(patrolBeatId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(rawSQL, selectionArgs);

        // On an empty result the loop never runs and an empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);

                String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                int sequenceOrder = SQLiteHelper.getInt(cursor, "SequenceOrder", 0);
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");

                PatrolBeatSequence patrolBeatSequence = new PatrolBeatSequence();
                // The beat id comes from the argument, not from the row; the WHERE clause makes
                // them equal.
                patrolBeatSequence.setBeatId(patrolBeatId);
                patrolBeatSequence.setLocationId(locationId);
                patrolBeatSequence.setLocationName(locationName);
                patrolBeatSequence.setSequenceOrder(sequenceOrder);
                patrolBeatSequence.setLocationTag(tagNumber);

                patrolBeatSequenceList.add(patrolBeatSequence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        logger.info("Fetched " + patrolBeatSequenceList.size() + " patrol sequences for beat ID=" + patrolBeatId);
        return patrolBeatSequenceList;
    }


    /**
     * Loads the scans recorded for one patrol and one actual beat. The patrol number is matched
     * without regard to case.
     */
    public List<PatrolBeatSequenceActual> getPatrolBeatSequenceActual(String patrolNumber, int patrolBeatActualId) {
        List<PatrolBeatSequenceActual> sequenceActualList = new ArrayList<PatrolBeatSequenceActual>();

        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeatSequenceActual",
                DataContract.patrolBeatSequenceActualProjection,
                "UPPER(PatrolNumber)=UPPER(?) AND PatrolBeatActualID = ?",
                new String[]{patrolNumber, String.valueOf(patrolBeatActualId)});

        if (cursor.moveToFirst()) {
            do {
                int actualId = SQLiteHelper.getInt(cursor, "ActualID", 0);
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                long personId = SQLiteHelper.getLong(cursor, "PersonID", 0);
                int patrolBeatAId = SQLiteHelper.getInt(cursor, "PatrolBeatActualID", 0);
                String dateTime = SQLiteHelper.getString(cursor, "ScanDateTime", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagType = SQLiteHelper.getInt(cursor, "TagTypeID", 0);


                PatrolBeatSequenceActual patrolBeatSequence = new PatrolBeatSequenceActual();
                patrolBeatSequence.setActualId(actualId);
                // The caller's patrolNumber is stored as passed, so its case may differ from the
                // value held in the table.
                patrolBeatSequence.setPatrolNumber(patrolNumber);
                patrolBeatSequence.setPatrolBeatActualId(patrolBeatAId);
                patrolBeatSequence.setLocationId(locationId);
                patrolBeatSequence.setPersonId(personId);
                patrolBeatSequence.setTagNumber(tagNumber);
                patrolBeatSequence.setTagType(tagType);

                try {
                    patrolBeatSequence.setScanDateTime(TimeHelper.getTimeStamp(dateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatSequence.setScanDateTime(null);
                }
                try {
                    patrolBeatSequence.setScanDateTime(TimeHelper.getTimeStamp(dateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // rows with an unparseable scan time are skipped
                    continue;
                }

                patrolBeatSequence.setTagNumber(tagNumber);
                patrolBeatSequence.setTagType(tagType);

                sequenceActualList.add(patrolBeatSequence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sequenceActualList;
    }

    /**
     * Loads one row per distinct LocationID, PatrolBeatActualID and TagNumber for an actual beat.
     * Repeat scans of the same tag at a location collapse into one entry, and no scan time or
     * person is set.
     */
    public List<PatrolBeatSequenceActual> getPatrolBeatSequenceActual(int patrolBeatActualId) {
        List<PatrolBeatSequenceActual> sequenceActualList = new ArrayList<PatrolBeatSequenceActual>();
        String[] selectionArgs = {String.valueOf(patrolBeatActualId)};
        Cursor cursor = getDatabaseHelper().getRawQuery("SELECT DISTINCT LocationID,PatrolBeatActualID,TagNumber FROM PatrolBeatSequenceActual " +
                        "WHERE PatrolBeatActualID = ? " +
                        "AND ScanDateTime >= '2014-03-26' AND date('now','localtime', '1 day')",
                selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagType = SQLiteHelper.getInt(cursor, "TagTypeID", 0);

                PatrolBeatSequenceActual patrolBeatSequence = new PatrolBeatSequenceActual();
                // The id comes from the argument, which the WHERE clause makes equal to the row's
                // value.
                patrolBeatSequence.setPatrolBeatActualId(patrolBeatActualId);
                patrolBeatSequence.setLocationId(locationId);

                patrolBeatSequence.setTagNumber(tagNumber);
                patrolBeatSequence.setTagType(tagType);

                sequenceActualList.add(patrolBeatSequence);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sequenceActualList;
    }

    /**
     * Records a scan of the given location and tag for a patrol. Returns true only when the insert
     * yields a positive row id.
     */
    public boolean insertPatrolBeatSequenceActual(PatrolBeatSequenceActual updatedPatrolBeatSequenceActual) {

        ContentValues values = new ContentValues();
        // One timestamp serves both ScanDateTime and TimeStamp. The stored scan time is therefore
        // the moment of insert, and any scan time held on the model is not written.
        String timeStamp = TimeHelper.toString(new Date());

        values.put("PatrolNumber", updatedPatrolBeatSequenceActual.getPatrolNumber());
        values.put("PatrolBeatActualID", updatedPatrolBeatSequenceActual.getPatrolBeatActualId());
        values.put("LocationID", updatedPatrolBeatSequenceActual.getLocationId());
        values.put("PersonID", updatedPatrolBeatSequenceActual.getPersonId());
        values.put("ScanDateTime", timeStamp);
        values.put("TagNumber", updatedPatrolBeatSequenceActual.getTagNumber());
        values.put("TagTypeID", updatedPatrolBeatSequenceActual.getTagType());
        values.put("TimeStamp", timeStamp);
        // ChangeState is written as NULL on every new row.
        values.putNull("ChangeState");

        long insertId = getDatabaseHelper().insert("PatrolBeatSequenceActual", values);

        if (insertId > 0) {
            return true;
        }

        return false;

    }

    /**
     * Returns the rostered people, sorted by first and then last name, with their status colour.
     * The argument is bound to DutyID.
     */
    public List<PersonInfo> getPeopleRostered(int organisationId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        String[] selectionArgs = {String.valueOf(organisationId)};
        // Both joins are INNER, so a roster entry with no matching Person or PersonStatus row is
        // left out.
        Cursor cursor = getDatabaseHelper().getRawQuery(
                "SELECT " +
                        " IndividualID," +
                        "p.PersonID," +
                        "p.FirstName," +
                        "p.LastName," +
                        "[DutyID]," +
                        "[PlanStartTime]," +
                        "[PlanEndTime]," +
                        "[ActualStartTime]," +
                        "[ActualEndTime]," +
                        "[OnBreak]," +
                        "[LocationID]," +
                        "[UserRoleID]," +
                        "UserStatusID," +
                        "[EventID]," +
                        " StatusColour " +
                        " FROM [DutyRosterIndividual] dri" +
                        " INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                        " INNER JOIN PersonStatus ps ON dri.UserStatusID = ps.StatusID " +
                        " WHERE DutyID = ? ORDER BY p.FirstName, p.LastName",
                selectionArgs
        );

        if (cursor.moveToFirst()) {
            do {

                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                int statusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
                String colourStr = SQLiteHelper.getString(cursor, "StatusColour", "");
                // The hex string from PersonStatus.StatusColour becomes the background colour of
                // the person's row.
                int backgroundColour = ColourHelper.hexStringToColour(colourStr);


                final PersonInfo person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setPersonStatusId(statusId);
                person.setBackgroundColour(backgroundColour);

                people.add(person);
            } while (cursor.moveToNext());
            // This is logged only when at least one row was read.
            logger.info("Fetched all people names");
        }
        cursor.close();
        return people;
    }


    /**
     * Returns the people linked to the organisation through PersonOrganisations, sorted by first
     * and then last name. A person linked twice appears twice.
     */
    public List<PersonInfo> getPeopleNames(int organisationId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        String[] selectionArgs = {String.valueOf(organisationId)};
        Cursor cursor = getDatabaseHelper().getRawQuery("SELECT p.PersonID,FirstName,LastName FROM Person p"
                        + " INNER JOIN PersonOrganisations org ON p.PersonID = org.PersonID"
                        + " WHERE org.OrganisationID = ?"
                        + " ORDER BY FirstName,LastName",
                selectionArgs);

        if (cursor.moveToFirst()) {
            do {

                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");


                final PersonInfo person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);

                people.add(person);
            } while (cursor.moveToNext());
            logger.info("Fetched all people names");
        }
        cursor.close();
        return people;
    }

    /**
     * Returns null when no Person row has this id, or when reading the row throws. In the second
     * case the stack trace is printed and no exception reaches the caller.
     */
    public PersonInfo getPersonName(long personId) {

        PersonInfo person = null;

        Cursor cursor = getDatabaseHelper().getFiltered("Person", DataContract.personProjection,
                "PersonID=?",
                new String[]{String.valueOf(personId)});

        try {
            if (cursor.moveToFirst()) {
                person = new PersonInfo();

                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                // The id is taken from the argument, not from the row.
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return person;

    }

    /**
     * This works the same way as getPersonName but returns a Person instead of a PersonInfo.
     */
    public Person getPersonById(long personId) {

        Person person = null;

        Cursor cursor = getDatabaseHelper().getFiltered("Person", DataContract.personProjection,
                "PersonID=?",
                new String[]{String.valueOf(personId)});

        try {
            if (cursor.moveToFirst()) {
                person = new Person();

                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return person;

    }

    /**
     * Matches "FirstName LastName", joined by one space, without regard to case. Any % or _ in the
     * argument acts as a LIKE wildcard. Only the first matching row is used. Returns -1 when
     * nothing matches or the query fails.
     */
    public long getPersonIdByFullName(String personNameToFind) {

        long personId = -1;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery("SELECT PersonID FROM Person WHERE UPPER(FirstName || \" \" || " +
                            "LastName" +
                            ") LIKE UPPER(?)",
                    new String[]{
                            personNameToFind
                    });

            if (cursor.moveToFirst()) {
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return personId;

    }

    /**
     * The LEFT joins keep a person who has no tag of type 1. Such a person comes back with blank
     * tag fields. LIMIT 1 means that only one tag is returned when a person has several of type 1.
     */
    public PersonInfo getPersonInfoByPersonId(long personId) {

        PersonInfo person = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.FirstName, p.LastName, tags.TagNumber, p.Version, p.GenderID, ts.TagStatusID, ts.StatusName " +
                            "FROM Person p " +
                            "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                            "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                            "WHERE p.PersonID = ? LIMIT 1",
                    new String[]{String.valueOf(personId)});

            if (cursor.moveToFirst()) {

                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                // A TagStatusID of -1 means the person has no tag, or the tag has no matching
                // TagStatus row.
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                int gender = SQLiteHelper.getInt(cursor, "GenderID", 0);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);

                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNumber);
                person.setTagStatusId(tagStatusId);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setGender(gender);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return person;
    }

    /**
     * Reads from the upload tables PersonForUpload and PersonTagForUpload instead of Person and
     * PersonTag. The TagTypeID test sits in WHERE rather than in the join. A person with no type 1
     * upload tag therefore gives null.
     */
    public PersonInfo getPersonInfoUploadByPersonId(long personId) {

        PersonInfo person = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.PersonID,FirstName,LastName, tags.TagNumber, ts.TagStatusID, ts.StatusName FROM PersonForUpload  p LEFT OUTER JOIN PersonTagForUpload tags ON p.PersonID = tags.PersonID LEFT OUTER JOIN TagStatus ts " +
                            " ON ts.TagStatusID = tags.TagStatusID WHERE p.PersonID = ? AND tags.TagTypeID = 1 LIMIT 1",
                    new String[]{String.valueOf(personId)});

            if (cursor.moveToFirst()) {

                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");

                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNumber);
                person.setTagStatusId(tagStatusId);
                person.setTagStatus(tagStatus);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return person;
    }

    /**
     * Looks a person up by tag number, without regard to case. Only tags of type 1 can match,
     * because the WHERE clause tests the joined tag column. When several people share the tag
     * number, one of them is returned.
     */
    public PersonInfo getPersonInfoByPersonTag(String tagNumberToFind) {
        PersonInfo person = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(
                    "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagNumber,ts.TagStatusID, ts.StatusName FROM Person p LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID " +
                            "AND tags.TagTypeID = 1 " +
                            "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                            "WHERE UPPER(tags.TagNumber) = UPPER(?) LIMIT 1",
                    new String[]{tagNumberToFind}
            );
            // getCount runs the query to count its rows. It is here only for the debug log.
            logger.debug("in getPersonInfoByPersonTag: " + cursor.getCount());
            if (cursor.moveToFirst()) {

                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);

                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNumber);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setTagStatusId(tagStatusId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return person;
    }

}
