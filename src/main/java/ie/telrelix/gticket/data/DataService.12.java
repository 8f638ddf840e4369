package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.LiveQADetail;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.models.PatrolBeat;
import ie.telrelix.gticket.models.PatrolBeatActualUpload;
import ie.telrelix.gticket.models.RoadStatus;
import ie.telrelix.models.liveqa.QAType;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes local data for Live QA, patrol beats and password policies. The Live QA and
 * password readers catch errors and return an empty list or null. The patrol methods let errors
 * propagate.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Static, so every instance shares the same helper.
     */
    private static DatabaseHelper databaseHelper;


    public int countLiveQaPhotos(long qaId) {
        int qaPhotoCount = 0;
        Cursor cursor = null;
        String selectQuery = "SELECT PhotoID FROM QAPhoto WHERE QAID = ?";
        try {
            cursor = getDatabaseHelper().getRawQuery(selectQuery, new String[]{String.valueOf(qaId)});
            if (cursor.moveToFirst()) {
                // getCount gives the total number of rows, not the cursor position. An empty
                // result or a failed query returns 0.
                qaPhotoCount = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return qaPhotoCount;
    }

    public List<LiveQADetail> getLiveQAs(int qaTypeId) {
        List<LiveQADetail> liveQADetailList = new ArrayList<>();
        Cursor cursor = null;
        // qaTypeId is an int, so only digits are appended. The INNER JOIN drops QA rows with no
        // matching status. The LEFT JOIN keeps statuses whose type is missing, and TypeName then
        // reads as "".
        String selectQuery = "Select QAID,QAType.QATypeID,QAType.TypeName,StatusName,ChangeState,QA.DateChecked,QA.Latitude,QA.Longitude,Color FROM QAStatus INNER JOIN QA ON QAStatus.QAStatusID = QA.QAStatusID LEFT JOIN QAType ON QAType.QATypeID = QAStatus.QATypeID WHERE QAStatus.QATypeID="
                + qaTypeId
                + " ORDER BY QA.DateChecked DESC;";
        try {
            cursor = databaseHelper.getRawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Null columns fall back to 0 or "". Rows are never skipped.
                    long qaId = SQLiteHelper.getLong(cursor, "QAID", (long) 0);
                    int typeId = SQLiteHelper.getInt(cursor, "QATypeID", 0);
                    String dateChecked = SQLiteHelper.getString(cursor, "DateChecked", "");
                    String liveQAName = SQLiteHelper.getString(cursor, "StatusName", "");
                    String changeState = SQLiteHelper.getString(cursor, "ChangeState", "");
                    String latitude = SQLiteHelper.getString(cursor, "Latitude", "");
                    String longitude = SQLiteHelper.getString(cursor, "Longitude", "");
                    String color = SQLiteHelper.getString(cursor, "Color", "");
                    String name = SQLiteHelper.getString(cursor, "TypeName", "");
                    liveQADetailList.add(new LiveQADetail(qaId, typeId, dateChecked, changeState, liveQAName, name, 0,
                            latitude, longitude, color));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liveQADetailList;
    }

    public List<LiveQADetail> getAllLiveQAs() {
        List<LiveQADetail> liveQADetailList = new ArrayList<>();
        Cursor cursor = null;
        Cursor typecursor = null;
        String selectQuery = "Select QAID,QATypeID,StatusName,ChangeState,QA.DateChecked,QA.Latitude,QA.Longitude,Color FROM QAStatus INNER JOIN QA ON QAStatus.QAStatusID=QA.QAStatusID ORDER BY QA.DateChecked DESC;";
        String selectTypeQuery = "Select TypeName from QAType WHERE QATypeID = ?";
        // Kept across rows: a row whose type is not found reuses the previous type name
        String name = "";
        try {
            cursor = databaseHelper.getRawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    long qaId = SQLiteHelper.getLong(cursor, "QAID", (long) 0);
                    int typeId = SQLiteHelper.getInt(cursor, "QATypeID", 0);
                    String dateChecked = SQLiteHelper.getString(cursor, "DateChecked", "");
                    String liveQAStatusName = SQLiteHelper.getString(cursor, "StatusName", "");
                    String changeState = SQLiteHelper.getString(cursor, "ChangeState", "");
                    String latitude = SQLiteHelper.getString(cursor, "Latitude", "");
                    String longitude = SQLiteHelper.getString(cursor, "Longitude", "");
                    String color = SQLiteHelper.getString(cursor, "Color", "");

                    // One extra lookup is made per QA row. A null QATypeID reads as 0 and is
                    // looked up as type 0.
                    typecursor = databaseHelper.getRawQuery(selectTypeQuery, new String[]{String.valueOf(typeId)});
                    if (typecursor.moveToFirst()) {
                        name = SQLiteHelper.getString(typecursor, "TypeName", "");
                    }
                    typecursor.close();
                    liveQADetailList.add(new LiveQADetail(qaId, typeId, dateChecked, changeState, liveQAStatusName, name, 0,
                            latitude, longitude, color));

                } while (cursor.moveToNext());

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveQADetailList;
    }

    public List<RoadStatus> getLiveQaRoadStatuses(int orgId) {
        List<RoadStatus> roadStatusList = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery = " SELECT QAStatusID, StatusName " +
                "FROM QAStatus WHERE QATypeID = (SELECT QATypeID FROM QAType WHERE OrganisationID = ? and TypeName like '%road%')";
        try {
            cursor = databaseHelper.getRawQuery(selectQuery, new String[]{String.valueOf(orgId)});
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "QAStatusID", 0);
                    String name = SQLiteHelper.getString(cursor, "StatusName", "");
                    roadStatusList.add(new RoadStatus(id, name));
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roadStatusList;
    }

    public List<RoadStatus> getLiveQaStatuses(int statusTypeId) {
        List<RoadStatus> liveQaStatuses = new ArrayList<>();
        Cursor cursor = null;

        String selectQuery = "SELECT * FROM QAStatus WHERE QATypeID = ?" +
                " ORDER BY [Orders] ASC, StatusName ASC ";
        try {
            cursor = databaseHelper.getRawQuery(selectQuery, new String[]{String.valueOf(statusTypeId)});
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "QAStatusID", 0);
                    String name = SQLiteHelper.getString(cursor, "StatusName", "");

                    liveQaStatuses.add(new RoadStatus(id, name));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liveQaStatuses;
    }

    public List<QAType> getLiveQaTypes(int eventId) {
        List<QAType> liveQaTypes = new ArrayList<>();
        Cursor cursor = null;

        String selectQuery = "SELECT * FROM QAType WHERE EventID = ? " +
                "ORDER BY [OrderNo] ASC, [TypeName] ASC ";
        try {
            cursor = databaseHelper.getRawQuery(selectQuery, new String[]{String.valueOf(eventId)});
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "QATypeID", 0);
                    String name = SQLiteHelper.getString(cursor, "TypeName", "");

                    liveQaTypes.add(new QAType(id, name));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liveQaTypes;
    }

    public List<PatrolBeat> getPatrolBeats(int enforcementZoneId) {
        List<PatrolBeat> patrolBeats = new ArrayList<>();
        // The zone id is appended to the selection as an int. This method has no try block, so
        // database errors reach the caller.
        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeat", DataContract.patrolBeatsProjection,
                "EnforcementZoneID" + "=" + enforcementZoneId);

        if (cursor.moveToFirst()) {
            do {
                int beatId = SQLiteHelper.getInt(cursor, "BeatID", 0);
                String beatName = SQLiteHelper.getString(cursor, "BeatName", "");

                patrolBeats.add(new PatrolBeat(beatId, beatName, enforcementZoneId));

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The count is logged even when it is zero.
        logger.info("Fetched " + patrolBeats.size() + " patrol beats for enforcement zone ID=" + enforcementZoneId);
        return patrolBeats;
    }


    /**
     * Returns every patrol record for this beat, zone and person in the date window, whether
     * complete or not. The list is empty when none match.
     */
    public List<PatrolBeatActualUpload> getPatrolBeatActualUpload(int beatId, int enforcementZoneId, long personId, String currDate) {
        List<PatrolBeatActualUpload> patrolBeatsUpload = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeatActualForUpload",
                DataContract.patrolBeatActualProjection, " " +
                        "BeatId = ? AND " +
                        "EnforcementZoneID = ? AND " +
                        "PersonID = ? AND (" +
                        "PatrolStartTime >= date(?, '-1 days') " +
                        " AND " +
                        "PatrolStartTime <= date('now','localtime', '1 day')" +
                        ") ",
                new String[]{String.valueOf(beatId), String.valueOf(enforcementZoneId), String.valueOf(personId), currDate});


        if (cursor.moveToFirst()) {
            do {

                int actualId = SQLiteHelper.getInt(cursor, "PatrolBeatActualID", 0);
                String patrolNumber = SQLiteHelper.getString(cursor, "PatrolNumber", "");
                String patrolStartTime = SQLiteHelper.getString(cursor, "PatrolStartTime", "");
                String patrolEndTime = SQLiteHelper.getString(cursor, "PatrolEndTime", "");
                Boolean isComplete = SQLiteHelper.getBoolean(cursor, "IsComplete", false);

                PatrolBeatActualUpload patrolBeatActual = new PatrolBeatActualUpload();

                patrolBeatActual.setActualId(actualId);
                patrolBeatActual.setBeatId(beatId);
                patrolBeatActual.setZoneId(enforcementZoneId);
                patrolBeatActual.setPersonId(personId);
                patrolBeatActual.setIsComplete(isComplete);
                patrolBeatActual.setPatrolNumber(patrolNumber);
                try {
                    // An unparseable start time falls back to the current time, so every returned
                    // object has a start time.
                    patrolBeatActual.setPatrolStartTime(TimeHelper.getTimeStamp(patrolStartTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatActual.setPatrolStartTime(TimeHelper.getCurrentTimestamp());
                }

                // An empty end time is never parsed and stays unset. An unparseable end time is
                // set to null.
                if (!TextUtils.isEmpty(patrolEndTime)) {
                    try {
                        patrolBeatActual.setPatrolEndTime(TimeHelper.getTimeStamp(patrolEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        patrolBeatActual.setPatrolEndTime(null);
                    }
                }

                patrolBeatsUpload.add(patrolBeatActual);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return patrolBeatsUpload;
    }


    public PatrolBeatActualUpload getPatrolBeatActualUpload(int beatId, int enforcementZoneId, long personId, String currDate, boolean uploadStatus) {
        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeatActualForUpload",
                DataContract.patrolBeatActualProjection, " " +
                        "BeatId = ? AND " +
                        "EnforcementZoneID = ? AND " +
                        "PersonID = ? AND " +
                        "IsComplete = ? " + " AND (" +
                        "PatrolStartTime >= date(?, '-1 days') " +
                        " AND " +
                        "PatrolStartTime <= date('now','localtime', '1 day')" +
                        ") ",
                new String[]{String.valueOf(beatId), String.valueOf(enforcementZoneId), String.valueOf(personId), uploadStatus ? "1" : "0", currDate});

        PatrolBeatActualUpload patrolBeatActual = null;

        // Only the first matching row is read, and the query has no ORDER BY. Returns null when
        // nothing matches in the window.
        if (cursor.moveToFirst()) {
            patrolBeatActual = new PatrolBeatActualUpload();

            int actualId = SQLiteHelper.getInt(cursor, "PatrolBeatActualID", 0);
            String patrolNumber = SQLiteHelper.getString(cursor, "PatrolNumber", "");
            String patrolStartTime = SQLiteHelper.getString(cursor, "PatrolStartTime", "");
            String patrolEndTime = SQLiteHelper.getString(cursor, "PatrolEndTime", "");

            patrolBeatActual.setActualId(actualId);
            patrolBeatActual.setBeatId(beatId);
            patrolBeatActual.setZoneId(enforcementZoneId);
            patrolBeatActual.setPersonId(personId);
            // Taken from the argument rather than the row, because the query already filtered
            // IsComplete on it.
            patrolBeatActual.setIsComplete(uploadStatus);
            patrolBeatActual.setPatrolNumber(patrolNumber);

            try {
                patrolBeatActual.setPatrolStartTime(TimeHelper.getTimeStamp(patrolStartTime));
            } catch (ParseException e) {
                e.printStackTrace();
                patrolBeatActual.setPatrolStartTime(TimeHelper.getCurrentTimestamp());
            }

            if (!TextUtils.isEmpty(patrolEndTime)) {
                try {
                    patrolBeatActual.setPatrolEndTime(TimeHelper.getTimeStamp(patrolEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatActual.setPatrolEndTime(null);
                }
            }
        }
        cursor.close();

        return patrolBeatActual;
    }

    public boolean insertPatrolBeatActualUpload(PatrolBeatActualUpload mPatrolBeatActual) {

        ContentValues patrolBeatActualValues = new ContentValues();

        patrolBeatActualValues.put("BeatID", mPatrolBeatActual.getBeatId());
        patrolBeatActualValues.put("PatrolNumber", mPatrolBeatActual.getPatrolNumber());
        patrolBeatActualValues.put("EnforcementZoneID", mPatrolBeatActual.getZoneId());
        patrolBeatActualValues.put("PersonID", mPatrolBeatActual.getPersonId());

        // A missing start time is replaced by the current time, so every inserted row has a start
        // time for the date-window queries.
        if (mPatrolBeatActual.getPatrolStartTime() != null) {
            patrolBeatActualValues.put("PatrolStartTime", TimeHelper.toString(mPatrolBeatActual.getPatrolStartTime()));
        } else {
            patrolBeatActualValues.put("PatrolStartTime", TimeHelper.nowToShortTimeString());
        }
        // When there is no end time, PatrolEndTime is not written, so the new row gets the column
        // default.
        if (mPatrolBeatActual.getPatrolEndTime() != null) {
            patrolBeatActualValues.put("PatrolEndTime", TimeHelper.toString(mPatrolBeatActual.getPatrolEndTime()));
        }
        patrolBeatActualValues.put("IsComplete", mPatrolBeatActual.getIsComplete());
        // ChangeState is cleared on every insert and update.
        patrolBeatActualValues.putNull("ChangeState");
        patrolBeatActualValues.put("TimeStamp", TimeHelper.nowToShortTimeString());

        long id = getDatabaseHelper().insert("PatrolBeatActualForUpload", patrolBeatActualValues);

        // The returned row id is written back whether or not the insert succeeded. Only a positive
        // id counts as success.
        mPatrolBeatActual.setActualId(id);

        return id > 0;
    }

    public boolean updatePatrolBeatActualUpload(PatrolBeatActualUpload mPatrolBeatActual) {

        ContentValues patrolBeatActualValues = new ContentValues();
        patrolBeatActualValues.put("BeatID", mPatrolBeatActual.getBeatId());
        patrolBeatActualValues.put("PatrolNumber", mPatrolBeatActual.getPatrolNumber());
        patrolBeatActualValues.put("EnforcementZoneID", mPatrolBeatActual.getZoneId());
        patrolBeatActualValues.put("PersonID", mPatrolBeatActual.getPersonId());
        patrolBeatActualValues.put("PatrolStartTime", TimeHelper.toString(mPatrolBeatActual.getPatrolStartTime()));
        // When there is no end time, the column is left out, so an end time already stored in the
        // row stays unchanged.
        if (mPatrolBeatActual.getPatrolEndTime() != null) {
            patrolBeatActualValues.put("PatrolEndTime", TimeHelper.toString(mPatrolBeatActual.getPatrolEndTime()));
        }
        patrolBeatActualValues.put("IsComplete", mPatrolBeatActual.getIsComplete());
        patrolBeatActualValues.putNull("ChangeState");
        patrolBeatActualValues.put("TimeStamp", TimeHelper.nowToShortTimeString());

        long id = getDatabaseHelper().update("PatrolBeatActualForUpload",
                patrolBeatActualValues, "PatrolBeatActualID" + "=?",
                new String[]{String.valueOf(mPatrolBeatActual.getActualId())});

        // Succeeds only if at least one row had this PatrolBeatActualID.
        return id > 0;
    }

    public boolean patrolBeatActualActive(int beatId, int enforcementZoneId, long personId) {
        // Uses today's short date string as currDate.
        return patrolBeatActualActive(beatId, enforcementZoneId, personId, TimeHelper.nowToShortDateString());
    }

    public boolean patrolBeatActualActive(int beatId, int enforcementZoneId, long personId, String currDate) {
        String whereCondition = " " +
                "BeatId = ? AND " +
                "EnforcementZoneID = ? AND " +
                "PersonID = ? AND " +
                "IsComplete" + "=0 AND (" +
                "PatrolStartTime >= date(?, '-1 days') " +
                " AND " +
                "PatrolStartTime <= date('now','localtime', '1 day')" +
                ") ";

        String[] selectionArgs = new String[]{String.valueOf(beatId), String.valueOf(enforcementZoneId), String.valueOf(personId), currDate};

        return getDatabaseHelper().getCount("PatrolBeatActualForUpload", whereCondition, selectionArgs) > 0;
    }

    public String getLatestPatrolNumber(int zoneId, long personId) {
        String selectQuery = "SELECT PatrolNumber" +
                " FROM PatrolBeatActualForUpload" +
                "  WHERE EnforcementZoneID = ? AND " +
                "PersonID = ? " +
                "ORDER BY PatrolStartTime DESC " +
                "LIMIT 1";

        Cursor cursor = getDatabaseHelper().getRawQuery(selectQuery, new String[]{String.valueOf(zoneId), String.valueOf(personId)});

        String patrolNumber = null;

        if (cursor.moveToFirst()) {
            patrolNumber = SQLiteHelper.getString(cursor, "PatrolNumber", null);
        }
        cursor.close();

        return patrolNumber;
    }

    public PasswordPolicy getPasswordPolicy(int policyId) {
        Cursor cursor = null;
        PasswordPolicy passwordPolicy = null;
        try {
            // The policy id is appended as an int. Returns null when no policy has this id or when
            // the read fails.
            cursor = databaseHelper.getFiltered("PasswordPolicy", DataContract.passwordPoliciesProjection,
                    "PolicyID" + "=" + policyId);

            if (cursor.moveToFirst()) {

                String policyName = SQLiteHelper.getString(cursor, "PolicyName", "");
                // A null MinPasswordLength or MaxPasswordLength is returned as -1.
                int minPasswordLength = SQLiteHelper.getInt(cursor, "MinPasswordLength", -1);
                int maxPasswordLength = SQLiteHelper.getInt(cursor, "MaxPasswordLength", -1);

                passwordPolicy = new PasswordPolicy();
                passwordPolicy.setPolicyId(policyId);
                passwordPolicy.setPolicyName(policyName);
                passwordPolicy.setMinLength(minPasswordLength);
                passwordPolicy.setMaxLength(maxPasswordLength);


            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return passwordPolicy;
    }

}
