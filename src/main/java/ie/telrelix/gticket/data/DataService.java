package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AlarmType;
import ie.telrelix.gticket.models.InspectionCheckList;
import ie.telrelix.gticket.models.corebean.GTAppsDataUsage;
import ie.telrelix.gticket.models.corebean.GTAppsUpdate;
import ie.telrelix.gticket.models.corebean.GTBatteryUpdate;
import ie.telrelix.gticket.models.corebean.GTGeneralUpdate;
import ie.telrelix.gticket.models.corebean.GTLocationUpdate;
import ie.telrelix.gticket.models.corebean.GTMovementUpdate;
import ie.telrelix.gticket.models.corebean.GTNetworkUpdate;
import ie.telrelix.gticket.models.corebean.GTWiFiSignalUpdate;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data access over one static DatabaseHelper that every instance shares. Opening, closing and lazy
 * reopening all go through that single field.
 */
public class DataService {

	public static final int NO_DATA = -1;
	private static final String UKNOWN_STRING = "UNKNOWN";
	private static final Logger logger = LoggerFactory.getLogger(DataService.class);
	private static final String CURRENT_DATE_FILTER =
			" AND StartDate <= datetime(date('now'), time('23:59:59')) " +
					"AND EndDate >= datetime(date('now'), time('00:00:00'))";

	/**
	 * Null until the constructor or getDatabaseHelper opens it, and reset to null by
	 * closeDatabase. The Insert and get methods below read this field directly, so an instance
	 * must be constructed first or they throw, and the insert methods then drop the record
	 * silently.
	 */
	private static DatabaseHelper databaseHelper;

