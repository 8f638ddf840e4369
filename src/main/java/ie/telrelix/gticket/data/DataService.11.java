package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.Make;
import ie.telrelix.models.Model;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.liveqa.QAType;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the app's local SQLite tables through one static DatabaseHelper shared by every
 * instance. Lookups return null, or an empty list, when no row matches.
 */
public class DataService
{
	private static DatabaseHelper databaseHelper;
	private static final Logger logger = LoggerFactory.getLogger(DataService.class);

	public PersonOperation getPersonOperation(String operationName)
	{
		Cursor pOpsCursor = null;
		PersonOperation personOperation = null;

		try
		{
			// String.valueOf on a null name yields the text "null", so a null operationName is
			// matched literally rather than failing.
			String[] whereArgs = {String.valueOf(operationName)};
			pOpsCursor = getDatabaseHelper().getFiltered("PersonOperationList", DataContract.personOperationListProjection,
				"OperationName=?", whereArgs);

			// Only the first matching row is used. The result stays null when nothing matches or
			// when the query throws. Columns missing from the row fall back to -1.
			if (pOpsCursor.moveToFirst())
			{
				int operationID = SQLiteHelper.getInt(pOpsCursor, "OperationID", -1);
				int operationTypeID = SQLiteHelper.getInt(pOpsCursor, "OperationTypeID", -1);
				int organisationID = SQLiteHelper.getInt(pOpsCursor,"OrganisationID", -1);

				personOperation = new PersonOperation();
				personOperation.setOperationId(operationID);
				personOperation.setOperationName(operationName);
				personOperation.setOperationTypeId(operationTypeID);
				personOperation.setOrganisationId(organisationID);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage());
		}
		finally
		{
			// The cursor is closed on every path, whether the lookup found a row or threw.
			if (pOpsCursor != null) // close opened cursor manually when using query
				pOpsCursor.close();
		}

		return personOperation;
	}

