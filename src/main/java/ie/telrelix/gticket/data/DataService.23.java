package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.WristBandFound;
import ie.telrelix.models.Vehicle;
import ie.telrelix.models.generic.DuoListViewItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	/**
	 * Reads people, person statuses and vehicles through one shared database helper. When nothing
	 * matches, each lookup returns its own "not found" value (0, -1, "", or null), and every
	 * query's exceptions are caught here rather than passed to the caller.
	 */
	public class DataService {
		private static DatabaseHelper databaseHelper;
		private static final Logger logger = LoggerFactory.getLogger(DataService.class);

		/**
		 * Matches the status name without regard to case, because both sides are upper-cased.
		 * Returns 0 when no status for the organisation has that name.
		 */
		public int getPersonStatusId(String statusName, int organisationId){
			Cursor cursor = null;
			int statusId = 0;
			String[] args = {String.valueOf(organisationId), statusName.toUpperCase()};
			try{
				String stmt = "SELECT StatusID FROM PersonStatus WHERE OrganisationID = ? AND UPPER(StatusName) = ? LIMIT 1";
				cursor = getDatabaseHelper().getRawQuery(stmt,args);
				if (cursor.moveToNext()){
					statusId = cursor.getInt(cursor.getColumnIndex("StatusID"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				cursor.close();
			}
			return statusId;
		}

			/**
			 * The last name is matched as a substring, so "mit" also finds "Smith". Only the first
			 * row's PersonID is returned, or 0 when no row matches.
			 */
			public long getPersonId(String lastName){
			Cursor cursor = null;
			long personId = 0;
			try{
				String[] args = {"%"+lastName+"%"};
				String stmt = "SELECT PersonID FROM Person WHERE LastName LIKE ?";
				cursor = getDatabaseHelper().getRawQuery(stmt,args);
				if (cursor.moveToNext()){
					personId = cursor.getLong(cursor.getColumnIndex("PersonID"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			return personId;
		}

		/**
		 * Returns the LastName of the first person whose last name contains the filter, or "" when
		 * none does.
		 */
		public String getWristBandId(String lastName){
			Cursor cursor = null;
			String wristBandId = "";
			try{
				String[] args = {"%"+lastName+"%"};
				String stmt = "SELECT LastName FROM Person WHERE LastName LIKE ?";
				cursor = getDatabaseHelper().getRawQuery(stmt,args);
				if (cursor.moveToNext()){
					wristBandId = cursor.getString(cursor.getColumnIndex("LastName"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			return wristBandId;
		}

		/**
		 * Returns null when no row matches, unlike the other lookups here, which return a non-null
		 * value.
		 */
		public String getPersonStatusName(int statusId, int organisationId) {
			Cursor cursor = null;
			String statusName = null;
			try {
				String[] args = {String.valueOf(organisationId), String.valueOf(statusId)};
				String stmt = "SELECT StatusName FROM PersonStatus WHERE OrganisationID = ? AND StatusID = ? LIMIT 1";

				cursor = getDatabaseHelper().getRawQuery(stmt, args);

				if (cursor.moveToNext()) {
					statusName = SQLiteHelper.getString(cursor, "StatusName", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			return statusName;
		}

		/**
		 * Maps the current cursor row into a Vehicle. Missing ID columns become -1. A missing
		 * DateAdded stays null, while a missing DateModified becomes the current time.
		 */
		private Vehicle getVehicle(Cursor cursor){
			Vehicle vehicle = new Vehicle();
			long vehicleId = -1;
			int vehicleTypeId = -1;
			String plateNumber = "";
			int makeId = -1;
			int modelId = -1;
			int colourId = -1;
			Timestamp dateAdded = null;
			Timestamp dateModified = null;
			long version = 0;

			vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
			vehicleTypeId = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
			plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
			makeId = SQLiteHelper.getInt(cursor, "MakeID", -1);
			modelId = SQLiteHelper.getInt(cursor, "ModelID", -1);
			colourId = SQLiteHelper.getInt(cursor, "ColourID", -1);
			dateAdded =  SQLiteHelper.getTimestamp(cursor, "DateAdded", SQLiteHelper.DateTimeDefault.NULL);
			dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
			SQLiteHelper.getString(cursor, "XmlParams", "");
			version = SQLiteHelper.getLong(cursor, "Version", 0);

			vehicle.setVehicleID(vehicleId);
			vehicle.setVehicleTypeID(vehicleTypeId);
			vehicle.setPlateNumber(plateNumber);
			vehicle.setMakeID(makeId);
			vehicle.setModelID(modelId);
			vehicle.setColourID(colourId);
			vehicle.setDateAdded(dateAdded);
			vehicle.setDateModified(dateModified);
			vehicle.setVersion(version);

			return vehicle;
		}

		/**
		 * Fills only the ID, plate number and type. Every other Vehicle field keeps its default
		 * from the constructor. Returns null when no row has this ID.
		 */
		public Vehicle getVehicle(long id) {
			Cursor cursor = null;
			Vehicle vehicle = null;
			try {
				String filterClause = "VehicleID=?";
				String[] args = {String.valueOf(id)};

				cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, filterClause, args);

				if (cursor.moveToFirst()) {
					vehicle = new Vehicle();

					int typeId = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
					String xmlParams = SQLiteHelper.getString(cursor, "PlateNumber", "");

					vehicle.setVehicleID(id);
					vehicle.setPlateNumber(xmlParams);
					vehicle.setVehicleTypeID(typeId);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return vehicle;
		}

		public List<DuoListViewItem> getScheduledVehicles(int eventId, Integer locationId, final String platesOrder)
	  {
		String sqlStmt = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item1, p.PermitNumber AS Item2 ";
		// date('now','localtime') gives today's local date with no time part. That keeps schedules
		// starting from the beginning of today, not only those still to come this instant.
		sqlStmt += "FROM Vehicle v INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID AND s.VehicleID IS NOT NULL and s.PlanStart >= date('now','localtime')";
		sqlStmt += "INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID INNER JOIN Permit p ON p.PermitID = pvl.PermitID ";

		String[] args ;
		// A null location leaves the results unfiltered by location.
		if(locationId == null)
		{
		  sqlStmt += "WHERE p.EventID = ?";
		  args = new String[]{String.valueOf(eventId)};
		}
		else
		{
		  sqlStmt += "WHERE p.EventID = ? AND s.LocationId = ?";
		  args = new String[]{String.valueOf(eventId), String.valueOf(locationId)};
		}
		// The sort column is quoted as an identifier, so platesOrder cannot add SQL of its own.
		sqlStmt += " ORDER BY " + quoteIdentifier(platesOrder);

		List<DuoListViewItem> vehicles = null;
		Cursor cur = null;

		try
		{
		  cur = getDatabaseHelper().getRawQuery(sqlStmt,args);
		  if (cur.moveToFirst()) {
			  vehicles = new ArrayList<>();
			do {
			  long id = SQLiteHelper.getLong(cur, "ItemID", -1);
			  // Item1 or Item2 can be Plate Number or Vehicle Tag
			  String sItem1 = SQLiteHelper.getString(cur, "Item1", "");
			  String sItem2 = SQLiteHelper.getString(cur, "Item2", "");
			  // Only the exact value "PlateNumber" marks the items as plate-first.
			  boolean isPlate = "PlateNumber".equals(platesOrder);
			  vehicles.add(new DuoListViewItem(id, sItem1, sItem2, isPlate));
			}
			while (cur.moveToNext());
		  }
		}
		catch (Exception e)
		{
		  logger.error("Error Loading Vehicle ID : " + e.getMessage());
		}
		finally
		{
		  if (cur != null)
		  {
			cur.close();
		  }
		}

		return vehicles;
	  }

		/**
		 * Wraps each dot-separated part in double quotes and doubles any quote inside it. For
		 * example, v.PlateNumber becomes "v"."PlateNumber", and a"b becomes "a""b". The -1 limit
		 * keeps empty trailing parts, so "a." becomes "a"."".
		 */
		private static String quoteIdentifier(String name) {
			String[] parts = name.split("\\.", -1);
			StringBuilder quoted = new StringBuilder();
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					quoted.append('.');
				}
				quoted.append('"').append(parts[i].replace("\"", "\"\"")).append('"');
			}
			return quoted.toString();
		}

		/**
		 * Returns matches with the highest last name first, or null when none match.
		 */
		public List<WristBandFound> getWristBandList(String strFilter, String special)
		{
			String sqlStmt = "SELECT DISTINCT PersonID, LastName FROM Person ";

			sqlStmt += " WHERE LastName LIKE ? ORDER BY LastName DESC";
			String[] args = { "%"+ strFilter + "%" };

			List<WristBandFound> wristBandList = null;
			Cursor cur = null;

			try
			{
				cur = getDatabaseHelper().getRawQuery(sqlStmt,args);
				if (cur.moveToFirst()) {
					wristBandList = new ArrayList<>();
					do {
						long id = SQLiteHelper.getLong(cur, "PersonID", -1);
						String code = SQLiteHelper.getString(cur, "LastName", "");
						wristBandList.add(new WristBandFound(id, code));
					}
					while (cur.moveToNext());
				}
			}
			catch (Exception e)
			{
				logger.error("Error Loading Vehicle ID : " + e.getMessage());
			}
			finally
			{
				if (cur != null)
				{
					cur.close();
				}
			}

			return wristBandList;
		}

		public List<DuoListViewItem> getVehicleListByCriteria(int eventId, String strFilter, String criteria)
	  {
	    String sqlStmt;
	    // The criteria is compared without regard to case. For NAME and PHONE the second item is
	    // the owner's last name; otherwise it is the permit number.
	    if (criteria.toUpperCase().equals("PHONE") || criteria.toUpperCase().equals("NAME"))
	    {
	      sqlStmt = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item1, ";
	      sqlStmt += " o.LastName AS Item2 ";
	    }
	    else
	    {
	      sqlStmt = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item1, ";
	      sqlStmt += " p.PermitNumber AS Item2 ";
	    }
	    sqlStmt += "FROM Vehicle v INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID ";
	    sqlStmt += "INNER JOIN Permit p ON pvl.PermitID = p.PermitID ";
	    // Because this is an outer join, vehicles with no owner still appear for PLATE and PERMIT.
	    // For NAME and PHONE their NULL owner columns never match the LIKE.
	    sqlStmt += "LEFT OUTER JOIN PermitOwner o ON p.PermitID = o.PermitID ";
	    sqlStmt += "WHERE p.EventID = ? AND ";

	    String orderByClause ;
	    String critField ;
	    String[] args ;

	    switch (criteria.toUpperCase())
	    {
	      case "NAME": // Last Name of Permit Owner
	        orderByClause = "ORDER BY v.PlateNumber";
	        critField = "o.LastName";
	        args = new String[]{String.valueOf(eventId), "%" + strFilter + "%"};
	        break;
	      case "PHONE":
	        orderByClause = "ORDER BY v.PlateNumber";
	        critField = "o.PhoneNumber";
	        // Phone numbers are matched on their ending, plates on their beginning, and names and
	        // permits anywhere in the value.
	        args = new String[]{String.valueOf(eventId), "%" + strFilter};
	        break;
	      case "PLATE":
	        orderByClause = "ORDER BY v.PlateNumber";
	        critField = "v.PlateNumber";
	        args = new String[]{String.valueOf(eventId), strFilter + "%"};
	        break;
	      case "PERMIT":
	        orderByClause = "ORDER BY p.PermitNumber";
	        critField = "p.PermitNumber";
	        args = new String[]{String.valueOf(eventId), "%" + strFilter + "%"};
	        break;
	      default:
	        orderByClause = "";
	        critField = "";
	        args = null;
	        break;
	    }

	    // an unknown criteria leaves the statement without a condition
	    if (args != null)
	    {
	      sqlStmt += critField + " LIKE ?";
	      sqlStmt += " " + orderByClause;
	    }

	    List<DuoListViewItem> vehicles = null;
	    Cursor cur = null;

	    try
	    {
	      cur = getDatabaseHelper().getRawQuery(sqlStmt,args);

	      if(cur.moveToFirst())
	      {
	        vehicles = new ArrayList<>();
	        do
	        {
	          long id = SQLiteHelper.getLong(cur, "ItemID", -1);
	          // Item1 or Item2 can be Plate Number or Vehicle Tag
	          String sItem1 = SQLiteHelper.getString(cur, "Item1", "");
	          String sItem2 = SQLiteHelper.getString(cur, "Item2", "");
	          boolean isPlate = criteria.equalsIgnoreCase("PLATE");
	          vehicles.add(new DuoListViewItem(id, sItem1, sItem2, isPlate));
	        }
	        while (cur.moveToNext());

	      }
	    }
	    catch (Exception e)
	    {
	      logger.error("Error Loading Vehicle ID : " + e.getMessage());
		}
	    finally
	    {
	      if (cur != null)
	      {
	        cur.close();
	      }
	    }

	    return vehicles;
	  }

		public void insertSelfiePhoto(byte[] photograph)
		{
			try {
				String nowTime = TimeHelper.getString(new Date());
				// The key is fetched before the row is built, so the insert uses it as the new
				// HHUPhotoID.
				long newPK = databaseHelper.getPrimaryKey("HHUPhotoForUpload");
				System.out.println("Insert Into SelfiePhoto:");

				ContentValues values = new ContentValues();
				values.put("HHUPhotoID", Long.valueOf(newPK));
				values.put("HHID", PreferencesHelper.getHandheldID());
				values.put("Photograph", photograph);
				values.put("PersonID", Long.valueOf(PreferencesHelper.getUserID()));
				// Timestamp and DateModified share one formatted time, so they are always equal on
				// insert.
				values.put("Timestamp", nowTime);
				values.put("DateModified", nowTime);
				databaseHelper.insert("HHUPhotoForUpload", values);
			}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		public Vehicle getVehicle(String plateNumber) {
			Cursor cursor = null;
			Vehicle vehicle = null;
			// The Java side removes all whitespace, but the SQL side strips only spaces. So "ab 12
			// c" and "AB12C" both match a stored "AB 12 C".
			String normalizedPlate = plateNumber.replaceAll("\\s+","").toUpperCase();
			try {
				String stmt = "SELECT [VehicleID],[VehicleTypeID],PlateNumber,[MakeID]" +
					",[ModelID]" +
					",[ColourID]" +
					",[DateAdded]" +
					",[XmlParams]" +
					",[Version]" +
					",[DateModified]" +
					" FROM [Vehicle] WHERE UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)";

				String[] args = {normalizedPlate};
				cursor = getDatabaseHelper().getRawQuery(stmt,args);
				if (cursor.moveToFirst()) {
					vehicle = getVehicle(cursor);
				}
			} catch (Exception e) {
				logger.error("Error Getting Vehicle by Plate Number + " + plateNumber + " : " + e.getMessage());
			} finally {
				if(cursor != null){
					cursor.close();
				}
			}
			return vehicle;
		}

		/**
		 * Unlike getVehicle(String), this needs an exact plate match, with the same case and
		 * spacing. Returns -1 when no vehicle matches.
		 */
		public long getVehicleIdByPlateNumber(String plateNumber){
			Cursor cur = null;
			long id = -1;
			try {
				String stmt = "SELECT [VehicleID]" +
					" FROM Vehicle WHERE PlateNumber = ? LIMIT 1";

				String[] args = {plateNumber};
				cur = getDatabaseHelper().getRawQuery(stmt,args);
				if (cur.moveToFirst()) {
					id = SQLiteHelper.getLong(cur, "VehicleID", -1);
				}
			} catch (Exception e) {
				logger.error("Error Loading Vehicle ID : " + e.getMessage());
			} finally {
				if (cur != null)
				{
					cur.close();
				}
			}

			return id;

		}

	}