	/**
	 * Opens the shared helper only if none exists yet. If opening throws, the error is logged and
	 * the field stays null, so the next getDatabaseHelper call retries with the application
	 * context.
	 */
	public DataService(Context appContext) {

		try {
			if (databaseHelper == null) {
				databaseHelper = DatabaseHelper.getInstance(appContext);
				logger.info("GTicketDataSource has been instantiated");
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
			logger.error("the database cannot be opened. ", e);
		}
	}

	/**
	 * Returns 0 whenever the lookup throws, including when no helper could be opened, so 0 stands
	 * for an unavailable id.
	 */
	public static int getDeviceDatabaseID() {
		try {
			return getDatabaseHelper().getDeviceDatabaseID();
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Opens the helper lazily on first use. Returns null if opening throws SQLiteException, so
	 * callers that dereference the result can throw a NullPointerException.
	 */
	public static synchronized DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			try {
				databaseHelper = DatabaseHelper.getInstance(GApplication.getContext());
				logger.info("GTicketDataSource has been instantiated");

			} catch (SQLiteException e) {
				e.printStackTrace();
				logger.error("the database cannot be opened. ", e);
			}
		}
		return databaseHelper;
	}

	/**
	 * Clearing the field makes the next getDatabaseHelper call open a fresh helper.
	 */
	public static synchronized void closeDatabase() {
		if (databaseHelper != null) {
			DatabaseHelper.closeDatabase();
			databaseHelper = null;
		}
	}

	public static void putNullableTimestamp(String key, Timestamp value,
											ContentValues values) {
		if (value == null) {
			values.putNull(key);
		} else {
			String tmStr = TimeHelper.toString(value);
			values.put(key, tmStr);
		}
	}

	/**
	 * Empty strings are stored as NULL, just like null, so the two cannot be told apart when read
	 * back.
	 */
	public static void putNullableString(String key, String value, ContentValues values) {
		if (TextUtils.isEmpty(value)) {
			values.putNull(key);
		} else {
			values.put(key, value);
		}
	}

	/**
	 * Zero and negative values are stored as NULL, so 0 or NO_DATA (-1) never reach the column.
	 * Only positive values are kept.
	 */
	public static void putNullableLong(String key, long lval, ContentValues values) {
		if (lval <= 0) {
			values.putNull(key);
		} else {
			values.put(key, lval); // autoboxing
		}
	}

	public static void putNullableInt(String key, Integer ival, ContentValues values) {
		// The null test must come first. Unboxing a null Integer in the comparison would throw.
		if (ival == null || ival <= 0) {
			values.putNull(key);
		} else {
			values.put(key, ival);
		}
	}

	/**
	 * Overwrites TimeStamp in the caller's ContentValues. ChangeState is added as NULL only when
	 * the key is absent, so an explicit value is kept. Returns false if the insert throws or
	 * reports no row id above 0.
	 */
	public boolean insertNew(String tableName, String[] projections, final ContentValues values) {
		TimeHelper.getCurrentTimestamp();
		values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
		// Record a null ChangeState when none is given
		boolean success = false;
		if (!values.containsKey("ChangeState"))
			values.putNull("ChangeState");
		try {
			success = getDatabaseHelper().insert(tableName, values) > 0;
		} catch (Exception e) {
			logger.error("DataService: Error inserting new record to table " + tableName
					+ " Exception: " + e.getMessage());
		}
		return success;
	}

	/**
	 * Checks for an existing row with the same selection. It inserts when nothing matches,
	 * otherwise it updates every matching row with the same values. Unlike insertNew, exceptions
	 * from the helper reach the caller.
	 */
	public boolean updateOrInsert(String tableName, String[] projections, final ContentValues values, String selection, String[] selectionArgs) {
		values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
		// Record a null ChangeState when none is given
		boolean success = false;
		if (!values.containsKey("ChangeState"))
			values.putNull("ChangeState");
		Cursor cur = getDatabaseHelper().getFiltered(tableName, projections, selection, selectionArgs);
		if (!cur.moveToFirst()) {
			success = getDatabaseHelper().insert(tableName, values) > 0;
		} else {
			success = getDatabaseHelper().update(tableName, values, selection, selectionArgs) > 0;
		}
		if (cur != null) {
			cur.close();
		}
		return success;
	}

	public List<AlarmType> getAlarmTypes() {
		List<AlarmType> types = new ArrayList<AlarmType>();
		// Sorted by TypeName. An empty table gives an empty list.
		Cursor cursor = getDatabaseHelper().getOrdered(
				"AlarmType", DataContract.alarmTypesProjection, "TypeName");

		if (cursor.moveToFirst()) {
			do {
				int typeId = cursor.getInt(cursor.getColumnIndex("TypeID"));
				String typeName = cursor.getString(cursor.getColumnIndex("TypeName"));
				AlarmType alarmType = new AlarmType(typeId, typeName);
				types.add(alarmType);
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all alarm types");
		cursor.close();
		return types;
	}

	/**
	 * Put the Location Info in SQLite
	 **/
	public void InsertHHULocationRecord(GTLocationUpdate gtLocationBean) {
		// Any failure, including a null helper field or bean, is printed and the record is
		// dropped. Nothing is returned to the caller.
		try {
			// Create the initial HHU Location record
			ContentValues hhuLocationValues = new ContentValues();
			// The ID comes from the helper's per-table key, not from SQLite auto-increment.
			hhuLocationValues.put("ID", databaseHelper.getPrimaryKey("HHULocation"));
			hhuLocationValues.put("HHID", gtLocationBean.getHHID());
			hhuLocationValues.put("HHDateTime", gtLocationBean.getHHDateTime());
			hhuLocationValues.put("LocationProvider", gtLocationBean.getLocationProvider());
			hhuLocationValues.put("LocationLat", gtLocationBean.getLocationLat());
			hhuLocationValues.put("LocationLong", gtLocationBean.getLocationLong());
			hhuLocationValues.put("LocationAltitude", gtLocationBean.getLocationAltitude());
			hhuLocationValues.put("LocationSpeed", gtLocationBean.getLocationSpeed());
			hhuLocationValues.put("LocationAccuracy", gtLocationBean.getLocationAccuracy());
			hhuLocationValues.put("LocationNoOfSatellites", gtLocationBean.getLocationNoOfSatellites());
			hhuLocationValues.put("LocationDateTime", gtLocationBean.getLocationDateTime());
			hhuLocationValues.put("LocationDirection", gtLocationBean.getLocationDirection());
			// Location and app records are written with ChangeState "P". The other HHU inserts
			// here leave ChangeState unset.
			hhuLocationValues.put("ChangeState", "P");

			hhuLocationValues.put("UserID", gtLocationBean.getUserID());
			databaseHelper.insert("HHULocation", hhuLocationValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getOlderLocationCount() {
		// Counts every row in the table. The result is 0 both for an empty table and when the
		// query fails.
		String countQuery =
			"SELECT COUNT(ID) AS TotalCount from HHULocation Order by HHDateTime DESC ";
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getRawQuery(countQuery, null);
			if (cursor.moveToFirst()) {
				count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
			}
		} catch (Exception e) {
			logger.error("Error counting recordCount: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	public int getOlderBatteryCount() {
		String countQuery =
			"SELECT COUNT(ID) AS TotalCount from HHUBattery Order by HHDateTime DESC ";
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getRawQuery(countQuery, null);
			if (cursor.moveToFirst()) {
				count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
			}
		} catch (Exception e) {
			logger.error("Error counting recordCount: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Holds the IDs from the most recent getLocationUpdates or getAppsUpdates call. The two calls
	 * overwrite each other, so the list only matches the table fetched last. Null before the first
	 * fetch.
	 */
	public List<String> _Ids = null; // this guy is cached locally

	/**
	 * Get the Location INFO from the SQLITE database
	 */
	public List<GTLocationUpdate> getLocationUpdates(int noOfRecords) {
		List<GTLocationUpdate> beans = new ArrayList<GTLocationUpdate>();
		Cursor cur = null;
		try {
			// Newest first by HHDateTime, at most noOfRecords rows. A negative limit in SQLite
			// means no limit.
			String query = "SELECT * from HHULocation Order by HHDateTime DESC LIMIT "
					+ noOfRecords;

			// Replaced before the query runs, so a failed query leaves an empty or partly filled
			// list. The ID order matches the order of the returned beans.
			_Ids = new ArrayList<String>();
			cur = databaseHelper.getRawQuery(query, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					// A missing column reads as 0 or "" instead of failing.
					long id = SQLiteHelper.getLong(cur, "ID", 0L);
					_Ids.add(String.valueOf(id));
					String hhid = SQLiteHelper.getString(cur, "HHID", "");
					String hhdatetime = SQLiteHelper.getString(cur, "HHDateTime", "");
					long userid = SQLiteHelper.getLong(cur, "UserID", 0L);
					String lat = SQLiteHelper.getString(cur, "LocationLat", "");
					String lon = SQLiteHelper.getString(cur, "LocationLong", "");
					String noofsat = SQLiteHelper.getString(cur, "LocationNoOfSatellites", "");
					String accuracy = SQLiteHelper.getString(cur, "LocationAccuracy", "");
					String speed = SQLiteHelper.getString(cur, "LocationSpeed", "");
					String dir = SQLiteHelper.getString(cur, "LocationDirection", "");
					String locdatetime = SQLiteHelper.getString(cur, "LocationDateTime", "");
					String annotation = SQLiteHelper.getString(cur, "LocationAnnotation", "");
					String altitude = SQLiteHelper.getString(cur, "LocationAltitude", "");
					String locprovider = SQLiteHelper.getString(cur, "LocationProvider", "");

					GTLocationUpdate bean = new GTLocationUpdate();
					bean.setHHID(hhid);
					bean.setUserID(userid);
					bean.setLocationLat(lat);
					bean.setLocationLong(lon);
					bean.setLocationDirection(dir);
					bean.setLocationAnnotation(annotation);
					bean.setLocationProvider(locprovider);
					bean.setLocationDateTime(locdatetime);
					bean.setLocationSpeed(speed);
					bean.setLocationNoOfSatellites(noofsat);
					bean.setLocationAltitude(altitude);
					bean.setHHDateTime(hhdatetime);
					bean.setLocationAccuracy(accuracy);
					beans.add(bean);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return beans;
	}

	/**
	 * Battery counterpart of _Ids. Only getBatteryUpdates sets it.
	 */
	public List<String> _Ids2 = null; // this guy is cached locally

	/**
	 * Get the Battery INFO from the SQLITE database
	 */
	public List<GTBatteryUpdate> getBatteryUpdates(int noOfRecords) {
		List<GTBatteryUpdate> beans = new ArrayList<>();
		Cursor cur = null;
		try {
			String query = "SELECT * from HHUBattery Order by HHDateTime DESC LIMIT "
					+ noOfRecords;

			_Ids2 = new ArrayList<>();
			cur = databaseHelper.getRawQuery(query, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					long id = SQLiteHelper.getLong(cur, "ID", 0L);
					_Ids2.add(String.valueOf(id));
					String hhid = SQLiteHelper.getString(cur, "HHID", "");
					String hhdatetime = SQLiteHelper.getString(cur, "HHDateTime", "");
					String charging = SQLiteHelper.getString(cur, "BatteryCharging", "");
					String batterylevel = SQLiteHelper.getString(cur, "BatteryLevel", "");

					GTBatteryUpdate bean = new GTBatteryUpdate();
					bean.setHHID(hhid);
					bean.setHHDateTime(hhdatetime);
					bean.setBatteryCharging(charging);
					bean.setBatteryLevel(batterylevel);
					beans.add(bean);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return beans;
	}

	/**
	 * Put the General Info in SQLite
	 **/
	public void InsertHHUGeneralRecord(GTGeneralUpdate gtLocationBean) {
		try {
			// Create the initial HHU General record
			ContentValues hhuGeneralValues = new ContentValues();
			hhuGeneralValues.put("ID", databaseHelper.getPrimaryKey("HHUGeneral"));
			hhuGeneralValues.put("HHID", gtLocationBean.getHHID());
			hhuGeneralValues.put("HHDateTime", gtLocationBean.getHHDateTime());
			hhuGeneralValues.put("LastLogOn", gtLocationBean.getLastLogOn());

			hhuGeneralValues.put("LastPowerOn", gtLocationBean.getLastPowerOn());
			hhuGeneralValues.put("UserID", gtLocationBean.getUserID());
			hhuGeneralValues.put("LocationID", gtLocationBean.getLocationID());
			databaseHelper.insert("HHUGeneral", hhuGeneralValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Put the Movement Info in SQLite
	 **/
	public void InsertHHUMovementRecord(GTMovementUpdate movementupdate) {
		try {
			ContentValues values = new ContentValues();
			values.put("ID", databaseHelper.getPrimaryKey("HHUMovement"));
			values.put("HHID", movementupdate.getHHID());
			values.put("HHDateTime", movementupdate.getHHDateTime());
			values.put("MovementX", movementupdate.getMovementX());

			values.put("MovementY", movementupdate.getMovementY());
			values.put("MovementZ", movementupdate.getMovementZ());
			values.put("MovementLevel", movementupdate.getMovementLevel());

			values.put("MovementOrientation", movementupdate.getMovementOrientation());
			databaseHelper.insert("HHUMovement", values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Put the Network Info in SQLite
	 **/

	public void InsertHHUNetworkRecord(GTNetworkUpdate networkupdate) {
		try {
			ContentValues hhuNetworkValues = new ContentValues();
			hhuNetworkValues.put("ID",
					databaseHelper.getPrimaryKey("HHUNetwork"));
			hhuNetworkValues.put("HHID", networkupdate.getHHID());
			hhuNetworkValues.put("HHDateTime", networkupdate.getHHDateTime());
			hhuNetworkValues.put("PhoneNetwork", networkupdate.getPhoneNetwork());

			hhuNetworkValues.put("PhoneNetworkStrength", networkupdate.getPhoneNetworkStrength());
			hhuNetworkValues.put("WifiChannel", networkupdate.getWifiChannel());
			hhuNetworkValues.put("WifiNetwork", networkupdate.getWifiNetwork());

			hhuNetworkValues.put("WifiFrequency", networkupdate.getWifiFrequency());
			hhuNetworkValues.put("WifiStrength", networkupdate.getWifiStrength());
			databaseHelper.insert("HHUNetwork", hhuNetworkValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Put the Battery Info in SQLite
	 **/
	public void InsertHHUBatteryRecord(GTBatteryUpdate batteryupdate) {
		try {
			// Create the initial HHU Battery record
			ContentValues hhuBatteryValues = new ContentValues();
			hhuBatteryValues.put("ID", databaseHelper.getPrimaryKey("HHUBattery"));
			hhuBatteryValues.put("HHID", batteryupdate.getHHID());
			hhuBatteryValues.put("HHDateTime", batteryupdate.getHHDateTime());
			hhuBatteryValues.put("BatteryLevel", batteryupdate.getBatteryLevel());
			hhuBatteryValues.put("BatteryCharging", batteryupdate.getBatteryCharging());
			databaseHelper.insert("HHUBattery", hhuBatteryValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Insert the apps into sqlite
	 */
	public void InsertHHUAppsRecord(GTAppsUpdate appsupdate) {
		try {
			ContentValues values = new ContentValues();
			values.put("ID", databaseHelper.getPrimaryKey("HHUGTApps"));
			values.put("HHID", appsupdate.getHHID());
			values.put("HHDateTime", appsupdate.getHHDateTime());
			values.put("Apps", appsupdate.getHHApps());
			values.put("ChangeState", "P");
			databaseHelper.insert("HHUGTApps", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * extract the APPS info from the sqlite database
	 */
	public List<GTAppsUpdate> getAppsUpdates(int noOfRecords) {
		List<GTAppsUpdate> beans = new ArrayList<GTAppsUpdate>();
		Cursor cur = null;
		try {
			String query = "SELECT * from HHUGTApps Order by HHDateTime DESC LIMIT "
					+ noOfRecords;

			// Replaces the same _Ids list that getLocationUpdates fills.
			_Ids = new ArrayList<String>();
			cur = databaseHelper.getRawQuery(query, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					long id = SQLiteHelper.getLong(cur, "ID", 0L);
					_Ids.add(String.valueOf(id));
					String hhid = SQLiteHelper.getString(cur, "HHID", "");
					String hhdatetime = SQLiteHelper.getString(cur, "HHDateTime", "");
					String apps = SQLiteHelper.getString(cur, "Apps", "");
					GTAppsUpdate bean = new GTAppsUpdate(hhid, hhdatetime, apps);
					beans.add(bean);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return beans;

	}

	/**
	 * May return null before any fetch. A later fetch assigns a new list rather than clearing this
	 * one, so a reference held by a caller keeps the old IDs.
	 */
	public List<String> getIdList() {
		return _Ids;
	}

	public List<String> getIdList2() {
		return _Ids2;
	}

	/**
	 * Delete update records on gtlocation/battery
	 */
	public int DeleteUpdateRecords(String table, List<String> ids) {

		int numberremoved = 0;

		// Throws on a null list. An empty list returns 0 without touching the database.
		if (ids.size() > 0) {
			String[] _details = ids.toArray(new String[ids.size()]);
			if (_details.length > 0) {
				StringBuilder idBuilder = new StringBuilder();
				for (String id : _details) {
					// Each ID is quoted as a string literal, e.g. ["5","7"] becomes WHERE ID
					// IN('5','7').
					idBuilder.append("'").append(id).append("',");
				}
				// Drops the trailing comma left by the loop.
				idBuilder.deleteCharAt(idBuilder.length() - 1);
				Cursor c = databaseHelper.getRawQuery(
						"DELETE FROM  " + table + " WHERE ID IN(" + idBuilder.toString() + ")",
						null);

				numberremoved = c.getCount();
				c.close();
			}
		}

		return numberremoved;
	}

	public void InsertHHUDataUsageRecord(GTAppsDataUsage appsDataUsage) {
		try {
			ContentValues values = new ContentValues();
			values.put("ID",
					databaseHelper.getPrimaryKey("HHUDataUsage"));
			values.put("HHID", appsDataUsage.getHHID());
			values.put("HHDateTime", appsDataUsage.getHHDateTime());
			values.put("DataSource", appsDataUsage.getdatasource());
			values.put("AllApps", appsDataUsage.getallApps());
			values.put("GTApps", appsDataUsage.getgtApps());
			databaseHelper.insert("HHUDataUsage", values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Put the WiFi Info in SQLite
	 */
	public long InsertHHUWiFiRecord(GTWiFiSignalUpdate gtWiFiSignalUpdate) {
		// Returns 0 if getPrimaryKey throws. If only the insert fails, the reserved key is still
		// returned.
		long WiFiID = 0;
		try {
			// Create the initial HHU WiFi record
			ContentValues hhuWiFiValues = new ContentValues();
			WiFiID = databaseHelper.getPrimaryKey("HHUWiFi");
			// This table's key column is WifiID, not ID.
			hhuWiFiValues.put("WifiID", WiFiID);
			hhuWiFiValues.put("HHID", gtWiFiSignalUpdate.getHHID());
			hhuWiFiValues.put("HHDateTime", gtWiFiSignalUpdate.getHHDateTime());
			databaseHelper.insert("HHUWiFi", hhuWiFiValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return WiFiID;
	}


	/**
	 * Returns the VehicleID of the first row whose PlateNumber matches exactly. Returns 0 when no
	 * row matches or the read fails.
	 */
	public int getVehicleID(String pNumber) {
		Cursor cur = databaseHelper.getRawQuery("SELECT VehicleID FROM Vehicle WHERE PlateNumber = ?", new String[]{pNumber});

		int vID = 0;
		try {
			if (cur.moveToFirst()) {
				vID = SQLiteHelper.getInt(cur, "VehicleID", 0);
			}
		} catch (Exception e) {
			logger.debug("DataService.getVehicleID()", e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return vID;
	}

	/**
	 * Returns 0 when the plate is unknown or the read fails, the same result as a type id of 0.
	 */
	public int getVehicleTypeID(String pNumber){
		Cursor cur = databaseHelper.getRawQuery("SELECT VehicleTypeID FROM Vehicle WHERE PlateNumber = ?", new String[]{pNumber});

		int vID = 0;
		try {
			if (cur.moveToFirst()) {
				vID = SQLiteHelper.getInt(cur, "VehicleTypeID", 0);
			}
		} catch (Exception e) {
			logger.debug("DataService.getVehicleTypeID()", e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return vID;
	}

	/**
	 * Returns the first checklist for the type, or null when there is none or the query throws.
	 * The type id on the result is taken from the argument, not from the row.
	 */
	public InspectionCheckList getInspectionCheckListExist(int vehicleTypeID){
		Cursor c = null;
		InspectionCheckList checklist = null;
		try {
			c = databaseHelper.getRawQuery(
					"Select CheckListID, VehicleTypeID, CheckName from InspectionCheckList WHERE VehicleTypeID = ? LIMIT 1",
					new String[]{String.valueOf(vehicleTypeID)});

			if(c.moveToFirst()){
				long checklistId = SQLiteHelper.getLong(c, "CheckListID", 0L);
				String checkName = SQLiteHelper.getString(c, "CheckName", "");

				checklist = new InspectionCheckList();
				checklist.setCheckListID(checklistId);
				checklist.setVehicleTypeID(vehicleTypeID);
				checklist.setCheckName(checkName);
			}

			// Runs only on the success path. If reading the row throws, the cursor stays open.
			c.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return checklist;
	}
}