    public PersonOperation getPersonOperation(String operationName, int organisationId)
    {
        Cursor pOpsCursor = null;
        PersonOperation personOperation = null;
		// The organisation id is an int concatenated into the clause, so it needs no quoting. The
		// name stays a bound argument.
		String whereClause = "OrganisationID=" + organisationId + " AND " +  "OperationName=?";
		String[] whereArgs = {String.valueOf(operationName)};

        try
        {
            pOpsCursor = getDatabaseHelper().getFiltered("PersonOperationList", DataContract.personOperationListProjection,
                    whereClause, whereArgs);
            // The returned organisation id is the caller's value, not one read from the row.
            if (pOpsCursor.moveToFirst())
            {
                int operationID = SQLiteHelper.getInt(pOpsCursor, "OperationID", -1);
                int operationTypeID = SQLiteHelper.getInt(pOpsCursor, "OperationTypeID", -1);

                personOperation = new PersonOperation();
                personOperation.setOperationId(operationID);
                personOperation.setOperationName(operationName);
                personOperation.setOperationTypeId(operationTypeID);
                personOperation.setOrganisationId(organisationId);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
        finally
        {
            if (pOpsCursor != null) // close opened cursor manually when using query
                pOpsCursor.close();
        }

        return personOperation;
    }

	public List<Make> getMakes(int organisationId)
	{
        List<Make> makeList = new ArrayList<>();
        Make make;
		Cursor makesCursor = getDatabaseHelper().getFilteredOrdered("Make", DataContract.makesProjection, "int_OrganisationID = 2", "nv_MakeName");

		if (makesCursor.moveToFirst())
		{
			do
			{
				int makeID = makesCursor.getInt(makesCursor.getColumnIndex("int_MakeID"));
				String makeName = makesCursor.getString(makesCursor.getColumnIndex("nv_MakeName"));
				make = new Make(makeID, makeName);
				makeList.add(make);
			}
			while(makesCursor.moveToNext());
		}

        logger.info("DataService: Fetched all makes for organisation ID: " + organisationId);
        makesCursor.close();
		return makeList;
	}


    public List<Model> getModels()
    {
        List<Model> modelList = new ArrayList<>();
        Model model;
		Cursor mCursor = getDatabaseHelper().getOrdered("tbl_Model", DataContract.modelsProjection, "nv_ModelName");

		if (mCursor.moveToFirst())
		{
			do
			{
                int modelID = mCursor.getInt(mCursor.getColumnIndex("int_ModelID"));
                String modelName = mCursor.getString(mCursor.getColumnIndex("nv_ModelName"));
                model = new Model(modelID, modelName);
                modelList.add(model);
			}
			while(mCursor.moveToNext());
		}

        logger.info("Fetched all models");
        mCursor.close();
		return modelList;
	}

    /**
     * makeId is an int concatenated into the filter. Models come back sorted by name and each
     * carries that make id.
     */
    public List<Model> getModels(int makeId)
    {
        List<Model> modelList = new ArrayList<>();
        Model model;
		String where = "int_MakeID=" + makeId;

        Cursor mCursor = getDatabaseHelper().getFilteredOrdered("tbl_Model", DataContract.modelsProjection, where, "nv_ModelName");

        if (mCursor.moveToFirst())
        {
            do
            {
                int modelID = SQLiteHelper.getInt(mCursor,"int_ModelID", 1);
                String modelName = SQLiteHelper.getString(mCursor,"nv_ModelName", "");
                model = new Model(modelID, modelName, makeId);
                modelList.add(model);
            }
            while(mCursor.moveToNext());
        }

        logger.debug("Fetched all models for Make = " + makeId);
        mCursor.close();
        return modelList;
    }
	
	/**
	 * Any exception is printed and the rows read so far are returned.
	 */
	public List<Organisation> getOrganisations()
	{
		List<Organisation> orgList = new ArrayList<>();
        Organisation organisation = null;

		Cursor cursor = getDatabaseHelper().getAll("Organisation", DataContract.organisationsProjection);

		try
		{
			if(cursor.moveToFirst())
			{
				do
				{
					int id = SQLiteHelper.getInt(cursor,"OrganisationID", 2);
					String organisationName = SQLiteHelper.getString(cursor,"OrganisationName", "");

					organisation = new Organisation(id, organisationName);
					orgList.add(organisation);
				}while(cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}

		return orgList;
	}

	public Organisation getOrganisation(int organisationId)
    {
        Organisation organisation = null;
        Cursor cursor = null;

		try
		{
            String[] whereArgs = {String.valueOf(organisationId)};
            cursor = getDatabaseHelper().getFiltered("Organisation", DataContract.organisationsProjection, "OrganisationID=?", whereArgs);

			// The result stays null when the id has no row or the query throws. The returned
			// organisation keeps the caller's id.
			if(cursor.moveToFirst())
			{
				String orgName = SQLiteHelper.getString(cursor, "OrganisationName", "");
				organisation = new Organisation(organisationId, orgName);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
            logger.error(ex.getMessage());
		}
		finally
		{
			if(cursor != null)
                cursor.close();
		}

        return organisation;
    }

    /**
     * A ParseException from the time helpers is thrown to the caller, not caught here.
     */
    public List<Observation> getObservations(int attendantID) throws ParseException
    {
        List<Observation> obsList = new ArrayList<>();
		String[] whereArgs = {String.valueOf(attendantID), "OBSERVED"};
		// The one-hour window compares text. dt_DateAndTimeInserted must be stored in local time
		// as "YYYY-MM-DD HH:MM:SS", the format datetime() returns, or the comparison misorders
		// rows. The second bound argument matches the literal "OBSERVED" in
		// nv_UpLoadedTicketNumber.
		String where = "int_OrganisationID" + "=?" + " AND "
				+ "nv_UpLoadedTicketNumber" + "=? "
				+ " AND " + "dt_DateAndTimeInserted"
				+ " > datetime('now','localtime','-1 hours')";

		Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection, where, whereArgs);

        long currentTimeDifference = 0;
		if(cursor.moveToFirst())
		{
			do
			{
                String currentTime = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "0");
                currentTimeDifference = TimeHelper.getCurrentTimeDifference(currentTime);

                String uploadId = SQLiteHelper.getString(cursor, "nv_UploadedID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");

                // 10 * 60 * 1000 is 600000 ms, ten minutes. The value passed is ten minutes plus
                // the negated time difference. For example, a difference of 240000 gives 360000.
                Observation obs = new Observation(uploadId, plateNumber, (-currentTimeDifference) + (10 * 60 * 1000));
                obsList.add(obs);
			}
			while(cursor.moveToNext());
		}

        logger.debug("Fetched observations from TicketToUpload table");
		cursor.close();
		return obsList;
	}
    
    public Observation getObservationByUploadedID(String uploadedID) throws ParseException
    {
        Observation observation = null; 
		String where = "nv_UploadedID" + "=?";
		String[] whereArgs = {String.valueOf(uploadedID)};
        Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection, where, whereArgs);

		// Returns null when no row has this upload id.
		if(cursor.moveToFirst())
		{
            String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            String location = SQLiteHelper.getString(cursor, "nv_Location", "");
            String contraventionName = SQLiteHelper.getString(cursor, "nv_ContraventionName", "");
            String timeInserted = SQLiteHelper.getString(cursor, "dt_DateAndTimeInserted", "");
            String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "");
            String observationEnd = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime", "");

			observation = new Observation(uploadedID, plateNumber,timeInserted, TimeHelper.getTimeStamp(observationStart), TimeHelper.getTimeStamp(observationEnd), location, contraventionName);

		}

        logger.debug("Fetched observation with ID=" + uploadedID);
		cursor.close();
		return observation;
    }

	public long getObservationCount(int attendantID)
	{
		String[] whereArgs = {String.valueOf(attendantID), "OBSERVED"};
		// This filter must stay identical to the one in getObservations, so that the count equals
		// the size of that list.
		String where = "int_OrganisationID" + "=?" + " AND "
				+ "nv_UpLoadedTicketNumber" + "=?" 
                + " AND " + "dt_DateAndTimeInserted"
                + " > datetime('now','localtime', '-1 hours')";

		// Returns only the number of rows, without reading them.
		return DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "TicketsToUpload", where, whereArgs);
	}

	public List<Observation> getObservationLocations(int attendantID)
	{
		List<Observation> locList = new ArrayList<>();
        String[] whereArgs = {String.valueOf(attendantID)};
        // The inner join leaves out observations that have no matching tbl_GeoCode row. Both the
        // id and the attendant must match.
        String query = "SELECT t.nv_RegNum, "
                     + "geo.nv_ObjectID, "
                     + "geo.float_Lat, "
                     + "geo.float_Long, "
                     + "geo.dt_DateTimeCaptured "
                     
                     + "FROM TicketsToUpload t "
                     + "INNER JOIN tbl_GeoCode geo "
                     + "ON t.nv_UploadedID = "
                     + "geo.nv_ObjectID "
                     
                     + "AND t.int_AttendantID  = "
                     + "geo.int_AttendantID "
                     
                     + "WHERE int_OrganisationID=? "
                     + "AND dt_DateAndTimeInserted "
                     + "> datetime('now','localtime', '-1 hours')";

		Cursor cursor = getDatabaseHelper().getRawQuery(query, whereArgs);

		if(cursor.moveToFirst())
		{
			do
			{
                String uploadId = SQLiteHelper.getString(cursor, "nv_ObjectID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
                float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0.0f);
                float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0.0f);
                String timeCaptured = SQLiteHelper.getString(cursor, "dt_DateTimeCaptured", "2000-01-01 00:00:00");

                Observation loc = new Observation(uploadId, plateNumber, timeCaptured, latitude, longitude);
                locList.add(loc);
			}
			while(cursor.moveToNext());
		}

        logger.info("Fetched geo-coordinates of recent observations");
		cursor.close();
		return locList;
	}

	public Observation getObservationLocation(String uploadId) throws ParseException
	{
        String[] whereArgs = {uploadId};
        // Never returns null. When no row matches, only the upload id is set on the returned
        // observation.
        Observation observationLocation =  new Observation(uploadId);

        // Query to determine location and start and end times of observation
         String query =  "SELECT t.nv_RegNum, "
                      + "t.dt_ObsStartDateTime, "
                      + "t.dt_ObsEndDateTime, "
                      + "geo.nv_ObjectID, "
                      + "geo.float_Lat, "
                      + "geo.float_Long, "
                      + "geo.dt_DateTimeCaptured "

                      + "FROM TicketsToUpload t "
                      + "LEFT OUTER JOIN tbl_GeoCode geo "
                      + "ON t.nv_UploadedID = "
                      + "geo.nv_ObjectID "

                      + "AND t.int_AttendantID  = "
                      + "geo.int_AttendantID "

                      + "WHERE nv_ObjectID=? "
                      + "LIMIT 1";

		Cursor cursor = getDatabaseHelper().getRawQuery(query, whereArgs);

		if(cursor.moveToFirst())
		{
            String plateNum = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0.0f);
            float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0.0f);
            // Missing start or end times fall back to "2000-01-01 00:00:00" before parsing, so
            // getTimeStamp always receives a dated string.
            String startTime = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "2000-01-01 00:00:00");
            String endTime = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime", "2000-01-01 00:00:00");

            observationLocation.setPlateNumber(plateNum);
            observationLocation.setLatitude(latitude);
            observationLocation.setLongitude(longitude);
            observationLocation.setObservationStart(TimeHelper.getTimeStamp(startTime));
            observationLocation.setObservationEnd(TimeHelper.getTimeStamp(endTime));
		}

        logger.info("Fetched the details and location of Observation: " + uploadId);
		cursor.close();
		return observationLocation;
	}

	public List<QAType> getQATypes(int eventID)
    {
		List<QAType> qaTypeList = new ArrayList<QAType>();
		String[] args = {String.valueOf(eventID)};
		// Types are ordered by OrderNo, and ties are broken alphabetically by TypeName.
		String query =  "SELECT * FROM QAType "
		             +  "WHERE EventID = ? "
		             +  "ORDER BY [OrderNo] ASC, [TypeName] ASC ";
		Cursor cursor = null;
		// On any error the list gathered so far is returned and the exception is only printed.
		try
		{
			cursor = getDatabaseHelper().getRawQuery(query, args);
			if(cursor.moveToFirst())
			{
				do
				{
					int typeID = SQLiteHelper.getInt(cursor, "QATypeID", 0);
					String typeName = SQLiteHelper.getString(cursor, "TypeName", "");

					qaTypeList.add(new QAType(typeID, typeName));
				}
				while(cursor.moveToNext());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return qaTypeList;
	}

	public List<QAType> getQATypes()
	{
		List<QAType> qaTypeList = new ArrayList<>();
            String query =  "SELECT * FROM QAType "
                         + "ORDER BY [OrderNo] ASC, [TypeName] ASC ";
		Cursor cursor = null;
		try
		{
			// Uses the static field directly rather than getDatabaseHelper().
			cursor = databaseHelper.getRawQuery(query, null);
			if(cursor.moveToFirst())
			{
				do
				{
					int typeID = SQLiteHelper.getInt(cursor, "QATypeID", 0);
					String typeName = SQLiteHelper.getString(cursor, "TypeName", "");

					qaTypeList.add(new QAType(typeID, typeName));
				}
				while(cursor.moveToNext());
			}
			// The "Choose......." entry is always appended after the sorted rows, even when the
			// table is empty. It is skipped only if the query throws.
			qaTypeList.add(new QAType(100, "Choose......."));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return qaTypeList;
	}

	public long insertNewQA(int qaStatusID, Double latitude, Double longitude, float accuracy, String notes,
	                        boolean clear, int eventID, int zoneID)
	{
		// Returns the new QA row's key, or -1 when any step throws.
		long id = -1;
		try
		{
			AppUser appUser = GApplication.getCurrentUser();
			String timestamp = TimeHelper.getString(new Date());
            ContentValues values = new ContentValues();

			// The key is taken from the helper before the insert, and that key, not an insert
			// result, is what gets returned. QA photos must use it as their QAID.
			id = databaseHelper.getPrimaryKey("QA");

           values.put("QAID", id);
           values.put("QAStatusID", qaStatusID);
           values.put("Latitude", latitude);
           values.put("Longitude", longitude);
           values.put("Accuracy", accuracy);
           // A null current user makes this call throw, which ends in the -1 result.
           values.put("PersonID", Long.valueOf(appUser.getUserId()));
           values.put("Notes", notes);
           values.put("EventID", eventID);
           values.put("ZoneID", zoneID);
           values.put("TimeStamp", timestamp);
           // TimeStamp and DateChecked share one formatted string, so a new row always carries
           // equal values.
           values.put("DateChecked", timestamp);

			databaseHelper.insert("QA", values);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			id = -1;
		}
		return id;
	}

	public void uploadLocationPhoto(int locationID, List<Bitmap> photoList)
	{
		try
		{
			System.out.println("In Data Service Photo: " + photoList.size());
			// Each photo gets its own primary key and timestamp. If one insert throws, the loop
			// stops and the rows already inserted remain.
			for(int i = 0; i < photoList.size(); i++)
			{
				ContentValues values = new ContentValues();
				values.put("LocationPhotoID", databaseHelper.getPrimaryKey("LocationPhoto"));
				values.put("LocationID", locationID);
				values.put("Photo", BitmapHelper.convertImageToByteArray(photoList.get(i)));
				values.put("TimeStamp", TimeHelper.getString(new Date()));
				databaseHelper.insert("LocationPhoto", values);
			}
			// One upload request covers all photos and is made only after every insert has
			// succeeded. It is not reached when an insert throws.
			ReplicationManager.getInstance().requestUpload("LocationPhoto");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void uploadQaCheckPhoto(Bitmap photo, long dbPrimaryKey)
	{
		try
		{
			ContentValues values = new ContentValues();
			// The QAID links this photo to the row whose key insertNewQA returned.
			values.put("PhotoID", databaseHelper.getPrimaryKey("QAPhoto"));
			values.put("QAID", dbPrimaryKey);
			values.put("Photo", BitmapHelper.convertToByteArray(photo, 50));
			values.put("TimeStamp", TimeHelper.getString(new Date()));

			databaseHelper.insert("QAPhoto", values);
			logger.debug("QAPhoto inserted in database");
		}
		catch(Exception ex)
		{
			// Failures are only logged and not passed back to the caller.
			logger.error("QAPhoto insert error");
		}
	}

    public boolean uploadQaCheckPhotos(List<Bitmap> photoList, long dbPrimaryKey)
    {
        boolean result = true;
        try
        {
            for (int i = 0; i < photoList.size(); i++)
            {
				uploadQaCheckPhoto(photoList.get(i), dbPrimaryKey);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            result = false;
            logger.error("Error inserting QAPhoto in Bulk");
        }

        return result;
    }

	public List<Bitmap> getLiveQaPhotos(long primaryKey)
	{
		List<Bitmap> photoList = new ArrayList<>();
		Cursor cursor = null;
		try
		{
			// primaryKey is a long, so concatenating it still yields a valid numeric comparison.
			cursor = databaseHelper.getFiltered("QAPhoto", DataContract.qaPhotoprojection, "QAID" + "=" + primaryKey);
			if (cursor.moveToFirst())
			{
				do
				{
					photoList.add(SQLiteHelper.getBitmap(cursor, "Photo"));
				} while (cursor.moveToNext());
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) cursor.close();
		}

		return photoList;
	}
}
