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

import android.graphics.Bitmap;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.models.InspectionCheckItem;
import ie.telrelix.gticket.models.InspectionCheckItemProperty;
import ie.telrelix.gticket.models.InspectionCheckPage;
import ie.telrelix.gticket.models.InspectionVehicleData;
import ie.telrelix.gticket.models.PropertyIssues;
import ie.telrelix.gticket.models.Severity;
import java.util.Date;
import ie.telrelix.clientlib.enums.NfcTagStatus;
import ie.telrelix.gticket.models.AlarmAction;
import ie.telrelix.gticket.models.AlarmResult;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.ContactPhoto;
import ie.telrelix.gticket.models.ContactPhotoInfo;
import ie.telrelix.gticket.models.ContactPhotoUpload;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.gticket.models.TdfEnforcementLocation;
import ie.telrelix.models.Colour;
import ie.telrelix.gticket.models.Contravention;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterInfo;
import java.text.ParseException;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.models.VehicleInfo;
import android.database.SQLException;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterIndividualActivity;
import ie.telrelix.models.PersonCurrentStatus;
import ie.telrelix.gticket.models.DutyRosterListingItem;
import ie.telrelix.models.EnforcementLocation;
import ie.telrelix.models.LocationPosition;
import android.location.Location;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.GeoCode;
import ie.telrelix.gticket.models.HandheldEvent;
import ie.telrelix.gticket.models.HandheldLicense;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.models.EnforcementEvent;
import android.database.DatabaseUtils;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.Make;
import ie.telrelix.models.Model;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.liveqa.QAType;
import ie.telrelix.gticket.models.LiveQADetail;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.models.PatrolBeat;
import ie.telrelix.gticket.models.PatrolBeatActualUpload;
import ie.telrelix.gticket.models.RoadStatus;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.models.PatrolBeatSequence;
import ie.telrelix.gticket.models.PatrolBeatSequenceActual;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.gticket.models.TrackingCurrentStatus;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.TrackingCurrentStatusInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.models.PermitOwner;
import ie.telrelix.models.PermitZone;
import ie.telrelix.gticket.models.PersonOperationAction;
import ie.telrelix.gticket.models.PersonOperationActionDRI;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOperationStatusInfo;
import ie.telrelix.gticket.models.PersonOperationTagStatus;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.operations.HHOperationResult;
import ie.telrelix.gticket.models.PersonOrganisation;
import java.util.Arrays;
import java.util.Collection;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.gticket.models.EventClosure;
import ie.telrelix.gticket.models.PersonTagUpload;
import ie.telrelix.gticket.models.RouteInfo;
import ie.telrelix.gticket.models.ScheduleRouteInfo;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.SecurityTagInfo;
import ie.telrelix.gticket.models.TaxType;
import ie.telrelix.gticket.models.TicketEnforcementLocation;
import ie.telrelix.gticket.models.TicketEnforcementZone;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketRange;
import ie.telrelix.gticket.models.UploadedPhoto;
import ie.telrelix.gticket.models.WristBandFound;
import ie.telrelix.models.Vehicle;
import ie.telrelix.models.generic.DuoListViewItem;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.models.Permit;
import java.util.LinkedList;
import android.database.sqlite.SQLiteDatabase;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleSchedule;
import ie.telrelix.models.VehiclePhoto;
import ie.telrelix.models.VehiclePlateCategory;
import ie.telrelix.models.VehiclePlateCountry;
import ie.telrelix.models.VehiclePlateType;
import ie.telrelix.gticket.models.VehicleScheduleInfo;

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

	/**
 * Reads the inspection check-list hierarchy (list, page, item, property) and writes results into
 * the ForUpload tables. Every write sets TimeStamp from the current time, and most writes set
 * ChangeState to NULL.
 */

    public List<InspectionCheckList> getInspectionCheckList(int vehicleTypeID) {
        List<InspectionCheckList> list = new ArrayList<>();
        try {
            // Rows come back highest CheckListID first.
            String sql = "Select CheckListID, VehicleTypeID, CheckName from InspectionCheckList ORDER BY CheckListID DESC";
            String[] SelectionArgs = null;
            Cursor c = databaseHelper.getRawQuery(sql, SelectionArgs);
            if (c.moveToFirst()) {
                do {
                    long chkListID = SQLiteHelper.getLong(c, "CheckListID", 0);
                    int VehicleTypeID = SQLiteHelper.getInt(c, "VehicleTypeID", 0);
                    String checkName = SQLiteHelper.getString(c, "CheckName", "");

                    InspectionCheckList inspectionCheckList =
                            new InspectionCheckList(chkListID, VehicleTypeID, checkName);
                    list.add(inspectionCheckList);

                } while (c.moveToNext());
            }
            // On an exception the cursor is not closed here. The caller gets whatever rows were
            // read before the failure, possibly none.
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<InspectionCheckPage> getInspectionCheckPageList(long checkListId, long inspectionResultID) {
        List<InspectionCheckPage> list = new ArrayList<>();
        try {
            // Pages come back in ListOrder. Each page's status is worked out against the given
            // inspection result.
            String sql = "Select CheckPageID, CheckListName from InspectionCheckPage WHERE CheckListID = ? ORDER BY ListOrder ASC";
            String[] SelectionArgs = new String[]{String.valueOf(checkListId)};
            Cursor c = databaseHelper.getRawQuery(sql, SelectionArgs);
            if (c.moveToFirst()) {
                do {
                    int chkPageId = SQLiteHelper.getInt(c, "CheckPageID", 0);
                    String checkListName = SQLiteHelper.getString(c, "CheckListName", "");
                    String passFailStatus = "";
                    int checkItemPassFailStatus = 0;
                    // Any failed row puts the page in "Failed", even if other rows passed; "Pass"
                    // needs at least one pass row and no failed rows. For example, 2 failed and 3
                    // passed rows give "Failed" with a count of 2. Each page can run up to four
                    // count queries.
                    if (checkPageOverallPassFail(inspectionResultID, chkPageId, 0) != 0) {
                        passFailStatus = "Failed";
                        // The status field holds the row count for the winning status, not a flag.
                        checkItemPassFailStatus = checkPageOverallPassFail(inspectionResultID, chkPageId, 0);
                    } else if (checkPageOverallPassFail(inspectionResultID, chkPageId, 1) != 0) {
                        passFailStatus = "Pass";
                        checkItemPassFailStatus = checkPageOverallPassFail(inspectionResultID, chkPageId, 1);
                    } else {
                        passFailStatus = "NotChecked";
                        checkItemPassFailStatus = 0;
                    }

                    InspectionCheckPage inspectionCheckPage =
                            new InspectionCheckPage(chkPageId, checkListId, checkListName, passFailStatus, checkItemPassFailStatus);
                    list.add(inspectionCheckPage);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public int checkPageOverallPassFail(long inspectionResultID, long checkPageID, int passFailStatus) {
        int status = 0;
        String sql = "SELECT IRDU.InspectionResultDetailsID, IRDU.CheckItemPropertyPassFail from InspectionResultDetailsForUpload AS IRDU " +
                "INNER JOIN InspectionCheckItemProperty AS ICTP ON ICTP.CheckItemPropertyID = IRDU.InspectionCheckItemPropertyID " +
                "INNER JOIN InspectionCheckItem ACI ON ACI.CheckItemID = ICTP.CheckItemID " +
                "INNER JOIN InspectionCheckPage AS ICP ON ICP.CheckPageID = ACI.CheckPageID " +
                "WHERE IRDU.InspectionResultID = ? AND IRDU.CheckItemPropertyPassFail = ? AND ICP.CheckPageID = ?";
        Cursor c = databaseHelper.getRawQuery(sql, new String[]{String.valueOf(inspectionResultID),
                String.valueOf(passFailStatus), String.valueOf(checkPageID)});
        try {
            if (c.moveToFirst()) {
                // Any match gives the full row count, and no match leaves 0. Callers in this class
                // read 0 in the status column as failed and 1 as passed.
                status = c.getCount(); // number of items on the page with the given pass/fail status
            }
            c.close();
        } catch (Exception e) {
            logger.debug("Error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return status;
    }

    public List<InspectionCheckItem> getInspectionCheckItems(long checkPageId) {
        List<InspectionCheckItem> list = new ArrayList<>();
        try {
            // Items come back in ItemOrder for the page.
            String sql = "Select CheckItemID, CheckItemName, PhotoRequired from InspectionCheckItem WHERE CheckPageID = ? ORDER BY ItemOrder ASC";
            String[] SelectionArgs = new String[]{String.valueOf(checkPageId)};
            Cursor c = databaseHelper.getRawQuery(sql, SelectionArgs);
            if (c.moveToFirst()) {
                do {
                    long checkItemId = SQLiteHelper.getLong(c, "CheckItemID", 0);
                    String checkItemName = SQLiteHelper.getString(c, "CheckItemName", "");
                    int checkItemPhotoRequired = SQLiteHelper.getInt(c, "PhotoRequired", 0);

                    InspectionCheckItem inspectionCheckItem =
                            new InspectionCheckItem(checkPageId, checkItemId, checkItemName, checkItemPhotoRequired);
                    list.add(inspectionCheckItem);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<InspectionCheckItemProperty> getInspectionCheckItemProperties(long checkItemId) {
        List<InspectionCheckItemProperty> list = new ArrayList<>();
        try {
            // Properties come back in PropertyOrder for the item.
            String sql = "Select CheckItemPropertyID, CheckItemPropertyName from InspectionCheckItemProperty WHERE CheckItemID = ? ORDER BY PropertyOrder ASC";
            String[] SelectionArgs = new String[]{String.valueOf(checkItemId)};
            Cursor c = databaseHelper.getRawQuery(sql, SelectionArgs);
            if (c.moveToFirst()) {
                do {
                    long checkItemPropertyId = SQLiteHelper.getLong(c, "CheckItemPropertyID", 0);
                    String checkItemPropertyName = SQLiteHelper.getString(c, "CheckItemPropertyName", "");

                    InspectionCheckItemProperty inspectionCheckItemProperty =
                            new InspectionCheckItemProperty(checkItemId, checkItemPropertyId, checkItemPropertyName);
                    list.add(inspectionCheckItemProperty);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void insertOrUpdateInspectionProperty(long inspectionResultID, long checkItemPropertyId, int propertyPassFail) {
        // Detail rows are looked up by the pair of result ID and property ID. The insert happens
        // only when no row exists, which keeps one row per pair.
        String sql = "SELECT InspectionResultDetailsID FROM InspectionResultDetailsForUpload WHERE InspectionResultID = ? AND InspectionCheckItemPropertyID=? ";
        Cursor c = databaseHelper.getRawQuery(sql, new String[]{String.valueOf(inspectionResultID),
                String.valueOf(checkItemPropertyId)});
        try {
            if (!c.moveToFirst()) {
                // A new row does not set ChangeState; the update path below sets it to NULL.
                insertVehicleInspectionCheckPageItemPropertyRecord(inspectionResultID, checkItemPropertyId, propertyPassFail);
            } else {
                UpdateVehicleInspectionCheckPageItemPropertyRecord(inspectionResultID, checkItemPropertyId, propertyPassFail);
            }
        } catch (Exception e) {
            logger.debug("Errors", e);
        }finally {
            if(c!=null){
                c.close();
            }
        }
    }

    public int checkVehicleInspectionItemPropertyPassFail(long inspectionResultID, long checkItemPropertyId) {
        // 100 comes back when no detail row exists for this result and property, so callers can
        // tell "not answered" apart from 0 or 1.
        int propertyPassFailStatus = 100;
        String sql = "SELECT CheckItemPropertyPassFail FROM InspectionResultDetailsForUpload WHERE InspectionResultID = ? AND InspectionCheckItemPropertyID = ? ";
        Cursor c = databaseHelper.getRawQuery(sql, new String[]{String.valueOf(inspectionResultID),
                String.valueOf(checkItemPropertyId)});
        try {
            if (c.moveToFirst()) {
                propertyPassFailStatus = SQLiteHelper.getInt(c, "CheckItemPropertyPassFail", 100);
            }
        } catch (Exception e) {
            logger.debug("Error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return propertyPassFailStatus;
    }

    public List<Severity> getSeverity() {
        List<Severity> list = new ArrayList<>();
        String sql = "SELECT SeverityID,Description from Severity ORDER BY  SeverityID";
        String[] SelectionArgs = null;
        Cursor c = databaseHelper.getRawQuery(sql, SelectionArgs);
        try {
            if (c.moveToFirst()) {
                do {
                    int severityID = c.getInt(c.getColumnIndex("SeverityID"));
                    String severityDescription = c.getString(c.getColumnIndex("Description"));
                    Severity severityItem = new Severity(severityID, severityDescription);
                    list.add(severityItem);
                } while (c.moveToNext());
            }
            // The "SELECT SEVERITY" prompt (100) always goes after the real severities, including
            // when the table is empty.
            Severity defaultItem = new Severity(100, "SELECT SEVERITY");
            list.add(defaultItem);
        } catch (Exception e) {
            logger.debug("Errors",e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public List<PropertyIssues> getPropertyIssues(long checkItemPropertyID) {
        List<PropertyIssues> propertyIssuesList = new ArrayList<>();
        String sql = "SELECT ICIS.IssueSubTypeID,ICIS.Description from InspectionCheckItemPropertyIssues AS ICIPI " +
                "INNER JOIN InspectionCheckIssueSubTypes AS ICIS ON ICIS.IssueSubTypeID = ICIPI.IssueSubTypeID " +
                "WHERE ICIPI.CheckItemPropertyID = ? ";
        Cursor c = databaseHelper.getRawQuery(sql, new String[]{String.valueOf(checkItemPropertyID)});
        try {
            if (c.moveToFirst()) {
                do {
                    int propertyIssueID = c.getInt(c.getColumnIndex("IssueSubTypeID"));
                    String issueTypes = c.getString(c.getColumnIndex("Description"));
                    PropertyIssues propertyIssuesItem = new PropertyIssues(propertyIssueID, issueTypes);
                    propertyIssuesList.add(propertyIssuesItem);
                } while (c.moveToNext());
                // "OTHER" (200) is added only when the property has at least one issue row, so a
                // property with none offers just the prompt entry.
                PropertyIssues thirdItem = new PropertyIssues(200, "OTHER");
                propertyIssuesList.add(thirdItem);
            }
            // The "SELECT ISSUE" prompt (100) always goes last, even for an empty result.
            PropertyIssues firstItem = new PropertyIssues(100, "SELECT ISSUE");
            propertyIssuesList.add(firstItem);
        } catch (Exception e) {
            logger.debug("Errors",e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return propertyIssuesList;
    }

    public void VehicleInspectionCheckCancel(InspectionVehicleData inspectionVehicleData) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionVehicleData.getInspectionResultID())};

            values.put("TimeStamp", lastUpdateDateTime);
            // A cancelled inspection is stored with OverallPassFail 0, the same value as a failed
            // one.
            values.put("OverallPassFail", 0);
            values.putNull("ChangeState");
            databaseHelper.update("InspectionVehicleCheckResultForUpload", values, "InspectionResultID=? ", selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void VehicleInspectionCheckFinish(InspectionVehicleData inspectionVehicleData, String uniqueFileName) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);
            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionVehicleData.getInspectionResultID())};
            // The signature image is read from the local file path and stored as a blob in the
            // same update as the end time.
            Bitmap bitmapImage = BitmapHelper.getBitmapFromLocalPath(uniqueFileName,2);
            byte[] blob = BitmapHelper.convertImageToByteArray(bitmapImage);
            values.put("Signature", blob);
            values.put("TimeStamp", lastUpdateDateTime);
            values.put("InspectionUTCEndDateTime", lastUpdateDateTime);
            // Any detail row stored with pass/fail 0 makes the whole inspection fail. No detail
            // rows at all count as a pass (1).
            if (checkVehicleInspectionOverallPassFail(inspectionVehicleData.getInspectionResultID()) > 0) {
                values.put("OverallPassFail", 0);
            } else {
                values.put("OverallPassFail", 1);
            }
            values.putNull("ChangeState");
            databaseHelper.update("InspectionVehicleCheckResultForUpload", values, "InspectionResultID=? ", selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the detail rows marked 0 for this inspection; 0 means none were found or the query
     * threw.
     */
    public int checkVehicleInspectionOverallPassFail(long inspectionResultID) {
        int count = 0;

        String sql = "SELECT InspectionResultDetailsID FROM InspectionResultDetailsForUpload WHERE InspectionResultID = ? AND CheckItemPropertyPassFail = ? ";
        Cursor c = databaseHelper.getRawQuery(sql, new String[]{String.valueOf(inspectionResultID), String.valueOf(0)});

        try {
            if (!c.moveToFirst()) {
                return 0;
            } else {
                return c.getCount();
            }
        } catch (Exception e) {
            logger.debug("Error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public boolean UpdateVehicleInspectionItemPropertyIssuePhoto(long inspectionResultID, long checkItemPropertyID, byte[] propertyIssuePhoto) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionResultID),
                    String.valueOf(checkItemPropertyID)};

            // Only existing rows are changed, so the property must already have a detail row from
            // insertOrUpdateInspectionProperty. If no row matches, false is returned and nothing
            // is written.
            values.put("Photo", propertyIssuePhoto);
            values.put("TimeStamp", lastUpdateDateTime);
            values.putNull("ChangeState");
            int updateResult = databaseHelper.update("InspectionResultDetailsForUpload",
                    values, "InspectionResultID = ? AND InspectionCheckItemPropertyID = ? ", selectionArgs);
            // true means at least one row matched the pair of result ID and property ID.
            return updateResult > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void updateInspectionCheckPageItemPropertyPhotoNullRecord(long inspectionResultID, long checkItemPropertyId) {

        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionResultID),
                    String.valueOf(checkItemPropertyId)};

            // This clears the photo and issue fields but keeps CheckItemPropertyPassFail. The
            // two-argument UpdateVehicleInspectionCheckPageItemPropertyRecord clears the pass/fail
            // value as well.
            values.putNull("Photo");
            values.putNull("ChangeState");
            values.putNull("Comment");
            values.putNull("CheckItemPropertySeverityID");
            values.putNull("InspectionCheckItemPropertyIssueID");
            values.put("TimeStamp", lastUpdateDateTime);

            databaseHelper.update("InspectionResultDetailsForUpload", values,
                    "InspectionResultID= ? AND InspectionCheckItemPropertyID=? ", selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateInspectionCheckPageItemPropertyRecordIssueRecord(long inspectionResultID, long checkItemPropertyId, int checkItemPropertySeverity, int inspectionCheckItemPropertyIssueID, String comment) {

        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionResultID),
                    String.valueOf(checkItemPropertyId)};

            values.put("CheckItemPropertySeverityID", checkItemPropertySeverity);
            // 200 is the "OTHER" entry built by getPropertyIssues. It has no issue row behind it,
            // so it is stored as NULL and the free-text comment carries the detail.
            if(inspectionCheckItemPropertyIssueID == 200){
                values.putNull("InspectionCheckItemPropertyIssueID");
            }else {
                values.put("InspectionCheckItemPropertyIssueID", inspectionCheckItemPropertyIssueID);
            }
            // The comment is written as given; a null comment stores NULL.
            values.put("Comment", comment);
            values.put("TimeStamp", lastUpdateDateTime);
            values.putNull("ChangeState");
            databaseHelper.update("InspectionResultDetailsForUpload", values,
                    "InspectionResultID= ? AND InspectionCheckItemPropertyID=? ", selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  boolean insertVehicleInspectionCheckPageItemPropertyRecord(long inspectionResultID, long checkItemPropertyId, int propertyPassFail) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();
            // The detail key comes from databaseHelper rather than from SQLite's rowid, and it is
            // written into the row explicitly.
            long inspectionResultDetailID = databaseHelper.getPrimaryKey("InspectionResultDetailsID");

            values.put("InspectionResultID", inspectionResultID);
            values.put("InspectionResultDetailsID", inspectionResultDetailID);
            values.put("InspectionCheckItemPropertyID", checkItemPropertyId);
            values.put("CreatedDateTime", lastUpdateDateTime);
            values.put("TimeStamp", lastUpdateDateTime);
            values.put("CheckItemPropertyPassFail", propertyPassFail);

            long inspectPro = databaseHelper.insert("InspectionResultDetailsForUpload", values);

            // The insert counts as a success only when it returns a positive row ID.
            return inspectPro > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean UpdateVehicleInspectionCheckPageItemPropertyRecord(long inspectionResultID, long checkItemPropertyId, int propertyPassFail) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionResultID),
                    String.valueOf(checkItemPropertyId)};

            values.put("CheckItemPropertyPassFail", propertyPassFail);
            // CreatedDateTime is reset on every pass/fail change, so it holds the time of the
            // latest answer, not the time of the first one.
            values.put("CreatedDateTime", lastUpdateDateTime);
            values.put("TimeStamp", lastUpdateDateTime);
            values.putNull("ChangeState");
            int UpdateResult = databaseHelper.update("InspectionResultDetailsForUpload",
                    values, "InspectionResultID = ? AND InspectionCheckItemPropertyID = ? ", selectionArgs);
            // false means no detail row existed for the pair, or the update threw.
            return UpdateResult > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public  void UpdateVehicleInspectionCheckPageItemPropertyRecord(long inspectionResultID, long checkItemPropertyId) {

        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);

            ContentValues values = new ContentValues();

            String[] selectionArgs = new String[]{String.valueOf(inspectionResultID),
                    String.valueOf(checkItemPropertyId)};

            values.put("TimeStamp", lastUpdateDateTime);

            values.putNull("Photo");
            values.putNull("Comment");
            // Unlike the photo-null reset, this also sets pass/fail to NULL. The row stays, so
            // insertOrUpdateInspectionProperty will take its update path next time.
            values.putNull("CheckItemPropertyPassFail");
            values.putNull("CheckItemPropertySeverityID");
            values.putNull("InspectionCheckItemPropertyIssueID");
            values.putNull("ChangeState");
            databaseHelper.update("InspectionResultDetailsForUpload", values,
                    "InspectionResultID = ? AND InspectionCheckItemPropertyID = ? ", selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long insertInspectionVehicleCheckResultRecord(InspectionVehicleData inspectionVehicleData) {
        long inspectionResultID = 0;
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);
            ContentValues values = new ContentValues();
            // The key is taken before the insert and returned as is. 0 is returned only when
            // taking the key throws.
            inspectionResultID = databaseHelper.getPrimaryKey("InspectionResultID");
            values.put("InspectionResultID", inspectionResultID);
            values.put("InspectionCheckListID", inspectionVehicleData.getCheckListID());
            values.put("DriverID", inspectionVehicleData.getDriverID());
            values.put("VehicleID", inspectionVehicleData.getVehicleID());
            values.put("TimeStamp", lastUpdateDateTime);
            values.put("InspectionUTCStartDateTime", lastUpdateDateTime);
            databaseHelper.insert("InspectionVehicleCheckResultForUpload", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inspectionResultID;
    }

    public void updateVehicleCheckSignPhoto(InspectionVehicleData inspectionVehicleData, String uniqueFileName) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);
            // This text is only printed; the write below is an update, not an insert.
            String sql = "Insert Into InspectionVehicleCheckResultForUpload:";
            System.out.println(sql);
            String file = uniqueFileName;
            ContentValues values = new ContentValues();
            String[] selectionArgs = new String[]{String.valueOf(inspectionVehicleData.getInspectionResultID())};
            Bitmap bitmapImage = BitmapHelper.getBitmapFromLocalPath(file,2);
            byte[] blob = BitmapHelper.convertImageToByteArray(bitmapImage);
            values.put("Signature", blob);
            values.put("TimeStamp", lastUpdateDateTime);
            // Only Signature and TimeStamp change here; ChangeState is left as it is.
            databaseHelper.update("InspectionVehicleCheckResultForUpload", values, "InspectionResultID=? ", selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        public void deleteVehicleCheckData(InspectionVehicleData inspectionVehicleData) {
        try {
            Date scanDateTime = new Date();
            String lastUpdateDateTime = ie.telrelix.clientlib.TimeHelper.getString(scanDateTime);
            // Update check the record
            ContentValues values = new ContentValues();
            // The header row is kept and marked with ChangeState "P". All of its detail rows are
            // then deleted, using the same result ID.
            values.put("ChangeState", "P");
            values.put("TimeStamp", lastUpdateDateTime);
            String[] selectionArgs = new String[]{String.valueOf(inspectionVehicleData.getInspectionResultID())};
            databaseHelper.update("InspectionVehicleCheckResultForUpload", values, "InspectionResultID = ? ", selectionArgs);

            //Delete All check the data.
            databaseHelper.delete("InspectionResultDetailsForUpload", "InspectionResultID = ? ", selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InsertHHUWiFiSignalsRecord(long wiFiID, List<GTWiFiSignalUpdate> signalUpdateList) {
        try {

            // An exception stops the loop, and signals already inserted stay in the table.
            for (GTWiFiSignalUpdate signalUpdate : signalUpdateList) {
                ContentValues values = new ContentValues();
                // A fresh key is taken for each signal, so every row in the list gets its own ID
                // under the same WifiID.
                long checkItemPropertyID = databaseHelper.getPrimaryKey("HHUWiFiSignals");
                values.put("ID", checkItemPropertyID);
                values.put("WifiID", wiFiID);
                values.put("SSID", signalUpdate.getSSID());
                values.put("MacID", signalUpdate.getMacID());
                values.put("SingalStrength", signalUpdate.getSignalStrength());
                databaseHelper.insert("HHUWiFiSignals", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTdfEnforcementLocationCode(int locationID) {
        // Returns null when no location matches the ID, as distinct from the "" default used for a
        // matching row.
        String locationCode = null;
        Cursor c = databaseHelper.getRawQuery("SELECT LocationCode FROM EnforcementLocation WHERE LocationID = ?", new String[]{String.valueOf(locationID)});
        try {
            if (c.moveToFirst()) {
                // A matching row whose LocationCode is missing yields "".
                locationCode = SQLiteHelper.getString(c, "LocationCode", "");
            }
        } catch (Exception e) {
            logger.debug("DataService.getLocationCode()", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return locationCode;
    }

	/**
 * Reads and writes the app's local SQLite tables. Each query method closes its cursor before
 * returning.
 */
	// Shared database helper instance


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

	/**
 * Reads and writes the local SQLite tables for contact photo uploads, contraventions and duty
 * rosters. Each query method closes its cursor on the normal path before returning.
 */
    /* ------------------ Logging  ----------------------------------*/


    public boolean updateContactPhotoUpload(ContactPhotoUpload contact)
    {
        ContentValues cv = new ContentValues();

        long id = contact.getPhotoId();
        byte[] photo = contact.getPhoto();
        Date now = new Date();
        // One string is written to both dt_DateModified and Timestamp, so the two columns always
        // agree for an updated row.
        String dateCreated = TimeHelper.toString(now);
        String fileName = contact.getFileName();
        String firstName = contact.getFirstName();
        String lastName = contact.getLastName();
        String nfcTag = contact.getNfcTag();
        // The tag status is stored as its numeric value, and a null status throws here.
        int nfcTagStatus = contact.getNfcTagStatus().getValue();

        cv.put("int_ContactPhotoID", id);
        cv.put("bin_Photo", photo);
        cv.put("dt_DateModified", dateCreated);
        cv.put("nv_OriginalFileName", fileName);
        cv.put("nv_FirstName", firstName);
        cv.put("nv_LastName", lastName);
        cv.put("nv_NfcTag", nfcTag);
        cv.put("int_TagStatusID", nfcTagStatus);
        cv.put("UserStatusID", contact.getUserStatusId());
        cv.put("UserRoleID", contact.getUserRoleId());

        long personId = contact.getPersonId();

        // PersonID is only written when one was provided; otherwise the column is left untouched
        if(personId != 0) {
            cv.put("PersonID", personId);
        }
        // ChangeState is set to NULL on every update, whatever it held before.
        cv.putNull("ChangeState");

        cv.put("Timestamp", dateCreated);


        // The older record needs updating, not adding a new record
        String [] where = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        // Rows are matched on upper-cased first and last name, not on the NFC tag or photo id.
        // Every pending upload with that name pair is overwritten, and a null first or last name
        // throws before the update runs. Nothing is ever inserted here: false means no row matched
        // and nothing was written.
        int affected = getDatabaseHelper().update(
                "tbl_ContactPhotoForUpload", cv,
                " UPPER(nv_FirstName)" + " = ? AND " + "UPPER(nv_LastName)" + " = ? ", where);


        return affected > 0;
    }


    /**
     * Removes every pending upload row carrying this tag. A tag with no rows leaves the table
     * unchanged.
     */
    public void deleteContactPhotoUpload(String nfcTag)
    {
        String [] where = new String[]{nfcTag};

        getDatabaseHelper().delete(
                "tbl_ContactPhotoForUpload",
                "nv_NfcTag" + " = ? ", where);
    }


    public boolean contactExists(String nfcTag)
    {
        String [] where = new String[]{nfcTag};
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhoto",
                "nv_NfcTag",
                where);

        return   count > 0;
    }


    public boolean contactExists(String firstName, String lastName)
    {
        String q = "SELECT * FROM " + "tbl_ContactPhoto"
                + " WHERE UPPER(" + "nv_FirstName" + ")"
                + " = ? AND "
                + "UPPER(" + "nv_LastName" + ")"
                + " = ?";
        String [] selectionArgs = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        Cursor cursor = getDatabaseHelper().getRawQuery(q, selectionArgs);
        // Only the row count is used, and the cursor is closed before returning.
        int count = cursor.getCount();
        cursor.close();
        return   count > 0;
    }


    /**
     * Check whether the contact with specified NFC tag exists but has not been uploaded to the server yet
     * @param nfcTag The NFC tag of the contact to check
     * @return True if contact exists and false otherwise.
     */
    public boolean contactExistsInUploadTable(String nfcTag) {

            String [] where = new String[]{nfcTag};
            int count = getDatabaseHelper().getCount(
                    "tbl_ContactPhotoForUpload",
                    "nv_NfcTag",
                    where);

            return   count > 0;

    }


    public boolean contactExistsInUploadTable(String firstName, String lastName) {

        String [] selectionArgs = new String[]{firstName.toUpperCase(), lastName.toUpperCase()};
        String where =" UPPER(" + "nv_FirstName" + ") = ?"
                + " AND UPPER(" + "nv_LastName" + ") = ? ";
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhotoForUpload", where, selectionArgs);

        return   count > 0;

    }


    public boolean contactExistsInUploadTable(long personId) {

        String [] selectionArgs = new String[]{String.valueOf(personId)};
        String where =" " + "PersonID" + " = ? ";
        int count = getDatabaseHelper().getCount(
                "tbl_ContactPhotoForUpload", where, selectionArgs);

        return   count > 0;

    }


    /* ------------------------ CONTRAVENTION ----------------------- */

    public List<Contravention> getContraventions() {

        List<Contravention> contraventions = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_MasterListContravention",
                DataContract.contraventionsProjection
        );

        if (cursor.moveToFirst()){

            do {
                int contravId    = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String contraventionName = SQLiteHelper.getString(cursor,
                        "nv_Name", "UNKNOWN");
                String contraventionDisplayName = SQLiteHelper.getString(cursor,
                        "nv_DisplayName", "UNKNOWN");

                float cost = SQLiteHelper.getFloat(cursor,
                        "nv_Cost", 0F);

                Contravention contravention = new Contravention(contravId,
                        contraventionName,
                        contraventionDisplayName,
                        cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all contraventions");
        cursor.close();
        return contraventions;
    }



    /**
     * Get all the contraventions assigned to a particular location/patrol zone
     * @param locationId Location or patrol zone id
     * @return List of contraventions
     */
    public List<Contravention> getContraventionsByLocation(int locationId)
    {

        List<Contravention> contraventions = new ArrayList<>();


        // The organisation is fixed at 2 whatever locationId is passed. A contravention is
        // returned only when its organisation matches the location's, so a location in any other
        // organisation yields an empty list.
        String query = "SELECT c.int_ContraventionID"
                + ", c.nv_Name"
                + ", c.nv_Description"
                + ", c.nv_DisplayName"
                + ", c.nv_Cost"
                + ", c.bit_mParkCheck"
                + " FROM tbl_MasterListContravention c "
                + " INNER JOIN tbl_LocationAssignedOffence o ON c.int_ContraventionID = o.int_ContraventionID "
                + " INNER JOIN tbl_Locations l ON o.int_LocationID = l.int_LocationID"
                + " AND c.int_OrganisationID = l.int_OrganisationID "
                + " WHERE l.int_OrganisationID = 2"
                + " AND l.int_LocationID = ?";
        String []selectionArgs = new String[]{String.valueOf(locationId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()){

            do {
                int contravId    = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String contraventionName = SQLiteHelper.getString(cursor,
                        "nv_Name", "UNKNOWN");
                String contraventionDisplayName = SQLiteHelper.getString(cursor,
                        "nv_DisplayName", "UNKNOWN");

                // Only this method scales the stored cost, so nv_Cost 250 becomes 2.5.
                // getContraventions, getBayContraventions and getNonBayContraventions return the
                // stored value unchanged, so the same row reads 250 there and 2.5 here.
                float cost = SQLiteHelper.getFloat(cursor,
                        "nv_Cost", 0F) / 100;

                // Only a stored 1 counts as true; any other number reads as false.
                boolean mparkCheck = SQLiteHelper.getInt(cursor, "bit_mParkCheck", 0) == 1;

                Contravention contravention = new Contravention(contravId,
                        contraventionName,
                        contraventionDisplayName,
                        cost, mparkCheck);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }


        logger.info("Fetched contraventions for Location ID: " + locationId);
        cursor.close();
        return contraventions;
    }


    public List<Contravention> getBayContraventions(int orgId) {

        List<Contravention> contraventions = new ArrayList<>();

        // Bay contraventions are IDs 201 to 205 inclusive and non-bay ones are 206 and above, so
        // IDs below 201 appear in neither list. orgId is concatenated into the filter rather than
        // bound as an argument.
        String bayContravFilter = "int_ContraventionID BETWEEN 201 AND 205 AND int_OrganisationID = " + orgId;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                bayContravFilter
        );

        if (cursor.moveToFirst()){

            do {
                // Read columns data
                int contravId    = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));
                String chkName   = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String chkDisplayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // nv_Cost is read as text and parsed. A NULL or non-numeric value throws out of
                // the method, where getContraventions would fall back to 0. getColumnIndex gives
                // -1 for a column missing from the projection.
                float cost       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));

                Contravention contravention = new Contravention(contravId, chkName, chkDisplayName, cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext()); // Try to move to next record and also check if there is any
        }


        logger.info("Fetched Bay-type contraventions");
        cursor.close();
        return contraventions;
    }


    public List<Contravention> getNonBayContraventions(int orgId) {

        List<Contravention> contraventions = new ArrayList<>();


        String nonBayContravFilter = "int_ContraventionID >= 206 AND int_OrganisationID = " + orgId;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                nonBayContravFilter
        );

        if (cursor.moveToFirst()){

            do {
                // Read columns data
                int contravId    = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));

                String chkName        = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String chkDisplayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // The same parsing rule as in getBayContraventions applies here.
                float cost       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));

                Contravention contravention = new Contravention(contravId, chkName, chkDisplayName, cost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched non-Bay contraventions");
        cursor.close();
        return contraventions;
    }

    /**
     * Returns null both when no row has this DutyID and when either stored time fails to parse.
     * Only the first matching row is read.
     */
    public DutyRoster getDutyRoster(int dutyId)
    {
        String where = "DutyID="+dutyId;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, where);

        DutyRoster dutyRoster = null;
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(userRoleId);
            dutyRoster.setStaffNumber(staffNumber);

            try
            {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
            } catch (ParseException e)
            {
                dutyRoster = null;
                e.printStackTrace();
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }


    public DutyRoster getCurrentDutyRoster(int dutyId) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        // A duty counts as current when it overlaps today: it starts no later than 23:59:59 and
        // ends no earlier than 00:00:00. date('now') gives the UTC day, and the bounds are text,
        // so stored times must sort like 'YYYY-MM-DD HH:MM:SS'. DISTINCT folds rows repeated by
        // several PersonAllowedRoles matches. A duty with no matching role rows is not returned at
        // all.
        String query =
                "SELECT" +
                        " DISTINCT DutyID," +
                        " EventID," +
                        " LocationID," +
                        " UserRoleID," +
                        " StaffNumber," +
                        "[StartTime],[EndTime]," +
                        " RT.Prefix AS RoleTypePrefix," +
                        " RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D" +
                " INNER JOIN [PersonAllowedRoles] R ON D.UserRoleID = R.RoleTypeID" +
                " INNER JOIN [RoleType] RT ON R.RoleTypeID = RT.RoleTypeID" +
                " WHERE DutyID = ?" +
                " AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                " AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String [] selectionArgs = new String[]{String.valueOf(dutyId)};

        cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(userRoleId);
            dutyRoster.setStaffNumber(staffNumber);

            try
            {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
            } catch (ParseException e)
            {
                dutyRoster = null;
                e.printStackTrace();
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }


    /**
     * Never returns null. When no duty matches, or a read or parse fails, the DutyRosterInfo comes
     * back with only the fields set before that point. With no ORDER BY, which of several
     * overlapping duties is taken is not defined.
     */
    public DutyRosterInfo getClosestDutyRoster2(int eventId, int locationId, int roleTypeId) {
        DutyRosterInfo dutyRoster = new DutyRosterInfo();
        int dutyId = -1;
        int staffNumber = -1;
        String startTime = "";
        String endTime = "";


        TimeHelper.nowToShortDateString();

        logger.debug("eventId: " + eventId + " locationId: " + locationId + " userRoleId: " + roleTypeId);


        // This uses the same "overlaps today" rule as getCurrentDutyRoster, on UTC dates.
        String query = "SELECT * FROM DutyRoster WHERE" +
                " EventID = ?" +
                " AND LocationID = ?" +
                " AND UserRoleID = ?" +
                " AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                " AND EndTime >= datetime(date('now'), time('00:00:00')) ";

        String [] selectionArgs = new String[]{String.valueOf(eventId),
                                               String.valueOf(locationId),
                                               String.valueOf(roleTypeId)};

        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst())
            {

                dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                dutyRoster.setDutyId(dutyId);
                dutyRoster.setEventId(eventId);
                dutyRoster.setLocationId(locationId);
                dutyRoster.setRoleTypeID(roleTypeId);
                dutyRoster.setStaffNumber(staffNumber);

                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally
        {
            if (cursor != null )
            {
                cursor.close();
            }
        }

        return dutyRoster;
    }


    public DutyRoster getDutyRoster(int eventID, int locationID, int userRoleID, String limit) {
        DutyRoster dutyRoster = null;


        String[] selectionArgs = {String.valueOf(eventID),
                String.valueOf(locationID),
                String.valueOf(userRoleID)};

        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getSingle(
                    "DutyRoster",
                    DataContract.dutyRosterProjection,
                    "EventID" + " = ?" +
                            " AND " + "LocationID" + " = ?" +
                            " AND " + "UserRoleID" + " = ?",
                    selectionArgs,
                    limit);

            // eventID, locationID and userRoleID are copied from the arguments, not from the row.
            // If reading a column throws, the error is logged and the roster is returned as filled
            // so far, or null if no row was reached.
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp startTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp endTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(startTime);
                dutyRoster.setShiftEndTime(endTime);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally
        {
            if (cursor != null) cursor.close();
        }


        return dutyRoster;
    }

    public DutyRoster getClosestDutyRoster(int eventID, int locationID, int userRoleID)
    {
        DutyRoster dutyRoster = null;

        String[] selectionArgs2 = {String.valueOf(eventID),
                String.valueOf(locationID),
                String.valueOf(userRoleID)
        };

        // There is no EndTime bound, so a shift that has already ended still qualifies.
        // CURRENT_TIMESTAMP is UTC text in 'YYYY-MM-DD HH:MM:SS' form, and the comparison only
        // holds if StartTime is stored in that form too.
        String whereClause = "EventID" + " = ?" +
                " AND " + "LocationID" + " = ?" +
                " AND " + "UserRoleID" + " = ?" +
                " AND " + "StartTime" + " <= CURRENT_TIMESTAMP";

        // The latest shift that has started wins, so if shifts starting at 08:00 and 12:00 have
        // both begun, the 12:00 one is returned. Ties on StartTime go to the highest DutyID. The
        // LIMIT 1 is carried inside this order string.
        String orderBy =  "StartTime" + " DESC, " +
                          "DutyID" + " DeSC LIMIT 1";

        Cursor cursor = null;
        try
        {
            // Fetch a single shift for the user that has already started
            cursor = getDatabaseHelper().getSingle("DutyRoster",
                    DataContract.dutyRosterProjection,
                    whereClause,
                    selectionArgs2,
                    orderBy);

            // The same rule applies: identifying fields come from the arguments, and a failure
            // mid-read returns the partly filled roster.
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp startTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp endTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(startTime);
                dutyRoster.setShiftEndTime(endTime);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return dutyRoster;
    }


    public List<DutyRoster> getDutyRosterBySession(int sessionID)
    {
        List<DutyRoster> dutyroster = new ArrayList<>();

        String where = "SessionID="+sessionID;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, where);

        if (cursor.moveToFirst()){

            do
            {
                DutyRoster dutyRoster = new DutyRoster();

                // Read columns data
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
                int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                dutyRoster.setDutyID(dutyID);
                dutyRoster.setEventID(eventID);
                dutyRoster.setLocationID(locationID);
                dutyRoster.setUserRoleID(userRoleID);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                try
                {
                    dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (ParseException e)
                {
                    // A row whose times fail to parse is still added, as a null entry. The list
                    // can therefore contain nulls, and its size always equals the row count.
                    dutyRoster = null;
                    e.printStackTrace();
                }
                dutyroster.add(dutyRoster);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return dutyroster;
    }


    public List<DutyRosterInfo> getPossibleSchedules(long personId,
                                                    int eventId,
                                                    int locationId)
    {
        return getPossibleSchedules(personId, eventId, locationId, -1);
    }


    public List<DutyRosterInfo> getPossibleSchedules(long personId,
                                                    int eventId)
    {
        List<DutyRosterInfo> dutySchedules = new ArrayList<>();
        long individualId;
        int dutyId;
        int locationId;
        int roleTypeId;
        String roleTypeName;
        String roleTypePrefix;
        String startTime;
        String endTime;

        DutyRosterInfo dutyRosterInfo;

        // The INNER JOIN keeps only duties assigned to personId. The LEFT JOIN keeps duties with
        // no RoleType row, which then carry an empty name and prefix. Results are ordered by start
        // time, then end time.
        String query =
                "SELECT DRI.IndividualID"
                        + ", D.DutyID "
                        + ",D.EventID"
                        + ", D.LocationID"
                        + ", D.UserRoleID"
                        + ", D.StartTime"
                        + ", D.EndTime"
                        + ", RT.Prefix AS RoleTypePrefix"
                        + ", RT.TypeName AS RoleTypeName"
                        + " FROM [DutyRoster] D"
                        + " INNER JOIN DutyRosterIndividual"
                        + " DRI ON DRI.DutyID=D.DutyID"
                        + " LEFT JOIN [RoleType] RT ON"
                        + " RT.RoleTypeID  = D.UserRoleID"
                        + " WHERE D.EventID = ?"
                        + " AND DRI.PersonID = ?"
                        + " AND D.StartTime <= datetime(date('now'), time('23:59:59'))"
                        + " AND D.EndTime >= datetime(date('now'), time('00:00:00'))"
                        + " ORDER BY StartTime, EndTime";

        String [] selectionArgs = new String[] {String.valueOf(eventId),
                                                String.valueOf(personId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst())
        {
            do {
                individualId = SQLiteHelper.getLong(cursor, "IndividualID", 0);
                dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                endTime = SQLiteHelper.getString(cursor, "EndTime", "");



                dutyRosterInfo = new DutyRosterInfo();
                try {
                    dutyRosterInfo.setIndividualId(individualId);
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(roleTypeId);
                    dutyRosterInfo.setRoleType(roleTypeName);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setLocationId(locationId);
                    dutyRosterInfo.setEventId(eventId);

                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e)
                {
                   logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId()
                           + " Error: " + e.getMessage());
                   // Inside a do-while, continue jumps to the moveToNext() test. A row whose times
                   // fail to parse is therefore logged and skipped, without ending the loop.
                   continue;
                }

                dutySchedules.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }

        logger.debug("Fetched duties for PersonId = " + personId);
        cursor.close();
        return dutySchedules;
    }

	/**
 * Reads duty rosters, vehicles and role types from the local database through getDatabaseHelper().
 * In every query, the args array must follow the order of the ? placeholders.
 */

    /**
     * Lists the person's duties near the current time for one event and location, ordered by start
     * time. Returns an empty list when nothing matches or the query fails.
     */
    public List<DutyRosterInfo> getPossibleSchedules(long personId, int planId, int brandId, int dayNiteIndicator) {
        List<DutyRosterInfo> list = new ArrayList<>();

        // Keeps shifts that ended no earlier than two hours ago and start no later than six hours
        // from now, in local time. At 14:00, a shift from 10:00 to 12:30 is kept, while one
        // starting at 20:30 is dropped.
        String query = "SELECT DRI.IndividualId AS DRIID, DRI.DutyID, D.StaffNumber, DRI.UserRoleID, RT.Prefix, RT.TypeName, PlanStartTime, PlanEndTime" +
                " FROM [DutyRoster] D" +
                " LEFT OUTER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " INNER JOIN [DutyRosterIndividual] DRI ON D.DutyID = DRI.DutyID" +
                " WHERE D.EventID=? AND D.LocationID=? AND DRI.PersonID = ? AND" +
                " (PlanEndTime >= datetime(CURRENT_TIMESTAMP, 'localtime', '-2 hour')" +
                " AND PlanStartTime <= datetime(CURRENT_TIMESTAMP, 'localtime', '6 hour'))" +
                " ORDER BY PlanStartTime";
        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(personId)};

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {

                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    long dutyRosterIndividualId = SQLiteHelper.getLong(cursor, "DRIID", 0);
                    int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                    String roleType = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String startTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String endTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");

                    DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                    // A row whose times fail to parse is logged and left out; the other rows are
                    // still read.
                    try {
                        dutyRosterInfo.setDutyId(dutyId);
                        dutyRosterInfo.setIndividualId(dutyRosterIndividualId);
                        dutyRosterInfo.setRoleTypeID(userRoleId);
                        dutyRosterInfo.setRoleType(roleType);
                        dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                        dutyRosterInfo.setLocationId(brandId);
                        dutyRosterInfo.setEventId(planId);
                        dutyRosterInfo.setStaffNumber(staffNumber);
                        dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                        dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                        list.add(dutyRosterInfo);
                    } catch (Exception e) {
                        logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any other failure ends the loop, and the rows collected so far are returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Lists the vehicles scheduled for the event, sorted by plate, with the plate also used as the
     * description.
     */
    public List<VehicleInfo> getPossibleVehicles(int planId) {
        List<VehicleInfo> list = new ArrayList<>();
        // DISTINCT applies to all three columns. A vehicle scheduled under route plans with
        // different VehicleTypeID values therefore appears once per type.
        String query = "SELECT DISTINCT VehicleSchedule.VehicleID, RoutePlan.VehicleTypeID, Vehicle.PlateNumber" +
                " FROM VehicleSchedule" +
                " INNER JOIN RoutePlan ON VehicleSchedule.PlanID = RoutePlan.PlanID" +
                " INNER JOIN Vehicle ON Vehicle.VehicleID = VehicleSchedule.VehicleID" +
                " WHERE RoutePlan.EventID = ? AND Vehicle.PlateNumber IS NOT NULL ORDER BY Vehicle.PlateNumber ASC";
        String[] args = new String[]{String.valueOf(planId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);

        if (cursor.moveToFirst()) {
            do {

                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

                // SQL removes NULL plates only; this also skips empty ones.
                if(!TextUtils.isEmpty(plateNumber)){
                    VehicleInfo vehicleInfo = new VehicleInfo();
                    try {
                        vehicleInfo.setVehicleID(vehicleId);
                        vehicleInfo.setVehicleTypeID(vehicleTypeID);
                        vehicleInfo.setPlateNumber(plateNumber);
                        vehicleInfo.setVehicleDesc(plateNumber);
                    } catch (Exception e) {
                        logger.error("Error fetching vehicles of eventId= " + planId + " Error: " + e.getMessage());
                        continue;
                    }
                    list.add(vehicleInfo);
                }

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched vehicles for eventId = " + planId);
        cursor.close();
        return list;
    }

    public VehicleInfo getVehicleInfo(int planId, long personId) {
        VehicleInfo vehicleInfo = null;

        // Matches schedules that overlap today. date('now') is UTC because no 'localtime' modifier
        // is given, unlike the window in the personal schedule query.
        String query = "SELECT DISTINCT VS.VehicleID, RoutePlan.VehicleTypeID, DRI.PersonID, DRI.IndividualID, V.PlateNumber" +
                " FROM VehicleSchedule VS" +
                " INNER JOIN RoutePlan ON VS.PlanID = RoutePlan.PlanID" +
                " INNER JOIN DutyRosterIndividual DRI ON VS.DutyRosterIndividualID = DRI.IndividualID" +
                " INNER JOIN DutyRoster D ON D.DutyID = DRI.DutyID" +
                " INNER JOIN Vehicle V ON V.VehicleID = VS.VehicleID" +
                " WHERE RoutePlan.EventID = ? AND DRI.PersonID = ?" +
                " AND VS.PlanStart <= datetime(date('now'), time('23:59:59')) AND VS.PlanEnd >= datetime(date('now'), time('00:00:00'))";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(personId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);

        // Only the first matching row is used. Without ORDER BY, the query does not fix which
        // vehicle comes first when several match.
        if (cursor.moveToFirst()) {

            long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
            int vehicleTypeId = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
            String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

            VehicleInfo info = new VehicleInfo();
            try {
                info.setVehicleID(vehicleId);
                info.setVehicleTypeID(vehicleTypeId);
                info.setPlateNumber(plateNumber);
                info.setVehicleDesc(plateNumber);
                vehicleInfo = info;
            } catch (Exception e) {
                logger.error("Error vehicle info for eventId= " + planId + " Error: " + e.getMessage());
            }

        }

        cursor.close();
        // Null when no schedule matches today or the setters throw.
        return vehicleInfo;
    }

    /**
     * Lists every duty for one role at one event and location, ordered by start and then end time.
     */
    public List<DutyRosterInfo> getPossibleSchedules(int dutyRosterRoleTypeId, int planId, int brandId) {
        List<DutyRosterInfo> list = new ArrayList<>();
        String query = "SELECT DutyID,EventID,LocationID, UserRoleID,[StaffNumber],[StartTime],[EndTime], " +
                "RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D " +
                "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " WHERE EventID = ?" +
                " AND LocationID = ?" +
                " AND UserRoleID = ? ORDER BY StartTime, EndTime";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(dutyRosterRoleTypeId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);
        if (cursor.moveToFirst()) {
            do {

                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleType = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                try {
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(userRoleId);
                    dutyRosterInfo.setRoleType(roleType);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setStaffNumber(staffNumber);
                    dutyRosterInfo.setLocationId(brandId);
                    dutyRosterInfo.setEventId(planId);
                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    // continue skips the add but still advances the cursor through the while test.
                    continue;
                }

                list.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for RoleId = " + dutyRosterRoleTypeId + " at LocationId = " + brandId);
        cursor.close();
        return list;
    }

    /**
     * Lists all duties at one event and location, ordered by staff number. Duties without a role
     * type are not included.
     */
    public List<DutyRosterInfo> getLocationSchedules(int planId, int brandId) {
        List<DutyRosterInfo> list = new ArrayList<>();
        String query = "SELECT DutyID, EventID, LocationID, UserRoleID, [StaffNumber], [StartTime], [EndTime]," +
                " RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName" +
                " FROM [DutyRoster] D" +
                " INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID" +
                " WHERE EventID = ? AND LocationID = ?" +
                " ORDER BY StaffNumber";

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(query, args);
        if (cursor.moveToFirst()) {
            do {

                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo dutyRosterInfo = new DutyRosterInfo();

                try {
                    dutyRosterInfo.setDutyId(dutyId);
                    dutyRosterInfo.setRoleTypeID(roleTypeId);
                    dutyRosterInfo.setRoleType(roleTypeName);
                    dutyRosterInfo.setRoleTypePrefix(roleTypePrefix);
                    dutyRosterInfo.setStaffNumber(staffNumber);
                    dutyRosterInfo.setLocationId(brandId);
                    dutyRosterInfo.setEventId(planId);
                    dutyRosterInfo.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRosterInfo.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + dutyRosterInfo.getDutyId() + " Error: " + e.getMessage());
                    continue;
                }

                list.add(dutyRosterInfo);

            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for EventId = " + planId + " at LocationId = " + brandId);
        cursor.close();
        return list;
    }

    /**
     * Returns the first duty for the role that lies inside the given shift bounds. Returns null if
     * none match or the times do not parse.
     */
    public DutyRoster getDutyRoster(int planId, int brandId, int dutyRosterRoleTypeId, String shiftStart, String shiftEnd) {
        DutyRoster dutyRoster = null;

        String[] args = new String[]{String.valueOf(planId), String.valueOf(brandId), String.valueOf(dutyRosterRoleTypeId), shiftStart, shiftEnd};

        // Time bounds are compared as text, so shiftStart and shiftEnd must use the stored
        // StartTime and EndTime format. A roster ending exactly at shiftEnd is excluded because
        // the end test is strict.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster",
                DataContract.dutyRosterProjection,
                "EventID = ? AND LocationID = ? AND UserRoleID = ? AND (StartTime >= ? AND EndTime < ?)",
                args);

        if (cursor.moveToFirst()) {
            DutyRoster roster = new DutyRoster();

            int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String endTime = SQLiteHelper.getString(cursor, "EndTime", "");

            roster.setDutyID(dutyId);
            roster.setEventID(planId);
            roster.setLocationID(brandId);
            roster.setUserRoleID(dutyRosterRoleTypeId);
            roster.setStaffNumber(staffNumber);

            // A roster whose shift times cannot be parsed is not returned
            try {
                roster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                roster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                logger.info("Fetched details of Duty ID=" + roster.getDutyID());
                dutyRoster = roster;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        cursor.close();

        return dutyRoster;
    }

    /**
     * Returns the duty of the event that comes first when ordered by StartTime. Missing ids
     * default to -1.
     */
    public DutyRoster getTopDutyRoster(int planId) {
        DutyRoster dutyRoster = null;
        DutyRoster topRoster = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFilteredOrdered("DutyRoster",
                    DataContract.dutyRosterProjection,
                    "EventID=" + planId,
                    "StartTime",
                    true);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                dutyRoster.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                dutyRoster.setEventID(planId);
                dutyRoster.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                dutyRoster.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                dutyRoster.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));
                String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String endTime = SQLiteHelper.getString(cursor, "EndTime", "");
                dutyRoster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                // Only a roster with parsable shift times is returned on the normal path
                try {
                    dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(startTime));
                    dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(endTime));
                    topRoster = dutyRoster;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Null when there is no row or the times fail to parse.
            return topRoster;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when something other than a parse failure throws. This returns null if the
        // failure came before the roster was created, otherwise a roster whose shift times may be
        // unset.
        return dutyRoster;
    }

    /**
     * Lists duties at the location and zone whose shifts overlap today in UTC, ordered by role
     * type name.
     */
    public List<DutyRosterInfo> getDutyRosterInfo(int eventID, int enforcementZoneID, int locationID, String startTime, String endTime) {
        List<DutyRosterInfo> dutyRosterInfoList = new ArrayList<>();

        DutyRosterInfo dutyRosterInfo;
        // DISTINCT collapses repeats caused by more than one EnforcementLocation row matching.
        String query = "SELECT DISTINCT dr.DutyID, dr.StaffNumber,dr.UserRoleID, ur.TypeName, ur.Prefix, StartTime, EndTime " +
                " FROM DutyRoster dr" +
                " INNER JOIN EnforcementLocation el on dr.LocationId = el.LocationID" +
                " AND el.LocationId = ?" +
                " AND el.EnforcementZoneID = ?" +
                " LEFT OUTER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID WHERE dr.EventID = ? " +
                " AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))" +
                "ORDER BY ur.TypeName";

        // Placeholders bind in query order (location, zone, event), which differs from this
        // method's parameter order; keep this array in step with the SQL.
        String[] args = new String[]{String.valueOf(locationID), String.valueOf(enforcementZoneID), String.valueOf(eventID)};

        Cursor rosterCursor = getDatabaseHelper().getRawQuery(query, args);

        if (rosterCursor.moveToFirst()) {
            Timestamp shiftStart = null;
            Timestamp shiftEnd = null;

            do {
                int dutyId = SQLiteHelper.getInt(rosterCursor, "DutyID", 0);
                int staffNo = SQLiteHelper.getInt(rosterCursor, "StaffNumber", 0);
                int userRoleTypeID = SQLiteHelper.getInt(rosterCursor, "UserRoleID", 0);
                String typePrefix = SQLiteHelper.getString(rosterCursor, "Prefix", "");
                String userRoleType = SQLiteHelper.getString(rosterCursor, "TypeName", "");

                try {
                    shiftStart = SQLiteHelper.getTimestamp(rosterCursor, "StartTime");
                    shiftEnd = SQLiteHelper.getTimestamp(rosterCursor, "EndTime");
                } catch (Exception e) {
                    logger.error("Duty Roster: Failed to read timestamp.");
                }

                dutyRosterInfo = new DutyRosterInfo();

                dutyRosterInfo.setDutyId(dutyId);
                dutyRosterInfo.setRoleTypeID(userRoleTypeID);
                dutyRosterInfo.setRoleType(userRoleType);
                dutyRosterInfo.setRoleTypePrefix(typePrefix);
                dutyRosterInfo.setStaffNumber(staffNo);
                dutyRosterInfo.setShiftStartTime(shiftStart);
                dutyRosterInfo.setShiftEndTime(shiftEnd);

                dutyRosterInfoList.add(dutyRosterInfo);

            } while (rosterCursor.moveToNext());
        }

        logger.debug("Fetched duties for Location ID=" + locationID + " from " + startTime + " to " + endTime);
        rosterCursor.close();
        return dutyRosterInfoList;
    }

    /**
     * Returns "NO LOCATION" for -1 without querying, and also when no row exists.
     */
    private String getLocationName(int locationId) {
        String locationName = "NO LOCATION";

        if (locationId == -1) {
            return locationName;
        }

        Cursor cursor = getDatabaseHelper().getRawQuery("SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?"
                , new String[]{String.valueOf(locationId)});

        if (cursor.moveToFirst()) {
            try {
                locationName = SQLiteHelper.getString(cursor, "LocationName", "");
            } catch (Exception e) {
                logger.error("Error loading Location Name for " + locationId + " Message: " + e.getMessage());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return locationName;
    }

    /**
     * Returns one entry per role with a duty starting soon at the event, sorted by name. Query
     * errors yield whatever was read, possibly an empty list.
     */
    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId) {

        List<PersonRoleType> roleTypes = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The window runs from today's local midnight to one hour from now and keeps only
            // shifts not yet ended. At 09:30, a shift from 07:00 to 12:00 is listed, a shift
            // starting 10:15 is listed, and one starting 10:45 is not.
            String query = "SELECT UserRoleID, ur.TypeName, ur.TypeColour" +
                    " FROM DutyRoster dr" +
                    " INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID" +
                    " WHERE dr.EventID = ?" +
                    " AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')" +
                    " AND (EndTime >= datetime('now','localtime')))" +
                    " GROUP BY UserRoleID ORDER BY ur.TypeName";
            String[] args = new String[]{String.valueOf(eventId)};

            cursor = getDatabaseHelper().getRawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    String dutyRosterType = SQLiteHelper.getString(cursor, "TypeName", "");
                    // Red is used when a role has no colour.
                    String dutyRosterTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");
                    roleTypes.add(new PersonRoleType(userRoleId, dutyRosterType, dutyRosterTypeColour));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return roleTypes;
    }




  public List<PersonRoleType> getDutyRosterRoleTypes(int eventID, int locationID, String minDate, String maxDate) {
    String[] args = new String[] { String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    // Stays null when no rows match, so callers get null rather than an empty list.
    List<PersonRoleType> result = null;
    // The end bound is exclusive: a roster ending exactly at maxDate is left out.
    String query = "SELECT UserRoleID, ur.TypeName, ur.TypeColour FROM DutyRoster dr INNER JOIN RoleType ur " + "ON ur.RoleTypeID = dr.UserRoleID WHERE dr.EventID = ? AND dr.LocationID = ? AND (StartTime >= ? AND EndTime < ?) ORDER BY ur.TypeName";
    Cursor cur = getDatabaseHelper().getRawQuery( query, args);
    if (cur.moveToFirst()) {
      result = new ArrayList<>();
      do {
        int typeID = SQLiteHelper.getInt(cur, "UserRoleID", 0);
        String typeName = SQLiteHelper.getString(cur, "TypeName", "");
        // Red is used when a role type has no colour.
        String typeColour = SQLiteHelper.getString(cur, "TypeColour", "#FF0000");
        PersonRoleType rt = new PersonRoleType(typeID, typeName, typeColour);
        result.add(rt);
      } while (cur.moveToNext());
    }
    logger.debug("Fetched duties for Location ID=" + locationID + " from " + minDate + " to " + maxDate);
    cur.close();
    return result;
  }

  public List<PersonInfo> getStaffListByEventId(int eventId) {
    Cursor cursor = null;
    List<PersonInfo> staffList = new ArrayList<>();
    // GROUP BY keeps one row per person. StatusID can be null through the outer join, and -1 is
    // then the fallback.
    String query = "SELECT DISTINCT dri.PersonID,p.FirstName,p.LastName,stat.StatusID FROM DutyRosterIndividual dri "
        + "INNER JOIN Person p ON p.PersonID = dri.PersonID"
        + " LEFT OUTER JOIN PersonStatus stat ON stat.StatusID = dri.UserStatusID"
        + " WHERE dri.EventID = ? "
        + "GROUP BY dri.PersonID, p.FirstName,p.LastName"
        + " ORDER BY p.FirstName,p.LastName";
    String[] args = new String[] {String.valueOf(eventId)};
    try {
      cursor = getDatabaseHelper().getRawQuery(query,args);
      if (cursor.moveToFirst()) {
        do {
          long personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);
          String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
          String lastName = SQLiteHelper.getString(cursor, "LastName", "");
          int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
          PersonInfo pi = new PersonInfo();
          pi.setPersonId(personId);
          pi.setFirstName(firstName);
          pi.setLastName(lastName);
          pi.setPersonStatusId(statusId);
          staffList.add(pi);
        } while (cursor.moveToNext());
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return staffList;
  }

  //Returns staff list consisting of persons assigned to an event, with their current assigned status
  public List<PersonInfo> getCurrentStaffListByEventId(int eventId) {
    Cursor cursor = null;
    List<PersonInfo> currentStaffList = new ArrayList<>();
    String query = "SELECT p.PersonID,"
        + "p.FirstName,"
        + "p.LastName,"
        + " CASE WHEN dri.IndividualID = pcs.IndividualID"
        + " AND dri.EventID = " + eventId
          + " THEN dri.UserStatusID ELSE 9 END "
        + "AS StatusID "
        + " FROM Person p "
        + "LEFT JOIN PersonCurrentStatus pcs "
        + "ON p.PersonID = pcs.PersonID "
        + " LEFT JOIN DutyRosterIndividual dri "
        + "ON dri.IndividualID = pcs.IndividualID "
        + " WHERE p.PersonID IN "
        + "  ( SELECT DISTINCT dri.PersonID"
        + " FROM Person p INNER JOIN DutyRosterIndividual dri"
        + " ON p.PersonID = dri.PersonID"
        + "   WHERE dri.EventID = " + eventId + " )"
        + " ORDER BY p.FirstName COLLATE NOCASE"
        + ",p.LastName COLLATE NOCASE ";
    try {
      // Nothing is bound because eventId is already written into the query.
      cursor = getDatabaseHelper().getRawQuery(query,null);
      if (cursor.moveToFirst()) {
        do {
          long personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);
          String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
          String lastName = SQLiteHelper.getString(cursor, "LastName", "");
          int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
          PersonInfo pi = new PersonInfo();
          pi.setPersonId(personId);
          pi.setFirstName(firstName);
          pi.setLastName(lastName);
          pi.setPersonStatusId(statusId);
          currentStaffList.add(pi);
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return currentStaffList;
  }

  public int countDutyRosters(int eventID, int locationID, String minDate, String maxDate) {
    String[] params = new String[] {String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    // Counts DutyRoster rows only. getDutyRosterRoleTypes joins RoleType, so rosters without a
    // matching role type are counted here but not listed there.
    return getDatabaseHelper().getCount("DutyRoster", "EventID = ? AND LocationID = ? AND StartTime >= ? AND EndTime < ?", params);
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int dutyID) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID = ?",
        new String[] { String.valueOf(dutyID) });
    if (cur.moveToFirst()) {
      do {
        DutyRosterIndividual dri = new DutyRosterIndividual(cur);
        if (dri != null)
          result.add(dri);
      } while (cur.moveToNext());
      logger.debug("Fetched data roster individuals with Duty ID=" + dutyID);
    }
    cur.close();
    return result;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int dutyID, int locationID) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    // Individuals with no LocationID match any location.
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID" +
            " = ? AND (LocationID = ? OR LocationID IS NULL)",
        new String[] { String.valueOf(dutyID), String.valueOf(locationID) });
    if (cur.moveToFirst()) {
      do {
        DutyRosterIndividual dri = new DutyRosterIndividual(cur);
        if (dri != null)
          result.add(dri);
      } while (cur.moveToNext());
      logger.debug("Fetched data roster individuals with Duty ID=" + dutyID);
    }
    cur.close();
    return result;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividuals(int locationID, int eventID, String minDate, String maxDate) {
    List<DutyRosterIndividual> result = new ArrayList<>();
    // The array starts with eventID, not locationID as in the signature, because it must follow
    // the placeholder order of the where clause.
    String[] params = new String[] { String.valueOf(eventID), String.valueOf(locationID), minDate, maxDate };
    Cursor cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "EventID" +
        " = ? AND LocationID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime <= ?))", params);
    if (cur.moveToFirst()) {
      do {
        result.add(new DutyRosterIndividual(cur));
      } while (cur.moveToNext());
      logger.debug("Fetched data from DutyRosterIndividual for Location ID=" + locationID + " from " + minDate + " to " + maxDate);
    }
    cur.close();
    return result;
  }

  /**
   * whereClause goes into the query as given, so values should come through parameters. Returns
   * the first matching row, or null when none matches or the query fails.
   */
  public DutyRosterIndividual getDutyRosterIndividual(String whereClause, String[] parameters) {
    logger.debug("get DRI from DB");

    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;

    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  /**
   * id is matched against DutyID. Only the first row for that duty and person is returned.
   */
  public DutyRosterIndividual getDutyRosterIndividual(int id, long personID) {
    String[] parameters = new String[] {String.valueOf(id), String.valueOf(personID)};
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "DutyID" +
              " = ? AND PersonID = ?", parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }

    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getDutyRosterIndividual(long individualID) {

    String where = "IndividualID = ?";
    String[] parameters = new String[] {String.valueOf(individualID)};
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, "IndividualID = ?",
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }

    // A pending upload copy, if any, takes precedence over the stored record
    if (dutyRosterIndividual != null) {
      where = "IndividualID = ? AND Version = ?";
      parameters = new String[] { String.valueOf(individualID), String.valueOf(dutyRosterIndividual.getVersion())};
    }

    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualProjection, where,
          parameters);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception exception) {
      logger.error(exception.getMessage());
    } finally {
      // cur may still hold the first cursor, already closed, if the second query throws before
      // reassigning it, so closing is guarded by isClosed.
      if (cur != null && !cur.isClosed()) {
        cur.close();
      }
    }
    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getDutyRosterIndividualGeneric(String whereClause, String[] parameters, String groupBy) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {
      // getSingle also takes the groupBy clause. The result is null on no row or on error.
      cur = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters, groupBy);
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

  public List<DutyRosterIndividual> getDutyRosterIndividualListGeneric(String whereClause, String[] parameters, String groupBy) {
    // Stays null when no rows match or the query fails, never an empty list.
    List<DutyRosterIndividual> dutyRosterIndividuals = null;
    Cursor cur = null;
    try {
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,
          parameters);
      if (cur.moveToFirst()) {
        do {
          DutyRosterIndividual dutyRosterIndividual = new DutyRosterIndividual(cur);
          if (dutyRosterIndividuals == null) {
            dutyRosterIndividuals = new ArrayList<>();
          }
          dutyRosterIndividuals.add(dutyRosterIndividual);
        } while (cur.moveToNext());
      }
    } catch (SQLException sex) {
      logger.error(sex.getMessage());
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividuals;
  }

  public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventId, long personId, String minDateTime, String maxDateTime) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {

      // A null DutyID and LocationID marks an individual not yet placed on a duty. The plan window
      // includes both bounds, and only the first matching row is returned.
      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection,
          "DutyID IS NULL AND LocationID IS NULL " +
              "AND EventID = ? AND PersonID = ? "
              + "AND (PlanStartTime >= ? AND PlanEndTime <= ?)",
          new String[] { String.valueOf(eventId), String.valueOf(personId), minDateTime, maxDateTime });

      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }

    return dutyRosterIndividual;
  }

  public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personId, String currentDate) {
    DutyRosterIndividual dutyRosterIndividual = null;
    Cursor cur = null;
    try {

      cur = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection,
          "DutyID IS NULL AND LocationID IS NULL "
              + "AND EventID = ? AND PersonID = ? "
              + "AND PlanStartTime >= date('now','localtime') AND PlanStartTime < date('now','localtime','1 day')",
          new String[] { String.valueOf(eventID), String.valueOf(personId) });
      if (cur.moveToFirst()) {
        dutyRosterIndividual = new DutyRosterIndividual(cur);
      }
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    } finally {
      if (cur != null)
        cur.close();
    }
    return dutyRosterIndividual;
  }

	/**
 * Reads and writes the DutyRosterIndividual table. Each lookup binds its values to "?"
 * placeholders in the order the where clause lists them, and returns null when no row matches or
 * the query throws.
 */



    /**
     * Get Duty Roster Individual.
     *
     * @return DutyRosterIndividual
     */
    public DutyRosterIndividual getDutyRosterIndividualAnyLocation(int eventID, long personID, String searchStartTime, String searchEndTime) {
        DutyRosterIndividual data = null;
        // Matches only open rows (ActualEndTime NULL) whose ActualStartTime lies inside the
        // inclusive window, at any location. Stored times are written with TimeHelper.toString, so
        // the search bounds should use the same format.
        String sql = "EventID = ? AND PersonID = ? AND ((ActualStartTime >= ? AND ActualStartTime <= ?) AND ActualEndTime IS NULL)";


        // The order must follow the placeholders: event, person, start, end.
        String[] selectionArgs = {String.valueOf(eventID), String.valueOf(personID), searchStartTime, searchEndTime};

        Cursor c = null;

        try {
            c = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, sql, selectionArgs);

            if (c.moveToFirst() && c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", any locations,  from " + searchStartTime + " to " + searchEndTime);
        return data;
    }

    /**
     * Get Duty Roster Individual.
     *
     * @return DutyRosterIndividual
     */
    public DutyRosterIndividual getDutyRosterIndividual(long personID, int eventID, int locationID, String searchStartTime, String searchEndTime) {
        DutyRosterIndividual data = null;
        // Rows must start at or after searchStartTime. searchEndTime bounds only ActualEndTime, so
        // an open row that started after the window still matches.
        String sql = "EventID = ? AND LocationID = ? AND PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime <= ?))";
        // The argument order is event, location, person, which differs from the parameter order of
        // the method.
        String[] selectionArgs = {String.valueOf(eventID), String.valueOf(locationID), String.valueOf(personID), searchStartTime, searchEndTime};
        Cursor c = null;

        try {
            c = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, sql, selectionArgs);

            // When several rows match, only the first is used. No sort order is given, so which
            // row that is depends on the database.
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", Location ID=" + locationID + " from " + searchStartTime + " to " + searchEndTime);
        return data;
    }

    /**
     * Gets the top Duty Roster Individual for this person which has a DutyID. Orders
     * by ActualStartTime, returning largest one at the top.
     *
     * @param personID
     * @return The first row object in the collection
     */
    public DutyRosterIndividual getTopDutyRosterIndividual(long personID) {
        DutyRosterIndividual data = null;
        String[] selectArgs = {String.valueOf(personID)};
        String where = "PersonID = ? AND DutyID IS NOT NULL";
        // Newest actual start first, so the single row returned is the person's latest. Rows
        // without a DutyID are excluded.
        String sortOrder = "ActualStartTime DESC";
        Cursor c = null;
        try {
            c = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, where, selectArgs, sortOrder);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            c.close();
        }
        return data;
    }


    /**
     * Gets the top Duty Roster Individual for this event, DutyID not empty
     *
     * @param eventID
     * @return The first row object in the collection ordered by PlanStartTime descending
     */
    public DutyRosterIndividual getTopDutyRosterIndividual(int eventID) {
        DutyRosterIndividual data = null;
        String[] selectArgs = {String.valueOf(eventID)};
        String where = "EventID = ? AND DutyID IS NOT NULL";
        // This overload sorts by PlanStartTime, whereas the person overload sorts by
        // ActualStartTime.
        String sortOrder = "PlanStartTime DESC";
        Cursor c = null;
        try {
            c = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, where, selectArgs, sortOrder);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Gets the highest IndividualID below 1000000.
     *
     * @return DutyRosterIndividual object
     */
    public DutyRosterIndividual getMaxDutyRosterIndividual() {
        DutyRosterIndividual data = null;
        // MAX without GROUP BY always yields exactly one row, even when no IndividualID is below
        // 1000000. In that case the value is NULL, so moveToFirst still succeeds and a non-null
        // object is returned. Rows with IndividualID 1000000 or more are never considered.
        String sql = "SELECT MAX(IndividualID) AS IndividualID FROM DutyRosterIndividual WHERE IndividualID < 1000000";

        Cursor c = null;

        try {
            c = getDatabaseHelper().getRawQuery(sql, null);
            if (c.moveToFirst()) {
                data = new DutyRosterIndividual();

                // The defaults passed here are -1 for ids and false for OnBreak.
                long individualID = SQLiteHelper.getLong(c, "IndividualID", -1);
                long personID = SQLiteHelper.getLong(c, "PersonID", -1);
                int eventID = SQLiteHelper.getInt(c, "EventID", -1);
                int dutyID = SQLiteHelper.getInt(c, "DutyID", -1);
                int locationID = SQLiteHelper.getInt(c, "LocationID", -1);
                Timestamp planStartTime = SQLiteHelper.getTimestamp(c, "PlanStartTime");
                Timestamp planEndTime = SQLiteHelper.getTimestamp(c, "PlanEndTime");
                Timestamp actualStartTime = SQLiteHelper.getTimestamp(c, "ActualStartTime");
                Timestamp actualEndTime = SQLiteHelper.getTimestamp(c, "ActualEndTime");
                boolean onBreak = SQLiteHelper.getBoolean(c, "OnBreak", false);
                int userRoleID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                int userStatusID = SQLiteHelper.getInt(c, "UserStatusID", -1);

                long version = SQLiteHelper.getLong(c,"Version", -1);

                data.setIndividualId(individualID);
                data.setDutyID(dutyID);
                data.setPersonID(personID);
                data.setRoleTypeId(userRoleID);
                data.setUserStatusId(userStatusID);
                data.setLocationId(locationID);
                data.setEventId(eventID);
                data.setIsOnBreak(onBreak);
                data.setVersion(version);

                data.setPlanStartTime(planStartTime);
                data.setPlanEndTime(planEndTime);
                data.setActualStartTime(actualStartTime);
                data.setActualEndTime(actualEndTime);

            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }


    /**
     * Returns the next Primary Key.
     *
     * @return the next key, or -1 if the request failed
     */
    public long getNextDutyRosterIndividualId() {
        // Returns -1 on failure and shows an error toast. Callers must check for -1 before using
        // the value as a key.
        DatabaseHelper db = DatabaseHelper.getInstance(GApplication.getContext());
        long i = -1;
        try {
            i = db.getPrimaryKey("DutyRosterIndividual");
        } catch (Exception ex) {
            logger.error("Request for Primary Key for Duty Roster Individual Table Failed: \n" + ex.getMessage());
            ToastManager.showError(GApplication.getContext(), "Request for Primary Key for Duty Roster Individual Table Failed.");
        }
        return i;

    }




    public boolean insertDutyRosterIndividual(DutyRosterIndividual dutyrosterindividual) {
        ContentValues values = new ContentValues();
        // Captured once, so a defaulted ActualStartTime carries the insert time.
        String now = TimeHelper.toString(new java.util.Date());
        values.put("IndividualID", dutyrosterindividual.getIndividualId());
        values.put("DutyID", dutyrosterindividual.getDutyID());
        values.put("PlanStartTime", TimeHelper.toString(dutyrosterindividual.getPlanStartTime()));
        values.put("PlanEndTime", TimeHelper.toString(dutyrosterindividual.getPlanEndTime()));

        // defaults to now when no actual start time is set
        Timestamp ts = dutyrosterindividual.getActualStartTime();
        if (ts != null) {
            values.put("ActualStartTime", TimeHelper.toString(ts));
        } else {
            values.put("ActualStartTime", now);
        }

        if (dutyrosterindividual.getActualEndTime() != null) {
            values.put("ActualEndTime", TimeHelper.toString(dutyrosterindividual.getActualEndTime()));
        } else {
            // An explicit NULL keeps the row open, so the "ActualEndTime IS NULL" lookups find it.
            values.putNull("ActualEndTime");
        }

        values.put("PersonID", dutyrosterindividual.getPersonID());
        values.put("LocationID", dutyrosterindividual.getLocationId());
        values.put("UserRoleID", dutyrosterindividual.getRoleTypeId());
        values.put("UserStatusID", dutyrosterindividual.getUserStatusId());
        values.put("EventID", dutyrosterindividual.getEventId());
        values.put("OnBreak", dutyrosterindividual.getIsOnBreak());

        if (dutyrosterindividual.getDateModified() != null) {
            values.put("DateModified", TimeHelper.toString(dutyrosterindividual.getDateModified()));
        } else {
            values.putNull("DateModified");
        }
        // The value returned by insert overwrites the IndividualID put above. It is stored on the
        // entity even when it is 0 or below, which is reported as failure.
        long i = getDatabaseHelper().insert("DutyRosterIndividual", values);
        dutyrosterindividual.setIndividualId(i);
        return i > 0;
    }

    public boolean updateDutyRosterIndividual(DutyRosterIndividual dutyrosterindividual) {
        boolean success = true;
        ContentValues values = new ContentValues();
        long individualID = dutyrosterindividual.getIndividualId();
        int dutyID = dutyrosterindividual.getDutyID();
        long personID = dutyrosterindividual.getPersonID();
        int eventID = dutyrosterindividual.getEventId();
        int locationID = dutyrosterindividual.getLocationId();
        // The row must match both IndividualID and PersonID. A row with the same IndividualID but
        // a different person is left untouched.
        String where = "IndividualID = ? AND PersonID = ?";
        String[] selectArgs = {String.valueOf(individualID), String.valueOf(personID)};

        // A DutyID of 0 is stored as NULL. Such a row then matches "DutyID IS NULL" lookups and is
        // skipped by getTopDutyRosterIndividual.
        if (dutyID != 0) {
            values.put("DutyID", dutyID);
        } else {
            values.putNull("DutyID");
        }

        values.put("IndividualID", individualID);
        values.put("PlanStartTime", TimeHelper.toString(dutyrosterindividual.getPlanStartTime()));
        values.put("PlanEndTime", TimeHelper.toString(dutyrosterindividual.getPlanEndTime()));
        values.put("OnBreak", dutyrosterindividual.getIsOnBreak());

        // Unlike insert, a missing ActualStartTime is written as NULL here rather than defaulting
        // to the current time.
        if (dutyrosterindividual.getActualStartTime() != null) {
            values.put("ActualStartTime", TimeHelper.toString(dutyrosterindividual.getActualStartTime()));
        } else {
            values.putNull("ActualStartTime");
        }

        if (dutyrosterindividual.getActualEndTime() != null) {
            values.put("ActualEndTime", TimeHelper.toString(dutyrosterindividual.getActualEndTime()));
        } else {
            values.putNull("ActualEndTime");
        }

        values.put("PersonID", personID);

        // A LocationID of 0 is stored as NULL. That is what the three-argument
        // getClosestDutyrosterIndividualUpload looks for.
        if (locationID != 0) {
            values.put("LocationID", locationID);
        } else {
            values.putNull("LocationID");
        }

        values.put("EventID", eventID);

        if (dutyrosterindividual.getDateModified() != null) {
            values.put("DateModified", TimeHelper.toString(dutyrosterindividual.getDateModified()));
        } else {
            values.putNull("DateModified");
        }

        // Version is restamped with the current time on every update, whatever the entity holds.
        values.put("Version", TimeHelper.toString(new java.util.Date()));

        // Returns false when no row matched the IndividualID and PersonID pair.
        if (getDatabaseHelper().update("DutyRosterIndividual", values, where, selectArgs) <= 0) {
            success = false;
    }

        return success;
    }

/**
 * Check if the DutyRosterIndividual already exists and return True if it does.
 *
 * @param personID
 * @param eventID
 * @param dutyID
 * @return true if a matching individual exists
 */
public boolean checkDutyRosterIndividualExists(long personID, int eventID, int dutyID) {
    boolean checkExists = true;
    String where = "PersonID = ? AND EventID = ?";
    String[] selectArgs;
    // -1 means any duty. The extra clause and the third argument are added together so that
    // placeholders and values stay aligned.
    if (dutyID != -1) {
        where += " AND DutyID = ?";
        selectArgs = new String[]{String.valueOf(personID), String.valueOf(eventID), String.valueOf(dutyID)};
    } else {
        selectArgs = new String[]{String.valueOf(personID), String.valueOf(eventID)};
    }
    // A count of zero or below means no match.
    if (getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs) <= 0) {
        // no individual match
        checkExists = false;
    }
    return checkExists;
}

    public int countDutyRosterIndividuals(int dutyID){
        String[] selectArgs = {String.valueOf(dutyID)};
        String where = "DutyID = ?";
        int count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);
        return count;
    }

    public int countDutyRosterIndividualsByPersonEventDuty(long personID, int eventID) {
        int count = 0;
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        String where = "PersonID = ? AND EventID = ?";
        count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);

        return count;
    }

    /**
     * Rows with a NULL DutyID never match "DutyID = ?".
     */
    public int countDutyRosterIndividualsByPersonEventDuty(long personID, int eventID, int dutyID) {
        int count = 0;
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(dutyID)};
        String where = "PersonID = ? AND EventID = ? AND DutyID = ?";
        count = getDatabaseHelper().getCount("DutyRosterIndividual", where, selectArgs);

        return count;
    }

    public DutyRosterIndividual getDutyRosterIndividualUpload(long individualID) {
        String where = "IndividualID = ?";
        String[] selectArgs = {String.valueOf(individualID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

public DutyRosterIndividual getDutyRosterIndividualUpload(long personID, int eventID, java.sql.Timestamp planStartTime, Timestamp actualStartTime) {
    String where = "PersonID = ? AND EventID = ?";
    // Without an actual start time, only rows still open (no ActualEndTime) are considered.
    if (actualStartTime == null) {
        where += " AND ActualEndTime IS NULL";
    }
    String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
    return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
}

    
    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonUserRole(long personID, int eventID, int userroleID) {
        // Finds the person's open row for this role that has no duty assigned. The argument order
        // is person, role, event.
        String where = "PersonID = ? AND UserRoleID = ? AND ActualEndTime IS NULL AND DutyID IS NULL AND EventID = ? ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(userroleID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDuty(long personID, int dutyID) {
        String where = "PersonID = ? AND DutyID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(dutyID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDutyLocation(long personID, int dutyID, int locationID) {
        String where = "PersonID = ? AND DutyID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(dutyID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long personID, int eventID) {
        String where = "PersonID = ? AND EventID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    /**
     * orderby decides which matching row comes first. Passing null leaves the order to the
     * database.
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long personID, int eventID, String orderby) {
        String where = "PersonID = ? AND EventID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personID, int eventID, int locationID) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personID, int eventID, int locationID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

        public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long personID, int eventID, int roleTypeID) {
        String where = "PersonID = ? AND EventID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(roleTypeID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long personID, int eventID, int roleTypeID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(roleTypeID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }    

        public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long personID, int eventID, int locationID, int userRoleID) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, null);
    }

    public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long personID, int eventID, int locationID, int userRoleID, String orderby) {
        String where = "PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderby);
    }

    /**
     * Restricted to rows without a location. The four-argument overload covers a specific
     * location.
     */
    public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long personID, int eventID, int userRoleID) {
        String orderBy = "PlanStartTime DESC";
        // Takes the latest planned start not after SQLite's CURRENT_TIMESTAMP, which is UTC time
        // as text.
        String where = "PlanStartTime <= CURRENT_TIMESTAMP AND PersonID = ? AND EventID = ? AND UserRoleID = ? AND LocationID IS NULL ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderBy);
    }

    public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long personID, int eventID, int locationID, int userRoleID) {
        String orderBy = "PlanStartTime DESC";
        String where = "PlanStartTime <= CURRENT_TIMESTAMP AND PersonID = ? AND EventID = ? AND LocationID = ? AND UserRoleID = ? ";
        String[] selectArgs = {String.valueOf(personID), String.valueOf(eventID), String.valueOf(locationID), String.valueOf(userRoleID)};
        return getDutyRosterIndividualUploadCopyLocal(where, selectArgs, orderBy);
    }

	/**
 * Methods to access and query the data
 */



    /**
     * Queries new duty information for upload from local storage
     * @param selection Selection criteria
     * @param selectionArgs Arguments for selection
     * @param orderBy Order by
     * @return DutyRosterIndividual object if query successful, null if not
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadGeneric(String selection, String[] selectionArgs, String orderBy) {

        Cursor cursor = null;
        DutyRosterIndividual dutyRosterIndividual = null;

        try {
            // The first row is taken in orderBy order. With no match, null is returned.
            cursor = getDatabaseHelper().getSingle("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, selection, selectionArgs, orderBy);
            if (cursor.moveToFirst())
                dutyRosterIndividual = new DutyRosterIndividual( cursor );
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The cursor can still be null if the query throws before it is assigned.
            if (null != cursor) {
                cursor.close();
            }
        }
        // Null means either no row matched or the query failed, because errors are only logged.
        return dutyRosterIndividual;

    }


    /**
     * Gets duty roster individual information from local storage and from the DutyRosterIndividualForUpload
     * table. If there is no upload copy, the local one is copied into the DutyRosterIndividualForUpload table.
     * @param selection Selection criteria
     * @param selectionArgs Arguments for selection
     * @param orderBy Order by
     * @return DutyRosterIndividual object from local storage if there was no upload copy or the upload copy
     * is older, the upload copy otherwise, null on error.
     */
    public DutyRosterIndividual getDutyRosterIndividualUploadCopyLocal(String selection, String[] selectionArgs, String orderBy) {

        DutyRosterIndividual dutyRosterIndividualUpload;
        DutyRosterIndividual dutyRosterIndividualLocal;

        try {
            // The same selection, arguments and ordering are applied to both tables, so the
            // columns they name must exist in each.
            dutyRosterIndividualLocal = getDutyRosterIndividualGeneric(selection, selectionArgs, orderBy);
            dutyRosterIndividualUpload = getDutyRosterIndividualUploadGeneric(selection, selectionArgs, orderBy);
            // The local copy is written to the upload table only when no upload copy exists. The
            // result of that write is not checked, so the local copy is returned even if the write
            // fails.
            if (null == dutyRosterIndividualUpload && null != dutyRosterIndividualLocal) {
                updateDutyRosterIndividualUpload(dutyRosterIndividualLocal);
                return dutyRosterIndividualLocal;
            } else if (null != dutyRosterIndividualUpload && null != dutyRosterIndividualLocal) {
                // Only a strictly lower upload version gives the local copy. With equal versions,
                // or an upload version above the local one, the upload copy is returned. For
                // example, upload 3 and local 4 returns local, while 4 and 4 returns upload.
                if (dutyRosterIndividualUpload.getVersion() < dutyRosterIndividualLocal.getVersion()) {
                    return dutyRosterIndividualLocal;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
            return null;
        }

        // This is reached when both copies are null, when only the upload copy exists, or when the
        // upload version is not lower than the local one. The result can be null.
        return dutyRosterIndividualUpload;

    }

    /**
     * This method is used to get the more current duty information for a person most likely by the
     * app user. If the person has been "viewed" for duty by the app user then the duty info is available
     * in the PersonCurrentStatus table.
     * @param personId ID of person to get duty info for
     * @return DutyRosterIndividual object containing the person's duty info. May be null.
     */
    public DutyRosterIndividual getDutyRosterIndividualRealTime(long personId) {

        PersonCurrentStatus personCurrentStatus = null, personCurrentStatusOnServer = null;
        DutyRosterIndividual dutyRosterIndividual = null;

        try {

            // Get PersonCurrentStatus from PersonCurrentStatus Table
            personCurrentStatus = getPersonCurrentStatus(personId);
            // Get PersonCurrentStatus from the upload table
            personCurrentStatusOnServer = getPersonCurrentStatusUpload(personId);
            // Use the upload entry if it has the same version as the local one
            if (null != personCurrentStatusOnServer && null != personCurrentStatus && personCurrentStatusOnServer.getVersion() == personCurrentStatus.getVersion())
            {
                personCurrentStatus = personCurrentStatusOnServer;
            }

            // Get the duty data for the person from DutyRosterIndividual table
            if (null != personCurrentStatus && personCurrentStatus.getIndividualId() != -1)
                dutyRosterIndividual = getDutyRosterIndividual( personCurrentStatus.getIndividualId() );
        }
        catch (Exception ex) {
            // Every failure is logged and swallowed. The caller gets null, which is also what it
            // gets when the person has no duty.
            logger.error("DataService: Error getting data for person ID = " + personId + " from PersonCurrentStatusStaffList. " + ex.getMessage());
        }

        return dutyRosterIndividual;

    }

    /**
     * Inserts new duty roster data into DutyRosterIndividualForUpload table
     * @param dutyRosterIndividual Data to insert
     * @return True if insert successful, false if not
     */
    public boolean insertDutyRosterIndividualUpload(DutyRosterIndividual dutyRosterIndividual) {

        boolean result = true;

        // A null argument returns false before any key is allocated or any write is made.
        if (null == dutyRosterIndividual)
            return false;

        String dateModified = TimeHelper.toString(new Date());

        ContentValues values = new ContentValues();

        try {
            // An IndividualID of 0 marks a new record, and it takes its key from
            // DutyRosterIndividual's key source, so the upload row's ID lines up with that table.
            values.put("IndividualID", (dutyRosterIndividual.getIndividualId() == 0L ? getDatabaseHelper().getPrimaryKey("DutyRosterIndividual") : dutyRosterIndividual.getIndividualId()));
            values.put("DutyID", dutyRosterIndividual.getDutyID());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("LocationID", dutyRosterIndividual.getLocationId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");
            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // A positive row id means the insert succeeded. Any other value, or an exception,
            // gives false.
            if (getDatabaseHelper().insert("DutyRosterIndividualForUpload", values) > 0)
                result = true;
            else
                result = false;

        } catch (Exception ex) {
            logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Inserts new duty roster data into both DutyRosterIndividual and DutyRosterIndividualUpload table
     * @param dutyRosterIndividual Data to insert
     * @return True if insert in both tables was successful, false if not
     */
    public boolean insertDutyRosterIndividualBoth(DutyRosterIndividual dutyRosterIndividual) {

        boolean result = true;

        if (null == dutyRosterIndividual)
            return false;

        String dateModified = TimeHelper.toString(new Date());

        ContentValues values = new ContentValues();

        try {
            // An IndividualID of 0 marks a new record, and a key is taken from
            // DutyRosterIndividual's key source. Because one ContentValues feeds both inserts, the
            // two tables get the same IndividualID.
            values.put("IndividualID", (dutyRosterIndividual.getIndividualId() == 0L ? getDatabaseHelper().getPrimaryKey("DutyRosterIndividual") : dutyRosterIndividual.getIndividualId()));
            values.put("DutyID", dutyRosterIndividual.getDutyID());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("LocationID", dutyRosterIndividual.getLocationId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            //Insert into DutyRosterIndividualForUpload table first, if successful insert into DutyRosterIndividual
            result = (getDatabaseHelper().insert("DutyRosterIndividualForUpload", values) > 0);
            // The two inserts are separate calls. If the second fails, the row written to
            // DutyRosterIndividualForUpload stays and false is returned.
            if (result)
            {
                // Remove ChangeState from values
                values.remove("ChangeState");
                // Insert into DutyRosterIndividual table
                result = (getDatabaseHelper().insert("DutyRosterIndividual", values) > 0);
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }


    /**
     * Updates duty roster for a person in the DutyRosterIndividualForUpload table. If there is no record
     * that needs to be updated, a new record is inserted. Record to update/insert has the IndividualID
     * of the DutyRosterIndividual object passed.
     * @param dutyRosterIndividual Data to insert/update
     * @return True if update/insert was successful, false if not
     */
    public boolean updateDutyRosterIndividualUpload(DutyRosterIndividual dutyRosterIndividual) {

        boolean result;
        long rowsUpdated;
        String tableName = "DutyRosterIndividualForUpload";
        String whereClause = "IndividualID = ?";

        if (null == dutyRosterIndividual)
            return false;

        ContentValues values = new ContentValues();

        try {
            String dateModified = TimeHelper.toString(new Date());

            values.put("IndividualID", dutyRosterIndividual.getIndividualId());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());

            int dutyId = dutyRosterIndividual.getDutyID();
            int locationId = dutyRosterIndividual.getLocationId();
            // DutyID & LocationID are stored as NULL when they have no value (-1)
            if (dutyId == -1)
                values.putNull("DutyID");
            else
                values.put("DutyID", dutyId);
            if (locationId == -1)
                values.putNull("LocationID");
            else
                values.put("LocationID", locationId);

            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // Date Modified (set again)
            values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            String[] whereArgs = {String.valueOf(dutyRosterIndividual.getIndividualId())};

            Cursor cursor = null;

            // This is reset so that a failure before either write reports no rows changed.
            rowsUpdated = 0;
            try {
                cursor =
                        getDatabaseHelper()
                                .getFiltered(tableName,
                                        DataContract.dutyRosterIndividualUploadProjection,
                                        whereClause,
                                        whereArgs);
                // If there is an entry, update, if not insert
                if (!cursor.moveToFirst())
                    rowsUpdated = getDatabaseHelper().insert(tableName, values);
                else {
                    rowsUpdated = getDatabaseHelper().update(tableName, values, whereClause, whereArgs);
                }

                // insert returns a row id and update returns a row count. A positive value from
                // either counts as success.
                result = rowsUpdated > 0;

            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                result = false;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Updates duty roster for a person in the both DutyRosterIndividualForUpload & DutyRosterIndividual tables.
     * If there is no record that needs to be updated, a new record is inserted. Record(s) to update/insert has
     * the IndividualID of the DutyRosterIndividual object passed.
     * @param dutyRosterIndividual Data to insert/update
     * @return True if update/insert was successful, false if not
     */
    public boolean updateDutyRosterIndividualBoth(DutyRosterIndividual dutyRosterIndividual) {

        boolean result;

        if (null == dutyRosterIndividual)
            return false;

        ContentValues values = new ContentValues();

        String dateModified = TimeHelper.toString(new Date());

        try {
            values.put("IndividualID", dutyRosterIndividual.getIndividualId());
            values.put("PlanStartTime", TimeHelper.toString(dutyRosterIndividual.getPlanStartTime()));
            values.put("PlanEndTime", TimeHelper.toString(dutyRosterIndividual.getPlanEndTime()));
            // Date Time values. These can be null
            if (null != dutyRosterIndividual.getActualStartTime())
                values.put("ActualStartTime", TimeHelper.toString(dutyRosterIndividual.getActualStartTime()));
            else
                values.putNull("ActualStartTime");
            if (null != dutyRosterIndividual.getActualEndTime())
                values.put("ActualEndTime", TimeHelper.toString(dutyRosterIndividual.getActualEndTime()));
            else
                values.putNull("ActualEndTime");
            values.put("PersonID", dutyRosterIndividual.getPersonID());
            values.put("EventID", dutyRosterIndividual.getEventId());
            values.put("UserRoleID", dutyRosterIndividual.getRoleTypeId());
            values.put("UserStatusID", dutyRosterIndividual.getUserStatusId());
            values.put("OnBreak", dutyRosterIndividual.getIsOnBreak());
            values.put("Version", dutyRosterIndividual.getVersion());

            int dutyId = dutyRosterIndividual.getDutyID();
            int locationId = dutyRosterIndividual.getLocationId();
            // DutyID & LocationID are stored as NULL when they have no value (-1)
            if (dutyId == -1)
                values.putNull("DutyID");
            else
                values.put("DutyID", dutyId);
            if (locationId == -1)
                values.putNull("LocationID");
            else
                values.put("LocationID", locationId);

            // Date Modified
            if (null != dutyRosterIndividual.getDateModified())
                values.put("DateModified", TimeHelper.getUtcTimeStampString(dutyRosterIndividual.getDateModified()));
            else
                values.putNull("DateModified");
            // Change state
            values.putNull("ChangeState");

            // Time stamp
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // The IndividualID is sent as a string argument, and SQLite column affinity matches it
            // against the stored integer.
            String[] whereArgs = {String.valueOf(dutyRosterIndividual.getIndividualId())};

            // Insert or Update in DutyRosterIndividualForUpload table
            result = updateOrInsert("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, values, "IndividualID = ?", whereArgs);

            // If successful doing Insert or Update in DutyRosterIndividualForUpload table, do the same in DutyRosterIndividual table
            if (result)
            {
                // The same values, including ChangeState and TimeStamp, are reused for
                // DutyRosterIndividual.
                result = updateOrInsert("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, values, "IndividualID = ?", whereArgs);
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
            result = false;
        }

        return result;

    }

    /**
     * Function to check if data for a staff member exists in the DutyRosterIndividualForUpload table.
     * @param dutyId ID of duty
     * @param personId ID of Person
     * @return True if data exists, false if not
     */
    public boolean checkDutyRosterIndividualUploadExists(int dutyId, long personId) {

        String whereClause = " DutyID = ? AND PersonID = ?";
        String[] whereArgs = {String.valueOf(dutyId), String.valueOf(personId)};

        // This counts every upload row with that duty and person, and any count above zero means
        // the record exists.
        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return (row_count > 0);

    }

    /**
     * Function to check if data for a staff member exists in the DutyRosterIndividualForUpload table
     * when the DutyID is not known. The table is queried on PersonID, ActualStartTime and ActualEndTime.
     * @param personId ID of Person
     * @param actualStartTime Lower bound for ActualStartTime
     * @param actualEndTime Upper bound for ActualEndTime (a NULL ActualEndTime also matches)
     * @return True if duty exists, false if not
     */
    public boolean checkDutyRosterIndividualUploadExists(long personId, String actualStartTime, String actualEndTime) {

        // A row matches when its duty started at or after actualStartTime and either is still open
        // (NULL ActualEndTime) or ended before actualEndTime. Rows with a NULL ActualStartTime
        // never match. The comparison is on text, so the arguments must use the same format as the
        // stored times.
        String whereClause = " PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime < ?))";
        String[] whereArgs = {String.valueOf(personId), actualStartTime, actualEndTime};

        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return (row_count > 0);

    }

    /**
     * Counts duty roster info for a duty id in the DutyRosterIndividualForUpload table
     * @param dutyId Duty ID
     * @return Count
     */
    public int countDutyRosterIndividualUploads(int dutyId) {

        String whereClause = "DutyID = ?";
        String[] whereArgs = {String.valueOf(dutyId)};

        // Rows whose DutyID is NULL never match, because "= ?" is false for NULL.
        int row_count = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", whereClause, whereArgs);

        return row_count;

    }

    /**
     * Inserts details of new activity into DutyRosterIndividualActivity table.
     * @param dutyRosterIndividualActivity DutyRosterIndividualActivity object containing insert data
     * @return True if insert successful, false if not
     */
    public boolean insertDutyRosterIndividualActivity(DutyRosterIndividualActivity dutyRosterIndividualActivity)
    {
        ContentValues values = new ContentValues();
        // There is no null check, so a null activity throws NullPointerException here rather than
        // returning false.
        values.put("AppUserID", dutyRosterIndividualActivity.getAppUserId());
        values.put("OrganisationID", dutyRosterIndividualActivity.getOrganisationId());
        values.put("PersonID", dutyRosterIndividualActivity.getPersonId());
        values.put("RosterOperationID", dutyRosterIndividualActivity.getOperationId());
        values.put("DutyID", dutyRosterIndividualActivity.getDutyId());
        // A non-positive location, role or status leaves the column out of the insert, so it takes
        // the table's default.
        if (dutyRosterIndividualActivity.getLocationId() > 0)
            values.put("LocationID", dutyRosterIndividualActivity.getLocationId());
        if (dutyRosterIndividualActivity.getUserRoleType() > 0)
            values.put("UserRoleID", dutyRosterIndividualActivity.getUserRoleType());
        if (dutyRosterIndividualActivity.getUserStatus() > 0)
            values.put("UserStatusID", dutyRosterIndividualActivity.getUserStatus());

        // Event date/time & time stamp are the same
        String dateTimeNowString = TimeHelper.toString(new Date());
        values.put("EventDateTime", dateTimeNowString);
        values.put("TimeStamp", dateTimeNowString);

        // A NULL ChangeState is written with each new activity row, as in the roster tables.
        values.putNull("ChangeState");

        return (getDatabaseHelper().insert("DutyRosterIndividualActivity", values) > 0);

    }

    /**
     * Gets sum of required staff and staff on duty for an event, grouped by role type, for duties
     * starting from today up to an hour from now that have not ended yet
     * @param eventId Event id
     * @return List of DutyRosterByRoleLocationInfo objects, if any
     */
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllLocations(int eventId) {

        Cursor cursor = null;
        List<DutyRosterByRoleLocationInfo> dutyRosterByRoleLocationInfoList = new ArrayList<DutyRosterByRoleLocationInfo>();
        DutyRosterByRoleLocationInfo dutyRosterByRoleLocationInfo;

        try {
            String[] selectionArgs = {String.valueOf(eventId)};

            // Query - Current Rows
            String sql =
                    "SELECT r.DutyID, UserRoleID, " +
                            "SUM(StaffNumber) AS StaffNumber, t.TypeName," +
                            "SUM((SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL)) AS ActualStaff " +
                            "FROM DutyRoster r " +
                            "LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                            "WHERE r.EventID = ? AND " +
                            "(StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND " +
                            "(EndTime >= datetime('now','localtime')) " +
                            "GROUP BY UserRoleID " ;

            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                do
                {
                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                    int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    String roleTypeDesc = SQLiteHelper.getString(cursor, "TypeName", "");
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    // The query selects no LocationID column, so this reads whatever
                    // SQLiteHelper.getInt yields for a missing column.
                    int locationId = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    int actualStaff = SQLiteHelper.getInt(cursor, "ActualStaff", 0);

                    dutyRosterByRoleLocationInfo = new DutyRosterByRoleLocationInfo();
                    dutyRosterByRoleLocationInfo.setLocationId(locationId);
                    dutyRosterByRoleLocationInfo.setDutyId(dutyId);
                    dutyRosterByRoleLocationInfo.setRoleTypeId(roleTypeId);
                    dutyRosterByRoleLocationInfo.setRoleTypeName(roleTypeDesc);
                    dutyRosterByRoleLocationInfo.setStaffRequired(staffNumber);
                    dutyRosterByRoleLocationInfo.setStaffOnDuty(actualStaff);
                    dutyRosterByRoleLocationInfoList.add(dutyRosterByRoleLocationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are swallowed, so the caller cannot tell a failed query from an empty result.
            // Rows read before the failure stay in the list.
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return dutyRosterByRoleLocationInfoList;
    }

	/**
 * Read-only queries over the local database. Each method opens its own cursor and closes it before
 * returning.
 */


    //
    //  Duty Roster
    //
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByLocation(int eventID, int locationID) {

        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();

        // The window keeps duties starting between midnight today and one hour from now that have
        // not yet ended. At 14:30 that means StartTime from 00:00 to 15:30 and EndTime at or after
        // 14:30. SQLite compares these as text, so stored times must use the same 'YYYY-MM-DD
        // HH:MM:SS' form for the range to hold.
        String dbQuery = "SELECT r.DutyID,UserRoleID,StaffNumber,t.TypeName," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS ActualStaff " +
                "FROM DutyRoster r " +
                "LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                "WHERE r.LocationID = ? AND r.EventID = ?" +
                "AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) "+
                "AND (EndTime >= datetime('now','localtime')) "+
                "ORDER BY LocationID";
        // The order must match the placeholders: location first, then event.
        String[] dbQueryParams = new String[] { String.valueOf(locationID), String.valueOf(eventID)};
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int DutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int actualStaff = SQLiteHelper.getInt(cursor, "ActualStaff", 0);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setDutyId(DutyID);
                    locationInfo.setRoleTypeId(roleTypeID);
                    locationInfo.setRoleTypeName(roleTypeName);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(actualStaff);
                    aList.add(locationInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure is only printed. The caller gets the rows read before it, possibly an
            // empty list, never null.
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }



    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllRoles(int eventId) {

        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();

        // One row per location name, with StaffNumber summed over all that location's duties in
        // the same window as the by-location query. UserRoleID is therefore not a single grouping
        // key here.
        String dbQuery = "SELECT r.LocationID,l.LocationName,r.UserRoleID,SUM(StaffNumber) AS StaffNumber,"+
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty "+
                "FROM DutyRoster r LEFT OUTER JOIN EnforcementLocation l "+
                "ON r.LocationID = l.LocationID "+
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') "+
                "AND (EndTime >= datetime('now','localtime'))) "+
                "AND EventID = ? GROUP BY l.LocationName ORDER BY l.LocationName";
        String[] dbQueryParams = new String[] { String.valueOf(eventId) };
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(cursor, "StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setLocationName(locationName);
                    locationInfo.setRoleTypeId(roleTypeID);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(staffOnDuty);
                    aList.add(locationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByRole(int eventId, int roleTypeID) {
        List<DutyRosterByRoleLocationInfo> aList = new ArrayList<>();
        String[] dbQueryParams = new String[] { String.valueOf(eventId), String.valueOf(roleTypeID)};
        Cursor cursor = null;
        String dbQuery = "SELECT r.LocationID,l.LocationName,StaffNumber,UserRoleID ," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty " +
                "FROM DutyRoster r LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) " +
                "AND (EndTime >= datetime('now','localtime')) " +
                "AND EventID = ? AND UserRoleID = ? ORDER BY r.LocationID";
        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                    String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                    int roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(cursor, "StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo locationInfo = new DutyRosterByRoleLocationInfo();
                    locationInfo.setLocationId(locationID);
                    locationInfo.setLocationName(locationName);
                    locationInfo.setRoleTypeId(roleTypeId);
                    locationInfo.setStaffRequired(staffNumber);
                    locationInfo.setStaffOnDuty(staffOnDuty);
                    aList.add(locationInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }

    /**
     * Lists the people now on duty, filtered by location, by role, or by both. A zero argument
     * means that filter is not applied, unless both are zero.
     */
    public List<DutyRosterListingItem> getDutyRosterListing(int locationId, int roleTypeId) {
        List<DutyRosterListingItem> aList = new ArrayList<>();
        String dbQuery;
        String[] dbQueryParams;

        if(locationId != 0 && roleTypeId == 0) {
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.LocationID = ? ";
            dbQueryParams = new String[]{String.valueOf(locationId)};
        } else if(locationId == 0 && roleTypeId != 0){
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.UserRoleID = ? ";
            dbQueryParams = new String[]{String.valueOf(roleTypeId)};
        } else {
            dbQuery = "SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID," +
                    "(p.FirstName || ' ' || p.LastName) AS FullName " +
                    "FROM DutyRosterIndividual dri " +
                    "INNER JOIN Person p ON dri.PersonID = p.PersonID " +
                    "WHERE dri.UserRoleID = ? AND dri.LocationId = ? ";
            // Role comes before location here to match the placeholder order in this query.
            dbQueryParams = new String[]{String.valueOf(roleTypeId), String.valueOf(locationId)};
        }

        // Every branch's WHERE ends with a space so this clause can start with AND. It keeps only
        // people planned from today onward who have started and not yet finished, so
        // ActualStartTime is never null below.
        dbQuery += "AND dri.PlanStartTime >= date('now','localtime') AND (dri.ActualStartTime IS NOT NULL AND dri.ActualEndTime IS NULL)";

        Cursor cursor =  null;

        try {
            cursor = getDatabaseHelper().getRawQuery(dbQuery,dbQueryParams);
            if(cursor.moveToFirst()) {
                do {
                    long personID = SQLiteHelper.getLong(cursor, "PersonID", 0L);
                    String strShiftTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String aShiftActual = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                    // In SQLite, || yields NULL when either name is NULL, so a missing first or
                    // last name loses the whole FullName.
                    String fullName = SQLiteHelper.getString(cursor, "FullName", "NoNaMe");

                    DutyRosterListingItem listingItem = new DutyRosterListingItem();
                    listingItem.setPersonId(personID);
                    // The role comes from the argument, not from the row's UserRoleID. In the
                    // location-only branch (roleTypeId 0) every item therefore gets role 0.
                    listingItem.setRoleType(roleTypeId);
                    listingItem.setFullName(fullName);
                    // A parse failure ends the whole loop. Rows already added are kept and the
                    // failing row is not added.
                    try {
                        Timestamp empShiftPlanStart = TimeHelper.getTimeStamp(strShiftTime);
                        listingItem.setShiftPlanStart(empShiftPlanStart);
                        Timestamp empShiftActualStart = TimeHelper.getTimeStamp(aShiftActual);
                        listingItem.setShiftActualStart(empShiftActualStart);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                        // stop reading on the first unparsable time
                        break;
                    }
                    aList.add(listingItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return aList;
    }
    /**
     *
     * @param eventId   event ID
     * @return          all enforcement zones ordered by zone name for given event ID.
     */
    public List<EnforcementZone> getEnforcementZonesByEvent(int eventId){
        List<EnforcementZone> aList = new ArrayList<>();
        // DISTINCT stops a zone linked to the event through several venues from appearing once per
        // venue.
        String dbQuery = "SELECT DISTINCT z.ZoneID,z.ZoneName,z.OrganisationID " +
                "FROM EnforcementZone z " +
                "INNER JOIN EventToVenue v ON z.ZoneID = v.ZoneID " +
                "INNER JOIN Event e ON e.EventID = v.EventID " +
                "WHERE e.EventID = ? " +
                "ORDER BY z.ZoneName COLLATE NOCASE";
        String[] dbQueryParams = new String[] {String.valueOf(eventId)};
        Cursor mCursor = null;
        try {
            mCursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
            if (mCursor.moveToFirst()) {
                do {
                    int zoneID                  = SQLiteHelper.getInt(mCursor,"ZoneID",0);
                    String zoneName             = SQLiteHelper.getString(mCursor,"ZoneName","");
                    int organisationID          = SQLiteHelper.getInt(mCursor,"OrganisationID",0);

                    EnforcementZone ezone   = new EnforcementZone();
                    ezone.setZoneID(zoneID);
                    ezone.setZoneName(zoneName);
                    ezone.setOrganisationID(organisationID);
                    aList.add(ezone);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return aList;
    }

    /**
     * @return List of all enforcement zones ordered by zone name
     */
    public List<EnforcementZone> getEnforcementZonesByOrganisation(int organisationID) {
        List<EnforcementZone> aList = new ArrayList<>();
        // The ID is an int, so concatenating it into the selection can only add digits and a minus
        // sign.
        Cursor cursor = getDatabaseHelper().getFilteredOrdered("EnforcementZone",
                DataContract.enforcementZonesProjection,
                "OrganisationID=" + organisationID,
                "ZoneName");
        if (cursor.moveToFirst()) {
            do {
                int zoneID              = SQLiteHelper.getInt(cursor, "ZoneID", 0);
                String zoneName         = SQLiteHelper.getString(cursor,"ZoneName","");

                EnforcementZone ezone = new EnforcementZone();
                ezone.setZoneID(zoneID);
                ezone.setZoneName(zoneName);
                // The organisation comes from the argument, since the projection is not read for
                // that column here.
                ezone.setOrganisationID(organisationID);
                aList.add(ezone);
            } while (cursor.moveToNext());
        }
        // This is logged even when no zone matched.
        logger.info("Fetched all enforcement zones in organisation ID "+organisationID);
        cursor.close();
        return aList;
    }
    /**
     *
     * @param zoneId zone ID
     * @return       zone Name
     */
    public String getEnforcementZoneName(int zoneId){
        // This stays null when no zone has this ID.
        String zoneName = null;
        String dbQuery = " SELECT ZoneName FRom EnforcementZone WHERE ZoneID = ?";
        String[] dbQueryParams = new String[]{String.valueOf(zoneId)};
        Cursor mCursor = getDatabaseHelper().getRawQuery(dbQuery,dbQueryParams);
        if (mCursor.moveToFirst()) {
            zoneName = SQLiteHelper.getString(mCursor, "ZoneName", "");
        }
        mCursor.close();
        return zoneName;
    }
    /**
     * Method returns the first EnforcementLocation for a given zone ID
     * @param zoneID zone ID
     * @return EnforcementLocation (single) for a given zone ID
     */
    public EnforcementLocation getEnforcementLocationInfo(int zoneID) {

        EnforcementLocation location = null;
        // The ORDER BY rides inside the selection string, so it must stay at the end. "First"
        // means first by name, ignoring case.
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=? ORDER BY LocationName COLLATE NOCASE",
                new String[]{String.valueOf(zoneID)});

        if (cursor.moveToFirst()) {
           int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
           String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
           location = new EnforcementLocation(locationId, locationName, zoneID);
        }
        logger.info("Fetched all EnforcementLocation for enforcement zone ID=" + zoneID);
        cursor.close();
        return location;
    }

    /**
     * Method returns all EnforcementLocations for a given zone ID
     * @param zoneID zone ID
     * @return list of EnforcementLocation for a given zone ID
     */
    public List<EnforcementLocation> getEnforcementLocations(int zoneID) {

        // This stays null, not an empty list, when the zone has no locations, so callers must
        // check for null.
        List<EnforcementLocation> locations = null;
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=? ORDER BY LocationName COLLATE NOCASE",
                new String[]{String.valueOf(zoneID)});

        if (cursor.moveToFirst()) {
            locations = new ArrayList<>();
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                String locationName = SQLiteHelper.getString(cursor, "LocationName", "");
                locations.add(new EnforcementLocation(locationId, locationName, zoneID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all enforcement locations for enforcement zone ID=" + zoneID);
        cursor.close();
        return locations;
    }
    /**
     * @param zoneID zone ID
     * @return       EnforcementLocation
     */
    public EnforcementLocation getEnforcementLocation(int zoneID){
        EnforcementLocation location = null;
        // There is no ordering, so which location comes back first when a zone has several is not
        // fixed by the query.
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "EnforcementZoneID=" + zoneID);
        try {
            if (cursor.moveToFirst()) {
                int locationID     = SQLiteHelper.getInt(cursor,"LocationID",0);
                String locationName= SQLiteHelper.getString(cursor, "LocationName", "");
                location = new EnforcementLocation(locationID, locationName, zoneID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("DataService.getEnforcementLocation()",ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return location;
    }
    /**
     *
     * @param locationID enforcement location
     * @return name of the given enforcement location
     */
    public String getEnforcementLocationName(int locationID) {
        // This text is returned when no location has this ID. Any read failure leaves it in place
        // too.
        String aText = "LOCATION NOT SET";
        String dbQuery = "SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?";
        String[] dbQueryParams = new String[]{String.valueOf(locationID)};
        Cursor mCursor = getDatabaseHelper().getRawQuery(dbQuery, dbQueryParams);
        try {
            if (mCursor.moveToFirst()) {
                aText = SQLiteHelper.getString(mCursor, "LocationName","");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("DataService.getEnforcementLocationName()",ex);
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return aText;
    }
    //
    //   Location Positions
    //
    /**
     *
     * @param locationId enforcement location
     * @return list of available positions for given enforcement location
     */
    public List<LocationPosition> getLocationPositions(int locationId) {

        LocationPosition locationPosition = null;
        // This is null, not empty, when the location has no positions or the query fails.
        List<LocationPosition> locationPositions = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("LocationPosition",
                    DataContract.locationPositionsProjection,
                    "LocationID=? ORDER BY PositionName COLLATE NOCASE",
                    new String[]{String.valueOf(locationId)});

            if (cursor.moveToFirst()) {
                locationPositions = new ArrayList<>();
                do {
                    int positionId = SQLiteHelper.getInt(cursor, "PositionID", -1);
                    String positionName = SQLiteHelper.getString(cursor, "PositionName", "");
                    boolean isCarPark = SQLiteHelper.getBoolean(cursor, "IsCarPark", false);
                    boolean isEntrance = SQLiteHelper.getBoolean(cursor, "IsEntrance", false);
                    boolean isExit = SQLiteHelper.getBoolean(cursor, "IsExit", false);

                    locationPosition = new LocationPosition();
                    locationPosition.setPositionID(positionId);
                    locationPosition.setPositionName(positionName);
                    locationPosition.setLocationID(locationId);
                    locationPosition.setIsCarPark(isCarPark);
                    locationPosition.setIsEntrance(isEntrance);
                    locationPosition.setIsExit(isExit);

                    locationPositions.add(locationPosition);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationPositions;
    }

    /**
     * Returns the number of positions for the location without reading their rows.
     */
    public int countLocationPositions(int locationID){
        String whereClause = "LocationID = ?";
        String[] whereClauseParams = new String[] {String.valueOf(locationID)};
        return getDatabaseHelper().getCount("LocationPosition", whereClause, whereClauseParams);
    }

	/**
 * Reads and writes the app's local SQLite tables: events, geocodes, handheld events, licences and
 * person operations.
 */


    /**
     * Shared by every DataService instance and by the static getPersonOperationList.
     */

    ////////////////////////////////////
    // Events

    public List<EnforcementEvent> getEvents(int orgID) {
        return getEvents(orgID, null, null);
    }

    /**
     * Returns the organisation's events whose range overlaps the current day, ordered by name
     * ignoring case. Returns an empty list when there are no rows.
     */
    public List<EnforcementEvent> getEvents(int orgID, Timestamp from, Timestamp to) {
        List<EnforcementEvent> events = new ArrayList<EnforcementEvent>();
        EnforcementEvent event;
        Cursor cursor = null;
        String[] args = {String.valueOf(orgID)};

        // datetime(date('now'), ...) gives 'YYYY-MM-DD HH:MM:SS' for the current UTC day, and the
        // comparison is textual, so StartDate and EndDate must be stored in that same format. Both
        // bounds are strict, so an event whose EndDate is exactly today 00:00:00 is left out.
        try {
            // Only events of the organisation that are running today
            cursor = getDatabaseHelper().getFiltered("Event",
                    DataContract.eventsProjection,
                    "OrganisationID = ?" + " AND (StartDate < datetime(date('now'), time('23:59:59')) AND datetime(date('now'), time('00:00:00')) <  EndDate)" + " ORDER BY Name COLLATE NOCASE",
                    args);

            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {

                    do {
                        int event_id = SQLiteHelper.getInt(cursor, "EventID", 0);
                        String name = SQLiteHelper.getString(cursor, "Name", "");
                        String startDateStr = SQLiteHelper.getString(cursor, "StartDate", null);
                        String endDateStr = SQLiteHelper.getString(cursor, "EndDate", null);

                        Timestamp enforcementEventStartDate = null;

                        event = new EnforcementEvent();
                        event.setEventID(event_id);
                        event.setOrganisationID(orgID);
                        event.setName(name);

                        enforcementEventStartDate = TimeHelper.getTimeStamp(startDateStr);
                        event.setStartDate(enforcementEventStartDate);

                        // The same variable is reused for the end date.
                        enforcementEventStartDate = TimeHelper.getTimeStamp(endDateStr);
                        event.setEndDate(enforcementEventStartDate);
                        events.add(event);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any failure while reading returns the events collected so far rather than an empty
            // list.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return events;
    }

    /**
     * Looks up one event by id with no date filter. Returns null when there is no row or on any
     * error, including a null cursor.
     */
    public EnforcementEvent getEvent(int eventID) {
        EnforcementEvent event = null;
        Cursor cursor = null;

        try {
            // eventID is an int, so only digits and a sign reach the SQL text.
            cursor = getDatabaseHelper().getFiltered("Event",
                    DataContract.eventsProjection,
                    "EventID=" + eventID);

            if (cursor.moveToFirst()) {

                int orgID = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String eventName = SQLiteHelper.getString(cursor, "Name", "");
                String startDateStr = SQLiteHelper.getString(cursor, "StartDate", null);
                String endDateStr = SQLiteHelper.getString(cursor, "EndDate", null);

                Timestamp enforcementEventStartDate = null;

                event = new EnforcementEvent();
                event.setEventID(eventID);
                event.setOrganisationID(orgID);
                event.setName(eventName);

                enforcementEventStartDate = TimeHelper.getTimeStamp(startDateStr);
                event.setStartDate(enforcementEventStartDate);

                enforcementEventStartDate = TimeHelper.getTimeStamp(endDateStr);
                event.setEndDate(enforcementEventStartDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return event;

    }

    /**
     * Unlike getEvents, both bounds are inclusive: an event ending exactly today 00:00:00 still
     * counts. Name must match exactly under the column's collation. Returns true when at least one
     * row matches.
     */
    public boolean checkEventIsValid(String name, int orgId) {
        String[] args = {name, String.valueOf(orgId)};
        int count = getDatabaseHelper().getCount("Event",
                "Name = ? AND OrganisationID = ? AND StartDate <= datetime(date('now'), time('23:59:59')) AND EndDate >= datetime(date('now'), time('00:00:00'))",
                args);
        return count > 0;
    }


    ///////////////////////////////////////////
    // GeoCode Methods
    public List<GeoCode> getGeoCodes() {

        List<GeoCode> geoCodes = new ArrayList<GeoCode>();

        Cursor cursor = getDatabaseHelper()
                .getOrdered("tbl_GeoCode", DataContract.geocodesProjection, "dt_DateTimeCaptured");

        // On a fresh cursor moveToNext lands on the first row, the same as moveToFirst.
        if (cursor.moveToNext()) {
            do {
                float lat = SQLiteHelper.getFloat(cursor, "float_Lat", 0.0f);
                float lng = SQLiteHelper.getFloat(cursor, "float_Long", 0.0f);
                int accuracy = SQLiteHelper.getInt(cursor, "int_Accuracy", 0);
                String dateTime = SQLiteHelper.getString(
                        cursor, "dt_DateTimeCaptured", "");
                int attendantID = SQLiteHelper.getInt(cursor, "int_AttendantID",
                        -1);

                GeoCode geoCode = null;

                try {
                    geoCode = new GeoCode(lat, lng, accuracy, TimeHelper.getTimeStamp(dateTime),
                            attendantID, SQLiteHelper.getString(cursor, "nv_ObjectID", ""));
                } catch (ParseException p) {
                    p.printStackTrace();
                }
                // A null entry is still added when the capture time fails to parse, so the list
                // can hold nulls.
                geoCodes.add(geoCode);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched data from tbl_GeoCode");

        cursor.close();

        return geoCodes;
    }

    /**
     * Inserts a new GeoCode object into the database
     */
    public long insertGeoCode(final Location location, final int attendantID, String type) {
        ContentValues values = new ContentValues();

        String now = TimeHelper.toString(new Date());
        values.put("float_Lat", location.getLatitude());
        values.put("float_Long", location.getLongitude());
        values.put("int_Accuracy", location.getAccuracy());
        values.putNull("int_Speed");
        values.put("dt_DateTimeCaptured", now);

        values.putNull("int_EventID");

        values.put("int_SourceTypeID", 0);

        values.put("int_AttendantID", attendantID);
        // The bit columns are written as the strings "1" and "0".
        values.put("bit_Valid", "1");
        values.put("bit_ReverseLookup", "0");

        values.put("nv_ObjectID", type);

        values.putNull("int_FixType");
        values.putNull("int_SatsCount");
        values.putNull("int_SatsUsed");
        values.putNull("int_Heading");
        values.putNull("int_pDop");
        values.putNull("int_vDop");
        values.putNull("int_hDop");

        values.put("int_status", 0);
        values.putNull("ChangeState");
        values.put("TimeStamp", now);


        return getDatabaseHelper().insert("tbl_GeoCode", values);
    }

    ////////////////////////////////////////////////////////
    // HandheldEvents

    /**
     * Gets all handheld events.
     *
     * @return All handheld events.
     */
    public List<HandheldEvent> getHandheldEvents() {
        List<HandheldEvent> handhelds = new ArrayList<HandheldEvent>();
        HandheldEvent handheldEvent;

        Cursor cursor = getDatabaseHelper().getAll("HandheldEvent", DataContract.handheldEventsProjection);

        if (cursor.moveToFirst()) {
            do {
                int handheld_event_id = SQLiteHelper.getInt(cursor, "HHEventID", 0);
                handheldEvent = new HandheldEvent();
                handheldEvent.setId(handheld_event_id);
                handhelds.add(handheldEvent);
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all handheld events");
        cursor.close();
        return handhelds;
    }

    /**
     * Inserts a new handheld event.
     *
     * @return True if the handheld event was added successfully.
     */
    public boolean insertHandheldEvent3(MobileEventDesc eventDescId,
                                        String description,
                                        long operationId,
                                        int eventId,
                                        int locationId) {
        return insertHandheldEvent2(eventDescId, description, operationId, eventId, locationId);
    }

    /**
     * With no current user the person id stays 0, so nothing is written and false is returned. The
     * operation id becomes the target id with target type QA.
     */
    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        long operationId,
                                        int eventId,
                                        int locationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setEventId(eventId);
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        handheldEventInfo.setLocationId(locationId);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());


        handheldEventInfo.setTargetID(operationId);
        handheldEventInfo.setTargetTypeId(SecurityTargetType.QA.getValue());

        String addInfo = handheldEventInfo.buildShortAdditionalInfo2(eventDescId, operationId);

        handheldEventInfo.setEventAdditionalInfo(addInfo.toString());
        // Set alongside EventAdditionalInfo because insertHandheldEvent writes the
        // EventAdditionalInfo column from the additional notes.
        handheldEventInfo.setAdditionalNotes(addInfo.toString());


        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);

        }
        return insertHandheldEvent(handheldEventInfo);

    }

    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        int versionCode,
                                        int errorCode,
                                        int operationTargetTypeId,
                                        String hexaDecimalSafeBarcode,
                                        int operationId) {
        // versionCode is passed twice, as both versionCode and targetId.
        return insertHandheldEvent2(eventDescId, description, versionCode, versionCode, errorCode, operationTargetTypeId, hexaDecimalSafeBarcode, operationId);
    }

    public boolean insertHandheldEvent2(MobileEventDesc eventDescId,
                                        String description,
                                        int versionCode,
                                        long targetId,
                                        int errorCode,
                                        int operationTargetTypeId,
                                        String hexaDecimalSafeBarcode,
                                        int operationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        // versionCode is stored as the location id, so it reaches the LocationID column only when
        // it is above 0.
        handheldEventInfo.setLocationId(versionCode);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());

        handheldEventInfo.setEventAdditionalInfo(handheldEventInfo.buildShortAdditionalInfo(eventDescId, versionCode, errorCode, operationTargetTypeId, hexaDecimalSafeBarcode, operationId).toString());
        handheldEventInfo.setAdditionalNotes(handheldEventInfo.getEventAdditionalInfo());

        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);
        }
        return insertHandheldEvent(handheldEventInfo);

    }

    public boolean insertHandheldEvent(MobileEventDesc eventDescId, String description) {
        return insertHandheldEvent(eventDescId, description, 0);
    }

    /**
     * A location id of 0 leaves the LocationID column out of the row.
     */
    public boolean insertHandheldEvent(MobileEventDesc eventDescId, String description, int locationId) {

        HandheldEventInfo handheldEventInfo = new HandheldEventInfo();

        AppUser user = GApplication.getCurrentUser();
        if (user == null) {
            handheldEventInfo.setPersonId(0);
            handheldEventInfo.setOrganisationId(0);
        } else {
            handheldEventInfo.setPersonId(user.getUserId());
            handheldEventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        handheldEventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        handheldEventInfo.setLocationId(locationId);
        handheldEventInfo.setEventDateTime(TimeHelper.getCurrentTimestamp());
        handheldEventInfo.setEventDesc(eventDescId);
        handheldEventInfo.setEventDescId(eventDescId.getValue());

        if (!TextUtils.isEmpty(description)) {
            handheldEventInfo.setEventDescription(description);
        }
        return insertHandheldEvent(handheldEventInfo);

    }

    /**
     * Returns false without writing when the database is not ready or the person id is 0, which is
     * the case for every caller that builds the info with no current user. The readiness check
     * comes first so no other field is read before the database can take a row.
     */
    public boolean insertHandheldEvent(HandheldEventInfo handheldEventInfo) {
        ContentValues values = new ContentValues();
        if (!GApplication.getIsDatabaseReady()) {
            return false;
        }

        // Set the EventHandheld values
        if (handheldEventInfo.getPersonId() == 0)
            return false;

        // The handheld id comes from the preferences, not from the info object.
        values.put("HandheldID", PreferencesHelper.getHandheldID());

        // -1 means no application id, and the column is left out of the row.
        if (Consts.APPLICATION_ID != -1) {
            values.put("ApplicationID", Consts.APPLICATION_ID);
        }
        values.put("PersonID", handheldEventInfo.getPersonId());
        values.put("OrganisationID", handheldEventInfo.getOrganisationId());
        values.put("EventDescID", handheldEventInfo.getEventDescId());
        // An event type of 0 means unset and falls back to MOBILE_DEVICES.
        if (handheldEventInfo.getEventTypeId() != 0)
            values.put("EventTypeID", handheldEventInfo.getEventTypeId());
        else
            values.put("EventTypeID", MobileEventType.MOBILE_DEVICES.getValue());

        if (!TextUtils.isEmpty(handheldEventInfo.getEventDescription())) {
            values.put("EventDescription", handheldEventInfo.getEventDescription());
        } else {
            // An empty description is written as an explicit NULL rather than an empty string.
            values.putNull("EventDescription");

        }
        // Each optional column below is written only when positive or non-empty; otherwise it is
        // left out of the row.
        if (handheldEventInfo.getEventId() > 0) {
            values.put("EventID", handheldEventInfo.getEventId());
        }
        if (handheldEventInfo.getLocationId() > 0) {
            values.put("LocationID", handheldEventInfo.getLocationId());
        }
        if (!TextUtils.isEmpty(handheldEventInfo.getSecurityTag())) {
            values.put("SecurityTag", handheldEventInfo.getSecurityTag());
        }
        if (handheldEventInfo.getSecurityTagTypeId() > 0) {
            values.put("SecurityTagTypeID", handheldEventInfo.getSecurityTagTypeId());
        }
        if (handheldEventInfo.getTargetID() > 0) {
            values.put("TargetID", handheldEventInfo.getTargetID());
        }
        if (handheldEventInfo.getTargetTypeId() > 0) {
            values.put("TargetTypeID", handheldEventInfo.getTargetTypeId());
        }
        // The EventAdditionalInfo column is filled from the additional notes, not from
        // getEventAdditionalInfo; a caller must set the notes for this column to be written.
        if (!TextUtils.isEmpty(handheldEventInfo.getdditionalNotes())) {
            values.put("EventAdditionalInfo", handheldEventInfo.getdditionalNotes());
        }

        // The row time is taken at insert time, not from the info's event date time.
        values.put("EventDateTime", TimeHelper.toString(new Date()));
        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
        values.putNull("ChangeState");

        // A failing insert is logged and reported as false rather than thrown.
        try {
            return getDatabaseHelper().insert("HandheldEvent", values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("insertHandheldEvent: " + e.getMessage());
        }
        return false;
    }


    /////////////////////////////////////
    // Handheld Licences

    /**
     * Gets the license of a handheld for a license type
     *
     * @return the first matching license or null if there is none
     */
    public HandheldLicense getHandheldLicense(String handheldID, String licenseType) {
        Cursor c = databaseHelper.getFiltered("HandheldLicenses",
                DataContract.handheldLicensesProjection,
                "HandheldID = ? AND LicenseType = ?",
                new String[]{handheldID, licenseType});

        HandheldLicense licensee = null;

        if (c.moveToFirst()) {
            String licenseKey = SQLiteHelper.getString(c, "LicenseKey", "UNKNOWN");
            String application = SQLiteHelper.getString(c, "Application", "UNKNOWN");
            licensee = new HandheldLicense(handheldID, licenseKey, application, licenseType);
        }

        c.close();
        return licensee;
    }

    /**
     * Matches any licence type and returns the first row found.
     */
    public HandheldLicense getHandheldLicense(String handheldID) {
        Cursor c = databaseHelper.getFiltered("HandheldLicenses",
                DataContract.handheldLicensesProjection,
                "HandheldID = ?",
                new String[]{handheldID});

        HandheldLicense licensee = null;

        if (c.moveToFirst()) {
            String licenseKey = SQLiteHelper.getString(c, "LicenseKey", "UNKNOWN");
            String application = SQLiteHelper.getString(c, "Application", "UNKNOWN");
            String licenseType = SQLiteHelper.getString(c, "LicenseType", "UNKNOWN");
            licensee = new HandheldLicense(handheldID, licenseKey, application, licenseType);
        }

        c.close();
        return licensee;
    }

    /**
     * This returns true only if the licence was successfully saved to the database.
     * This will return false if a licence with the same handheld id and licence key
     * is already waiting for upload.
     *
     * @param licensee the object we want to save.
     * @return true if the licence was saved
     */
    public boolean saveHandheldLicense(HandheldLicense licensee) {
        Cursor c = databaseHelper.getFiltered("HandheldLicensesToUpload",
                DataContract.handheldLicensesProjection,
                "HandheldID = ? AND LicenseKey = ?",
                new String[]{licensee.getHandheldID(), licensee.getLicenseKey()});

        if (c.moveToFirst()) {
            c.close();
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("HandheldID", licensee.getHandheldID());
        values.put("LicenseKey", licensee.getLicenseKey());
        values.put("LicenseType", licensee.getLicenseType());
        values.put("Application", licensee.getApplication());

        long r = databaseHelper.insert("HandheldLicensesToUpload", values);
        c.close();
        return r > 0;
    }


    //////////
    // Person operations

    public static List<PersonOperation> getPersonOperationList(int organisationID) {
        List<PersonOperation> personOperations = new ArrayList<PersonOperation>();

        Cursor cursor = null;

        try {
            cursor = databaseHelper.getRawQuery(
                    "SELECT O.[OperationID] As OperationID, O.[OperationName] AS OperationKey, " +
                            "OL.[OperationName] AS OperationName," +
                            "[OperationTypeID] As OperationTypeID, " +
                            "OL.[OrganisationID] As OrganisationID " +
                            "FROM [PersonOperationList] O " +
                            "INNER JOIN [PersonOperationListLocalization] " +
                            "OL ON O.OperationID = OL.OperationID " +
                            "WHERE OL.[OrganisationID] = ? ", new String[]{String.valueOf(organisationID)});

            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "OperationID", -1);
                    String operationKey = SQLiteHelper.getString(cursor, "OperationKey", "");
                    String operationName = SQLiteHelper.getString(cursor, "OperationName", "");
                    int operationTypeID = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);

                    PersonOperation personOperation = new PersonOperation();
                    personOperation.setOperationKey(operationKey);
                    personOperation.setOperationId(id);
                    personOperation.setOperationName(operationName);
                    personOperation.setOperationTypeId(operationTypeID);
                    personOperation.setOrganisationId(organisationID);


                    personOperations.add(personOperation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return personOperations;
    }

    /**
     * Only the id, name, type and organisation are set; the operation key stays unset. Returns
     * null when no row matches or on error. Fields absent from the row fall back to "UNKNOWN" or
     * -1.
     */
    public PersonOperation getPersonOperation(int id) {

        PersonOperation personOperation = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection,
                    "OperationID=" + id);

            if (cursor.moveToFirst()) {
                String operationName = SQLiteHelper.getString(cursor, "OperationName", "UNKNOWN");
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);

                personOperation = new PersonOperation();
                personOperation.setOperationId(id);
                personOperation.setOperationName(operationName);
                personOperation.setOperationTypeId(operationTypeId);
                personOperation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

        }



        return personOperation;
    }

	/**
 * Reads and writes the app's local SQLite tables through one static DatabaseHelper shared by every
 * instance. Lookups return null, or an empty list, when no row matches.
 */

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

	/**
 * Reads and writes local data for Live QA, patrol beats and password policies. The Live QA and
 * password readers catch errors and return an empty list or null. The patrol methods let errors
 * propagate.
 */

    /**
     * Static, so every instance shares the same helper.
     */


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

	/**
 * Local SQLite queries for patrol beats, beat scans and people. Each method reads its rows from a
 * cursor into model objects and closes the cursor before returning.
 */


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

	/**
 * Reads and writes person records through the database helper. Person and PersonTag are read as
 * the downloaded data, and the ForUpload tables hold the rows written on this device.
 */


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
                    "SELECT p.PersonID,p.TitleID,p.FirstName,p.LastName,p.NameSuffix,p.GenderID,p.Version,p.DateModified,tags.TagNumber FROM Person p " +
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
                person.setDateModified(SQLiteHelper.getTimestamp(cursor, "DateModified"));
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
                    "SELECT p.PersonID,p.TitleID,p.FirstName,p.LastName,p.NameSuffix,p.GenderID,p.TimeStamp,p.DateModified,tags.TagNumber FROM PersonForUpload p " +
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
                person.setDateModified(SQLiteHelper.getTimestamp(cursor, "DateModified"));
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

	/**
 * Reads and writes current status rows for people and vehicles. Each has a main table and a
 * ForUpload table. Integer ids use -1 to mean "no value": reads pass -1 as the fallback for each
 * column, and writes turn -1 into SQL NULL for the optional columns.
 */

    /**
     * Returns null when no main row exists for the person. Only the first matching row is read.
     */
    public PersonCurrentStatus getPersonCurrentStatus(long personId) {
        Cursor cursor = null;
        PersonCurrentStatus personCurrentStatus = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatus",
                    DataContract.personCurrentStatusProjection,
                    "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                int currentRoleID = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                int currentStatusID = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                int currentLocationID = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                int currentDutyID = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                String dateModifiedStr = SQLiteHelper.getString(cursor, "DateModified", "");

                personCurrentStatus = new PersonCurrentStatus();
                personCurrentStatus.setPersonId(personId);
                personCurrentStatus.setIndividualId(individualId);
                personCurrentStatus.setCurrentRoleId(currentRoleID);
                personCurrentStatus.setCurrentStatusId(currentStatusID);
                personCurrentStatus.setCurrentLocationId(currentLocationID);
                personCurrentStatus.setCurrentDutyId(currentDutyID);
                personCurrentStatus.setVersion(version);
                // An empty DateModified leaves the field unset rather than storing "".
                if (!TextUtils.isEmpty(dateModifiedStr))
                    personCurrentStatus.setDateModified(dateModifiedStr);
            }

        } catch (Exception ex) {
            if (personCurrentStatus != null)
                personCurrentStatus.setDateModified(null);
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }
        return personCurrentStatus;
    }

    /**
     * Returns false without touching the database for null input or PersonID 0. DateModified is
     * always the time of the call, not the value held by the object. IndividualID is not written.
     */
    public boolean insertPersonCurrentStatus(PersonCurrentStatus personCurrentStatus) {
        if (personCurrentStatus == null || personCurrentStatus.getPersonId() == 0)
            return false;
        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        values.put("PersonID", personCurrentStatus.getPersonId());
        values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
        values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
        int currentDutyID = personCurrentStatus.getCurrentDutyId();
        int currentLocationID = personCurrentStatus.getCurrentLocationId();

        // -1 becomes NULL in the column, so the value read back gets -1 as the fallback again.
        if (currentDutyID != -1) {
            values.put("CurrentDutyID", currentDutyID);
        }else{
            values.putNull("CurrentDutyID");
        }

        if (currentLocationID != -1) {
            values.put("CurrentLocationID", currentLocationID);
        }else{
            values.putNull("CurrentLocationID");
        }
        values.put("Version", personCurrentStatus.getVersion());
        values.put("DateModified", curDateTimeString);

        long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatus", values);
        return (rowsAffected > 0);

    }

    /**
     * Updates the main row matched by PersonID. Returns false if no row matched, so a missing row
     * is not created here. Any exception is swallowed and also returns false.
     */
    public boolean updatePersonCurrentStatus(PersonCurrentStatus personCurrentStatus) {

        if (personCurrentStatus == null || personCurrentStatus.getPersonId() == 0)
            return false;
        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        try {
            values.put("PersonID", personCurrentStatus.getPersonId());
            values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();

            if (currentDutyID != -1) {
                values.put("CurrentDutyID", currentDutyID);
            } else {
                values.putNull("CurrentDutyID");
            }

            if (currentLocationID != -1) {
                values.put("CurrentLocationID", currentLocationID);
            } else {
                values.putNull("CurrentLocationID");
            }
            values.put("Version", personCurrentStatus.getVersion());
            values.put("DateModified", curDateTimeString);

            String[] filteringBy = {String.valueOf(personCurrentStatus.getPersonId())};

            // PersonID is bound as a parameter here rather than concatenated into the filter.
            int rowsAffected = getDatabaseHelper().update("PersonCurrentStatus", values, "PersonID = ?", filteringBy);

            return (rowsAffected > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Every field falls back to -1 when its column cannot be read. The caller must have already
     * moved the cursor onto a row.
     */
    private PersonCurrentStatusInfo buildPersonCurrentStatusInfo(Cursor cursor, long personID) {
        PersonCurrentStatusInfo personCurrentStatusInfo = new PersonCurrentStatusInfo();

        long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
        int roleId = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
        int statusId = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
        int locationId = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
        String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
        int dutyId = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
        long version = SQLiteHelper.getLong(cursor, "Version", -1);

        personCurrentStatusInfo.setPersonId(personID);
        personCurrentStatusInfo.setIndividualId(individualId);
        personCurrentStatusInfo.setRoleId(roleId);
        personCurrentStatusInfo.setStatusId(statusId);
        personCurrentStatusInfo.setLocationId(locationId);
        personCurrentStatusInfo.setDutyId(dutyId);
        personCurrentStatusInfo.setVersion(version);

        return personCurrentStatusInfo;
    }

    /**
     * A DateModified that is empty or fails to parse leaves that field unset and is only logged.
     * The other fields are still returned.
     */
    private TrackingCurrentStatusInfo buildTrackingCurrentStatusInfo(Cursor cursor, long vehicleID) {
        TrackingCurrentStatusInfo trackingCurrentStatusInfo = new TrackingCurrentStatusInfo();

        long currentScheduleID = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1);
        long scheduleRouteID = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1);
        int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        String strDate = SQLiteHelper.getString(cursor, "DateModified", "");
        long version = SQLiteHelper.getLong(cursor, "Version", -1);

        trackingCurrentStatusInfo.setVehicleID(vehicleID);
        trackingCurrentStatusInfo.setCurrentScheduleID(currentScheduleID);
        trackingCurrentStatusInfo.setScheduleRouteID(scheduleRouteID);
        trackingCurrentStatusInfo.setStatusTypeID(statusTypeID);
        trackingCurrentStatusInfo.setVersion(version);

        try {
            if (!TextUtils.isEmpty(strDate))
                trackingCurrentStatusInfo.setDateModified(TimeHelper.getUtcTimeStamp(strDate));
        } catch (Exception e) {
            logger.error("Exception parsing date string " + strDate + e.getMessage());
        }

        return trackingCurrentStatusInfo;
    }



    /**
     * Get Current Status for a Person.
     * Returns an instance of a PersonCurrentStatusInfo Object for a single Person
     *
     * @param personId ID of Person Identification
     * @return A PersonCurrentStatusInfo Object for Current Status
     */
    public PersonCurrentStatusInfo getPersonCurrentStatusInfo(long personId) {
        PersonCurrentStatusInfo _new = null;
        PersonCurrentStatusInfo _cur = null;
        logger.debug("get getPersonCurrentStatusInfo from DB:");
        // The main table is read first and the upload table second. Both results feed the version
        // check below. The INNER JOIN drops a row whose CurrentStatusID has no PersonStatus match,
        // so that row reads as absent.
        Cursor cursor = getDatabaseHelper().
                getRawQuery("SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
                                "FROM PersonCurrentStatus pcs " +
                                "INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
                                "WHERE PersonID = ?",
                        new String[]{String.valueOf(personId)});
        try {
            if (cursor.moveToFirst()) {

                _cur = buildPersonCurrentStatusInfo(cursor, personId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A failure reading this table is logged and leaves _new null, so the main row is
        // returned.
        cursor = getDatabaseHelper().
                getRawQuery("SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
                                " FROM PersonCurrentStatusForUpload pcs " +
                                "INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
                                "WHERE PersonID = ?",
                        new String[]{String.valueOf(personId)});
        try {
            if (cursor.moveToFirst()) {
                _new = buildPersonCurrentStatusInfo(cursor, personId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // No upload row, so the main row is returned, or null when neither table has one.
        if (_new == null)
            return _cur;
        // Any version mismatch picks the main row, whichever side is higher. For example, main 4
        // and upload 4 returns upload, while main 4 and upload 5 returns main. The upload row wins
        // only when it matches the main version or the main row is absent.
        if (_cur != null && _new.getVersion() != _cur.getVersion())
            return _cur;
        return _new;
    }

    /**
     * Same two-table read as the person version, keyed by VehicleID. It does no join, so a row is
     * found whenever the VehicleID matches.
     */
    public TrackingCurrentStatusInfo getTrackingCurrentStatusInfo(long vehicleID) {
        TrackingCurrentStatusInfo _new = null;
        TrackingCurrentStatusInfo _cur = null;
        Cursor cursor = getDatabaseHelper().
                getRawQuery("SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] " +
                                "FROM [TrackingCurrentStatus] " +
                                "WHERE VehicleID  = ?",
                        new String[]{String.valueOf(vehicleID)});
        try {
            if (cursor.moveToFirst()) {

                _cur = buildTrackingCurrentStatusInfo(cursor, vehicleID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        cursor = getDatabaseHelper().
                getRawQuery("SELECT [VehicleID],[CurrentScheduleID],[ScheduleRouteID],[StatusTypeID],[DateModified],[Version] " +
                                "FROM [TrackingCurrentStatusForUpload] " +
                                "WHERE VehicleID  = ?",
                        new String[]{String.valueOf(vehicleID)});
        try {
            if (cursor.moveToFirst()) {

                _new = buildTrackingCurrentStatusInfo(cursor, vehicleID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Same rule as for persons: the upload row is returned only when there is no main row or
        // the versions are equal. Otherwise the main row is returned.
        if (_new == null)
            return _cur;
        if (_cur != null && _new.getVersion() != _cur.getVersion())
            return _cur;
        return _new;
    }

    /**
     * True when at least one main-table row has this PersonID. The upload table is not checked.
     */
    public boolean checkPersonCurrentStatusExists(long personId) {
        String[] args = {String.valueOf(personId)};
        int count = getDatabaseHelper().getCount("PersonCurrentStatus", "PersonID=?", args);
        return count > 0;
    }


    /**
     * Upload-table counterpart of getPersonCurrentStatus. It returns null when no row exists or
     * when the read fails.
     */
    public PersonCurrentStatus getPersonCurrentStatusUpload(long personId) {

        Cursor cursor = null;
        PersonCurrentStatus personCurrentStatus = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload",
                    DataContract.personCurrentStatusProjection,
                    "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                int currentRoleID = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                int currentStatusID = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                int currentLocationID = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                int currentDutyID = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                String dateModifiedStr = SQLiteHelper.getString(cursor, "DateModified", "");

                personCurrentStatus = new PersonCurrentStatus();
                personCurrentStatus.setPersonId(personId);
                personCurrentStatus.setIndividualId(individualId);
                personCurrentStatus.setCurrentRoleId(currentRoleID);
                personCurrentStatus.setCurrentDutyId(currentDutyID);
                personCurrentStatus.setCurrentStatusId(currentStatusID);
                personCurrentStatus.setCurrentLocationId(currentLocationID);
                personCurrentStatus.setDateModified(dateModifiedStr);
                personCurrentStatus.setVersion(version);

                if (!TextUtils.isEmpty(dateModifiedStr))
                    personCurrentStatus.setDateModified(dateModifiedStr);
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return personCurrentStatus;
    }

    /**
     * Returns the upload copy unless the local copy has a newer version.
     */
    public PersonCurrentStatus getPersonCurrentStatusUploadCopyLocal(long personID) {
        PersonCurrentStatus personCurrentStatus = null;
        logger.debug("in getPersonCurrentStatusUploadCopyLocal");

        try {

            personCurrentStatus = getPersonCurrentStatus(personID);
            PersonCurrentStatus personCurrentStatusUpload = getPersonCurrentStatusUpload(personID);

            // A main row with no upload row is copied into the upload table marked pending ("P"),
            // and the main row is returned. The copy's boolean result is not checked, so the main
            // row is returned even if the copy failed.
            if (personCurrentStatusUpload == null && personCurrentStatus != null) {
                // no item in upload: copy the current status entry into upload as pending
                updatePersonCurrentStatusUpload(personCurrentStatus, true);
            } else {
                // Check if local copy is newer. If newer then use local if older use upload
                if (personCurrentStatusUpload != null && personCurrentStatus != null && personCurrentStatusUpload.getVersion() < personCurrentStatus.getVersion()) {
                    return personCurrentStatus;
                }
                personCurrentStatus = personCurrentStatusUpload;
            }
        } catch (Exception e) {
            // Any failure in the reads or the copy makes the method return null, not a partial
            // result.
            logger.error("DataService: Error getting data for person ID = " + personID + " from PersonCurrentStatusUpload. " + e.getMessage());
            personCurrentStatus = null;
        }
        return personCurrentStatus;
    }

    public TrackingCurrentStatus getTrackingCurrentStatusUploadCopyLocal(long vehicleID) {
        TrackingCurrentStatus trackingCurrentStatus = null;

        try {

            trackingCurrentStatus = getTrakingCurrentStatus(vehicleID);
            TrackingCurrentStatus trackingCurrentStatusUpload = getTrackingCurrentStatusUpload(vehicleID);

            // Mirrors the person flow: with no upload row, the main row is copied in as pending
            // and then returned.
            if (trackingCurrentStatusUpload == null && trackingCurrentStatus != null) {
                // no item in upload: copy the current status entry into upload as pending
                updateTrakingCurrentStatusUpload(trackingCurrentStatus, true);
            } else {
                // Check if local copy is newer. If newer then use local if older use upload
                if (trackingCurrentStatusUpload != null && trackingCurrentStatus != null && trackingCurrentStatusUpload.getVersion() < trackingCurrentStatus.getVersion()) {
                    return trackingCurrentStatus;
                }
                trackingCurrentStatus = trackingCurrentStatusUpload;
            }
        } catch (Exception e) {
            logger.error("DataService: Error getting data for person ID = " + vehicleID + " from VehicleCurrentStatusUpload. " + e.getMessage());
            trackingCurrentStatus = null;
        }
        return trackingCurrentStatus;
    }

    /**
     * Inserts a fresh upload row with ChangeState NULL, meaning not pending. Version and
     * IndividualID are not written here. DateModified and TimeStamp share one timestamp.
     */
    public boolean insertPersonCurrentStatusUpload(PersonCurrentStatus personCurrentStatus) {

        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());
        boolean rc = false;
        try {
            values.put("PersonID", personCurrentStatus.getPersonId());
            values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();
            if (currentLocationID == -1) {
                values.putNull("CurrentLocationID");
            } else {
                values.put("CurrentLocationID", currentLocationID);
            }
            if (currentDutyID == -1) {
                values.putNull("CurrentDutyID");
            } else {
                values.put("CurrentDutyID", currentDutyID);
            }
            values.put("DateModified", curDateTimeString);
            values.putNull("ChangeState");
            values.put("TimeStamp", curDateTimeString);

            long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatusForUpload", values);
            if (rowsAffected > 0)
                rc = true;

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
        }

        return rc;
    }

    /**
     * Writes the upload copy of a person's status and sets or clears its pending flag. Returns
     * false for null input, when no row is written, or on any exception. Unlike the main-table
     * writes, a PersonID of 0 is not rejected.
     */
    public boolean updatePersonCurrentStatusUpload(PersonCurrentStatus personCurrentStatus, boolean isPendingForSend) {

        logger.debug("in updatePersonCurrentStatusUpload");
        if (personCurrentStatus == null)
            return false;

        ContentValues values = new ContentValues();
        String curDateTimeString = TimeHelper.toString(new Date());

        Cursor cursor = null;
        boolean rc = false;

        try {
            values.put("PersonID", personCurrentStatus.getPersonId());

            if (personCurrentStatus.getIndividualId() != -1) {
                values.put("IndividualID", personCurrentStatus.getIndividualId());
            } else {
                values.putNull("IndividualID");
            }

            if (personCurrentStatus.getCurrentRoleId() != -1) {
                values.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            } else {
                values.putNull("CurrentRoleID");
            }

            values.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyID = personCurrentStatus.getCurrentDutyId();
            int currentLocationID = personCurrentStatus.getCurrentLocationId();
            if (currentLocationID == -1) {
                values.putNull("CurrentLocationID");
            } else {
                values.put("CurrentLocationID", currentLocationID);
            }
            if (currentDutyID == -1) {
                values.putNull("CurrentDutyID");
            } else {
                values.put("CurrentDutyID", currentDutyID);
            }

            long individualId = personCurrentStatus.getIndividualId();

            if (individualId == -1) {
                values.putNull("IndividualID");
            } else {
                values.put("IndividualID", individualId);
            }
            values.put("Version", personCurrentStatus.getVersion());

            // The upload row's DateModified comes from TimeHelper.getUtcTimeStampString(), not
            // from TimeHelper.toString(new Date()) as in the other writes.
            values.put("DateModified", TimeHelper.getUtcTimeStampString());

            // "P" marks the row as pending to send. Passing false clears the mark to NULL.
            if (isPendingForSend)
                values.put("ChangeState", "P");
            else
                values.putNull("ChangeState");

            String[] filteringBy = {String.valueOf(personCurrentStatus.getPersonId())};
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload",
                    DataContract.personCurrentStatusForUploadProjection,
                    "PersonID = ?",
                    filteringBy);

            // Upsert: insert when no upload row exists for this PersonID, otherwise update it in
            // place. This keeps the upload table at one row per person, as far as this method is
            // concerned.
            if (!cursor.moveToFirst()) {
                logger.debug("new record added in PersonCurrentStatusUpload ");
                long rowsAffected = getDatabaseHelper().insert("PersonCurrentStatusForUpload", values);
                if (rowsAffected > 0)
                    rc = true;
            } else {
                int rowsAffected = getDatabaseHelper().update("PersonCurrentStatusForUpload",
                        values, "PersonID = ?", filteringBy);
                if (rowsAffected > 0)
                    rc = true;
            }
        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return rc;
    }

	/**
 * Reads and writes the app's local SQLite tables through getDatabaseHelper(). Every cursor opened
 * here is closed in a finally block before the method returns.
 */

    /**
     * Inserts or updates the VehicleID row in VehicleCurrentStatusForUpload and stamps
     * DateModified with the current time. Returns false for null input, for a non-positive
     * inserted row id, for zero updated rows, or on any exception.
     */
    public boolean updateVehicleCurrentStatusUpload(VehicleCurrentStatus vehicleCurrentStatus, boolean updatePending) {
        logger.debug("in updateVehicleCurrentStatusUpload");
        boolean success = false;

        if (vehicleCurrentStatus == null) return false;
        System.out.println("vehicleId: " + vehicleCurrentStatus.getVehicleID());

        String timestamp = TimeHelper.toString(new Date());
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try {
            contentValues.put("VehicleID", vehicleCurrentStatus.getVehicleID());

            // -1 marks "no permit" and is stored as SQL NULL rather than as the number.
            if (vehicleCurrentStatus.getPermitID() != -1) {

                contentValues.put("PermitID", vehicleCurrentStatus.getPermitID());
            } else {

                contentValues.putNull("PermitID");

            }

            if (vehicleCurrentStatus.getCurrentScheduleID() != -1) {
                contentValues.put("CurrentScheduleID", vehicleCurrentStatus.getCurrentScheduleID());
            } else {
                contentValues.putNull("CurrentScheduleID");
            }

            contentValues.put("StatusTypeID", vehicleCurrentStatus.getStatusTypeID());


            contentValues.put("Version", vehicleCurrentStatus.getVersion());

            contentValues.put("DateModified", timestamp);

            // "P" flags the row as pending; otherwise ChangeState is cleared to NULL.
            if (updatePending == true) {
                contentValues.put("ChangeState", "P");
            } else {
                contentValues.putNull("ChangeState");
            }


            final String selection = "VehicleID = ?";
            final String[] selectionArgs = {String.valueOf(vehicleCurrentStatus.getVehicleID())};

            // The lookup decides between insert and update, so each VehicleID has at most one row
            // written by this method.
            cursor = getDatabaseHelper().getFiltered(
                    "VehicleCurrentStatusForUpload",
                    DataContract.vehicleCurrentStatusForUploadProjection,
                    selection,
                    selectionArgs
            );
            if (!cursor.moveToFirst()) {
                logger.debug("new record added in VehicleCurrentStatusUpload ");

                long insertedRowID = getDatabaseHelper().insert(
                        "VehicleCurrentStatusForUpload",
                        contentValues
                );

                if (insertedRowID > 0) {
                    success = true;
                } else {
                    success = false;
                }

            } else {

                int affectedRows = getDatabaseHelper().update(
                        "VehicleCurrentStatusForUpload",
                        contentValues,
                        selection,
                        selectionArgs
                );

                if (affectedRows > 0) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehicleCurrentStatusUpload. " + e.getMessage());
            success = false;
        } finally {
            if (cursor != null) cursor.close();
        }
        return success;
    }

    /**
     * True when at least one upload row exists for the person.
     */
    public boolean checkPersonCurrentStatusUploadExists(long personID) {
        final String selection = "PersonID=?";
        final String[] selectionArgs = {String.valueOf(personID)};
        return getDatabaseHelper().getCount("PersonCurrentStatusForUpload", selection, selectionArgs) > 0;
    }

    public int countPendingPersonCurrentStatusUpload() {
        // Counts only rows whose ChangeState is NULL.
        final String selection = "ChangeState IS NULL";
        return getDatabaseHelper().getCount("PersonCurrentStatusForUpload", selection, null);
    }

    /**
     * Returns the first matching row in whatever order the query yields, or null when the person
     * has none. Errors while reading the row are swallowed and also give null, but an exception
     * from the query call itself is not caught.
     */
    public PersonPhone getPersonPhoneNumberFirst(long personId) {
        String phoneNumber;
        int phoneNumberTypeID;
        PersonPhone personPhone = null;

        final String selection = "PersonID = ?";
        final String[] selectionArgs = {String.valueOf(personId)};
        Cursor cursor = getDatabaseHelper().getFiltered(
                "PhoneNumber",
                DataContract.personPhoneNumberProjection,
                selection,
                selectionArgs
        );
        try {
            if (cursor.moveToFirst()) {
                phoneNumber = SQLiteHelper.getString(cursor, "PhoneNumber", "");
                phoneNumberTypeID = SQLiteHelper.getInt(cursor, "PhoneNumberTypeID", 0);
                personPhone = new PersonPhone();
                personPhone.setPersonId(personId);
                personPhone.setPhoneNumber(phoneNumber);
                personPhone.setPhoneType(phoneNumberTypeID);
            }

        } catch (Exception ignore) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return personPhone;
    }

    /**
     * Returns null when the permit has no owner row or on error. A found row with no OwnerId value
     * gets the -1 default.
     */
    public PermitOwner getPermitOwner(long permitID) {
        PermitOwner permitOwner = null;
        Cursor cursor = null;

        try {

            final String selection = "PermitID = ?";
            final String[] selectionArgs = {String.valueOf(permitID)};

            cursor = getDatabaseHelper().getSingle(
                    "PermitOwner",
                    DataContract.permitOwnerProjection,
                    selection,
                    selectionArgs
            );

            if ((cursor.moveToFirst())) {
                permitOwner = new PermitOwner();
                long mOwnerId = SQLiteHelper.getLong(cursor, "OwnerId", -1);
                String mName = SQLiteHelper.getString(cursor, "Name", "");

                permitOwner.setOwnerId(mOwnerId);
                permitOwner.setPermitID(permitID);
                permitOwner.setName(mName);


            }

        } catch (Exception e) {
            logger.error("Error Zone List from Location ID : " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        return permitOwner;
    }

    /**
     * Returns null, not an empty list, when no zone matches or the query fails, so callers must
     * check for null.
     */
    public List<PermitZone> getPermitZonesByLocation(int organizationID, int locationID) {
        List<PermitZone> permitZones = null;
        Cursor cursor = null;

        try {

            String sql = "SELECT Z.[PermitZoneID], Z.ZoneName FROM PermitZone Z " +
                    "INNER JOIN PermitZoneToLocationLink ZL " +
                    "ON Z.PermitZoneID = ZL.PermitZoneID WHERE ZL.LocationID = ? AND Z.OrganisationID = ?";

            // The order must match the placeholders: location first, then organisation.
            String[] args = {String.valueOf(locationID), String.valueOf(organizationID)};
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if ((cursor.moveToFirst())) {
                permitZones = new ArrayList<>();
                do {
                    int permitzoneID = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                    String permitZoneName = SQLiteHelper.getString(cursor, "ZoneName", null);
                    permitZones.add(new PermitZone(permitzoneID, permitZoneName));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            logger.error("Error Zone List from Location ID : " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return permitZones;
    }

    /**
     * "TYPE NAME" is returned when no row matches or reading fails. A matched row falls back to ""
     * for the name instead.
     */
    public String getPermitTypeName(int permitTypeID) {
        String permitTypeName = "TYPE NAME";
        Cursor cursor = null;

        String sql = "SELECT [TypeName] FROM [PermitType]" +
                " WHERE PermitTypeID" +
                " = " + String.valueOf(permitTypeID);

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);

            if (cursor.moveToFirst()) {

                permitTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

            }
        } catch (Exception e) {
            logger.error("Error reading Permit Type Name: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        return permitTypeName;
    }




    /**
     * Returns only the first matching row's photograph, or null when there is none or on error.
     */
    public byte[] getPersonPhoto(long personId) {
        byte[] image = null;
        Cursor cursor = null;
        try {
            final String selection = "PersonID=" + personId;

            cursor = getDatabaseHelper().getFiltered(
                    "PersonPhoto",
                    DataContract.personPhotosProjection,
                    selection
            );
            if (cursor.moveToFirst()) {
                image = SQLiteHelper.getBlob(cursor, "Photograph");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return image;

    }


    /**
     * Returns the newer of the person's latest stored photo and latest photo waiting for upload,
     * or null when neither table has a row. Any exception is printed and yields null.
     */
    public PersonPhoto getPersonLatestPhoto(long personId) {
        Cursor cursor = null;
        Cursor cursorUpload = null;
        PersonPhoto personPhoto = null;
        try {
            Timestamp maxDateModifiedPhoto = null;
            Timestamp maxDateModifiedPhotoUpload = null;

            int maxDateModifiedDeviceDatabaseId = -1;
            int maxDateModifiedPhotoId = -1;

            // Each query keeps only the newest row by TimeStamp, but the choice between the two
            // tables below compares DateModified.
            cursor = getDatabaseHelper().getRawQuery("SELECT "
                            + "PhotoID, "
                            + "int_DeviceDatabaseID, "
                            + "PersonID,"
                            + "Photograph,"
                            + "DateModified,"
                            + "IsPrimary "
                            + "FROM PersonPhoto"
                            + " WHERE PersonId = ?"
                            + " ORDER BY TimeStamp DESC"
                            + " LIMIT 1",
                    new String[]{String.valueOf(personId)});


            // The upload table's query has no int_DeviceDatabaseID column, so a row picked from it
            // takes its device database id from getDeviceDatabaseID() instead.
            cursorUpload = getDatabaseHelper().getRawQuery("SELECT "
                            + "PhotoID, "
                            + "PersonID,"
                            + "Photograph,"
                            + "DateModified,"
                            + "IsPrimary "
                            + "FROM PersonPhotoForUpload"
                            + " WHERE PersonId = ?"
                            + " ORDER BY TimeStamp DESC"
                            + " LIMIT 1",
                    new String[]{String.valueOf(personId)});


            if (cursor.moveToFirst()) {
                maxDateModifiedPhoto = SQLiteHelper.getTimestamp(cursor, "DateModified");
                maxDateModifiedDeviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
            } else {
                cursor.close();
                cursor = null;
            }

            if (cursorUpload.moveToFirst())
                maxDateModifiedPhotoUpload = SQLiteHelper.getTimestamp(cursorUpload, "DateModified");
            else {
                cursorUpload.close();
                cursorUpload = null;
            }

            // An empty cursor was closed and set to null above, so null here means that table had
            // no row for the person, and the finally block skips it.
            if (cursor == null && cursorUpload == null) {
                return null;
            }

            // Ties go to the upload copy, since before() is false for equal timestamps. A stored
            // photo with a null DateModified also loses to any upload row.
            if (maxDateModifiedPhoto != null
                    && (maxDateModifiedPhotoUpload == null || maxDateModifiedPhotoUpload.before(maxDateModifiedPhoto))) {
                // The stored photo is the newest one and keeps its own device database id
                personPhoto = new PersonPhoto();
                maxDateModifiedPhotoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(maxDateModifiedPhotoId);
                personPhoto.setDeviceDatabaseId(maxDateModifiedDeviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(maxDateModifiedPhoto);
                personPhoto.setIsPrimary(isPrimary);
            } else {
                // A photo waiting for upload was taken on this device
                maxDateModifiedDeviceDatabaseId = getDeviceDatabaseID();
                personPhoto = new PersonPhoto();
                maxDateModifiedPhotoId = SQLiteHelper.getInt(cursorUpload, "PhotoID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursorUpload, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursorUpload, "IsPrimary", false);

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(maxDateModifiedPhotoId);
                personPhoto.setDeviceDatabaseId(maxDateModifiedDeviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(maxDateModifiedPhotoUpload);
                personPhoto.setIsPrimary(isPrimary);
            }
            return personPhoto;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return personPhoto;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cursorUpload != null)
                cursorUpload.close();
        }
    }

    /**
     * Returns the newest stored photo by TimeStamp, limited to primary photos when asked, or null
     * when none matches or on error.
     */
    public PersonPhoto getPersonPhoto(long personId, boolean primaryOnly) {

        Cursor cursor = null;
        PersonPhoto personPhoto = null;
        try {

            String selectQuery = "SELECT "
                    + "PhotoID,"
                    + "int_DeviceDatabaseID,"
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary "
                    + "FROM PersonPhoto"
                    + " WHERE PersonId = ?" + " ";

            // The trailing spaces keep clauses apart, e.g. "... WHERE PersonId = ? AND IsPrimary =
            // 1 ORDER BY TimeStamp DESC LIMIT 1".
            if (primaryOnly) {
                selectQuery += "AND IsPrimary"
                        + " = 1" + " ";
            }

            selectQuery += "ORDER BY TimeStamp"
                    + " DESC LIMIT 1";

            cursor = getDatabaseHelper().getRawQuery(
                    selectQuery,
                    new String[]{String.valueOf(personId)}
            );


            if (cursor.moveToFirst()) {
                personPhoto = new PersonPhoto();
                int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                int deviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                personPhoto.setPersonId(personId);
                personPhoto.setPhotoId(photoId);
                personPhoto.setDeviceDatabaseId(deviceDatabaseId);
                personPhoto.setPhoto(photo);
                personPhoto.setDateModified(dateModified);
                personPhoto.setIsPrimary(isPrimary);

            }
            return personPhoto;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return personPhoto;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Never returns null. On an error part way through, the photos read so far are returned.
     */
    public List<PersonPhoto> getPersonPhotos(long personId) {
        List<PersonPhoto> personPhotos = new ArrayList<>();
        Cursor cursor = null;
        try {
            final String selection = "PersonID=" + personId;

            cursor = getDatabaseHelper().getFiltered(
                    "PersonPhoto",
                    DataContract.personPhotosProjection,
                    selection
            );
            if (cursor.moveToFirst()) {
                do {
                    int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int deviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    PersonPhoto photoDto = new PersonPhoto();
                    photoDto.setPersonId(personId);
                    photoDto.setPhotoId(photoId);
                    photoDto.setDeviceDatabaseId(deviceDatabaseId);
                    photoDto.setPhoto(photo);
                    photoDto.setDateModified(dateModified);
                    photoDto.setIsPrimary(isPrimary);
                    personPhotos.add(photoDto);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return personPhotos;
    }

	/**
 * Reads and writes the person-operation and photo-upload tables through the shared database
 * helper. Every list reader returns null, not an empty list, when no rows match or the query
 * throws before the first row, so callers must check for null.
 */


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

	/**
 * Reads person, organisation and role-type data from the local SQLite tables, plus one insert into
 * the upload table. List queries return null rather than an empty list when no row matches or the
 * query throws, so callers must null-check.
 */

    /**
     * Returns the operations for the given status and operation type, limited to organisations the
     * person belongs to. Default operations come first because of the Is_Default DESC ordering.
     * Returns null on no rows or on error.
     */
    public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus (long personId, int personStatusId, int operationTypeId){
        Cursor cursor = null;
        List<PersonOperationStatusInfo> list = null;
        try{
            String [] args = new String[]{
                    String.valueOf(personId), String.valueOf(personStatusId),String.valueOf(operationTypeId)
            };
            cursor= getDatabaseHelper().getRawQuery("SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID, " +
                    "ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default FROM PersonOperationList" +
                    " opl INNER JOIN PersonOperationPersonStatus ops ON " +
                    "ops.OperationID = opl.OperationID " +
                    "WHERE OrganisationID IN (SELECT OrganisationID FROM PersonOrganisations orgs WHERE " +
                    "orgs.PersonID = ?) AND ops.PersonStatusID = ? " +
                    "AND opl.OperationTypeID = ?" +
                    "ORDER BY ops.Is_Default DESC", args);

            if (cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    int ptId = SQLiteHelper.getInt(cursor, "OperationID",
                            -1);
                    String operationName = SQLiteHelper.getString(cursor, "OperationName",
                            "");
                    int allowedOperationId = SQLiteHelper.getInt(cursor, "AllowedOperationID",
                            -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled",
                            false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default",
                            false);
                    PersonOperationStatusInfo map = new PersonOperationStatusInfo();
                    map.setOperationId(ptId);
                    map.setOperationName(operationName);
                    // Copied from the parameter, which equals the filtered column for every row.
                    map.setOperationTypeId(operationTypeId);
                    map.setAllowedOperationId(allowedOperationId);
                    map.setIsEnabled(isEnabled);
                    map.setIsDefault(isDefault);
                    list.add(map);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the per-status operation rows for the given organisation IDs, despite the typeIdList
     * name. Returns null on no rows or on error.
     */
    public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses(int[] typeIdList, int personStatusId){
        Cursor cursor = null;
        List<PersonOperationPersonStatus> list = null;
        try{
            // Turns the int array into one string per ID for the IN clause. For {3, 7}, "[3, 7]"
            // becomes "3, 7" and then ["3", "7"]. An empty array gives one empty string, so the IN
            // list still gets one placeholder.
            String organisationIdList = Arrays.toString(typeIdList);
            organisationIdList = organisationIdList.substring(1, organisationIdList.length()-1);
            String[] lists = organisationIdList.split(", ");

            String query = "SELECT * FROM PersonOperationPersonStatus" +
                    " WHERE PersonStatusID = ? AND " +
                    "OrganisationID IN (" +
                    getDatabaseHelper().makePlaceholders(lists.length) +
                    ")";
            // PersonStatusID is bound first, matching its place before the IN clause. For
            // personStatusId 5 and {3, 7} the args are ["5", "3", "7"]. The array sized
            // lists.length is one short, so toArray returns a new array of the right length.
            String [] args = new String[lists.length];
            Collection<String> temp = new ArrayList<>();
            temp.add(String.valueOf(personStatusId));
            temp.addAll(Arrays.asList(lists));
            args = temp.toArray(args);

            cursor = getDatabaseHelper().getRawQuery(query,args);
            if (cursor.moveToFirst()){
                list = new ArrayList<>();
                do{
                    int allowedOperationId = SQLiteHelper.getInt(cursor,
                            "AllowedOperationID", -1);
                    int operationId = SQLiteHelper.getInt(cursor,
                            "OperationID", -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor,
                            "Is_Enabled", false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor,
                            "Is_Default", false);
                    PersonOperationPersonStatus map = new PersonOperationPersonStatus();
                    map.setId(allowedOperationId);
                    map.setOperationId(operationId);
                    map.setPersonStatusId(personStatusId);
                    map.setIsEnabed(isEnabled);
                    map.setIsDefault(isDefault);
                    list.add(map);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up a single status row. Returns null when getSingle returns no cursor or when reading
     * throws.
     */
    public PersonOperationPersonStatus getPersonOperationPersonStatus (int operationId, int personStatusId){
        PersonOperationPersonStatus result = null;
        Cursor cursor = null;
        try{
            cursor = getDatabaseHelper().getSingle("PersonOperationPersonStatus",
                    DataContract.personOperationPersonStatusProjection,
                    "OperationID = ? AND " +
                    "PersonStatusID = ?",
                    new String[]{String.valueOf(operationId), String.valueOf(personStatusId)});
            if (cursor == null)
                return null;

            int allowedOperationId = SQLiteHelper.getInt(cursor,
                    "AllowedOperationID", -1);
            boolean isEnabled = SQLiteHelper.getBoolean(cursor,
                    "Is_Enabled", false);
            boolean isDefault = SQLiteHelper.getBoolean(cursor,
                    "Is_Default", false);
            result = new PersonOperationPersonStatus();
            result.setId(allowedOperationId);
            // Both keys are copied from the parameters, which the query matched on.
            result.setOperationId(operationId);
            result.setPersonStatusId(personStatusId);
            result.setIsEnabed(isEnabled);
            result.setIsDefault(isDefault);
        }catch (Exception ex){
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns one PersonOrganisation per membership row, or null when there are none or the query
     * throws. Errors are printed but not logged.
     */
    public List<PersonOrganisation> getPersonOrganisations (long personId){
        Cursor cursor = null;
        List<PersonOrganisation> organisations = null;
        try {
            cursor =  getDatabaseHelper().getFiltered( "PersonOrganisations",
                    DataContract.personOrganisationsProjection,
                    "PersonID=" +  personId);
            if (cursor.moveToFirst()) {
                organisations = new ArrayList<>();
                do {
                    int organisationID = SQLiteHelper.getInt(cursor,
                            "OrganisationID",
                            2);
                    organisations.add(new PersonOrganisation(personId, organisationID));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return organisations;
    }

    /**
     * Returns the person's primary organisation with its name. IsPrimary DESC with LIMIT 1 picks a
     * primary row if one exists, otherwise any one membership. Memberships without a matching
     * Organisation row are dropped by the inner join.
     */
    public PersonOrganisation getPrimaryPersonOrganisation (long personId){
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;
        String [] args = new String[]{String.valueOf(personId)};
        try {
            String sql = "SELECT orgs.OrganisationID, org.OrganisationName FROM PersonOrganisations"
                    + " orgs INNER JOIN Organisation org ON orgs.OrganisationID = org.OrganisationID " +
                    "WHERE orgs.PersonID = ? ORDER BY IsPrimary DESC LIMIT 1";
            cursor =  getDatabaseHelper().getRawQuery(sql,args);
            if (cursor.moveToFirst()) {
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation = new PersonOrganisation();
                personOrganisation.setOrganisationId(organisationId);
                personOrganisation.setOrganisationName(organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return personOrganisation;
    }

    /**
     * Returns the organisation only if the person is a member of it, otherwise null.
     */
    public PersonOrganisation getPersonOrganisation (long personId, int organisationId){
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;
        String [] args = new String[]{String.valueOf(personId), String.valueOf(organisationId)};
        try {
            String sql = "SELECT org.OrganisationID, org.OrganisationName FROM PersonOrganisations" +
                    " po INNER JOIN Organisation org ON po.OrganisationID = org.OrganisationID " +
                    "WHERE po.PersonID = ? AND  org.OrganisationID = ?" +
                    "LIMIT 1";
            cursor =  getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToFirst()) {
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation = new PersonOrganisation();
                // Taken from the parameter, which the query matched on.
                personOrganisation.setOrganisationId(organisationId);
                personOrganisation.setOrganisationName(organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return personOrganisation;
    }

    /**
     * Queues a membership row in PersonOrganisationsForUpload, always flagged as primary. Returns
     * true only when the insert result is above zero.
     */
    public boolean insertPersonOperation(long personId, int organisationId){
        ContentValues contentValues = new ContentValues();
        Date date = new Date();
        // DateModified and TimeStamp both get this one instant.
        String dateModified = TimeHelper.toString(date);
        boolean success = false;
        try{
            contentValues.put("PersonID", personId);
            contentValues.put("OrganisationID", organisationId);
            contentValues.put("IsPrimary", true);
            contentValues.put("DateModified", dateModified);
            // Stored as an explicit NULL rather than left out of the insert.
            contentValues.putNull("ChangeState");
            contentValues.put("TimeStamp", dateModified);
            long results = getDatabaseHelper().insert("PersonOrganisationsForUpload", contentValues);
            if (results > 0)
                success = true;
        }catch (Exception ex){
            logger.error("DataService.getPersonOrganisation :: Error inserting new record to PersonOrganisationForUpload. " +
                    ex.getMessage()
            );
        }
        logger.debug("Inserted a new record to PersonOrganisationForUploadTable table.");
        return success;
    }

    /**
     * Returns all role types of one organisation, or null when there are none or the query throws.
     * A missing colour defaults to red (#FF0000) here.
     */
    public List<PersonRoleType> getPersonRoleTypes (int organisationId){
        List<PersonRoleType> list = null;
        Cursor cursor = null;
        try {
            cursor =  getDatabaseHelper().getFiltered( "RoleType", DataContract.personRoleTypesProjection,
                    "OrganisationID=" +  organisationId);
            if (cursor.moveToFirst()){
                list = new ArrayList<>();
                do {
                    int roleTypeId = SQLiteHelper.getInt(cursor, "RoleTypeID", 0);
                    String roleName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String prefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");
                    PersonRoleType roleType = new PersonRoleType();
                    roleType.setTypeId(roleTypeId);
                    roleType.setTypeName(roleName);
                    roleType.setTypeColour(typeColour);
                    roleType.setPrefix(prefix);
                    roleType.setOrganisationId(organisationId);
                    list.add(roleType);
                }while (cursor.moveToNext());
                logger.info("Fetched person role types for organisation ID=" + organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally {
            if (cursor!= null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the role type, or null when no row matches. The cursor is only closed when the query
     * and reads succeed, because nothing here catches exceptions. A missing colour defaults to
     * white (#FFFFFF) here.
     */
    public PersonRoleType getPersonRoleType (int roleTypeId){
        PersonRoleType personRoleType = null;
        String roleName,prefix,typeColour;
        Cursor cursor =  getDatabaseHelper().getFiltered( "RoleType", DataContract.personRoleTypesProjection,
                "RoleTypeID=" +  roleTypeId);
        if (cursor.moveToFirst()){
            roleName = SQLiteHelper.getString(cursor, "TypeName", "");
            typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FFFFFF");
            int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", 0);
            prefix = SQLiteHelper.getString(cursor, "Prefix", "");
            personRoleType = new PersonRoleType();
            personRoleType.setTypeId(roleTypeId);
            personRoleType.setTypeName(roleName);
            personRoleType.setTypeColour(typeColour);
            personRoleType.setOrganisationId(organisationId);
            personRoleType.setPrefix(prefix);
        }
        // Logged whether or not a row was found.
        logger.info("Fetched user role details for role ID=" + roleTypeId);
        cursor.close();
        return personRoleType;
    }

    /**
     * Matches the name case-insensitively by upper-casing both sides. Returns 0 when nothing
     * matches or the query throws.
     */
    public int getPersonRoleTypeID (String roleTypeName, int organisationId){
        Cursor cursor = null;
        int roleTypeId = 0;
        try {
            String sql = "SELECT " +
                    "RoleTypeID, TypeName" +
                    " FROM RoleType WHERE " +
                    "OrganisationID = ? AND "
                    + "UPPER(TypeName) = ? LIMIT 1";
            String [] args = new String[]{
                    String.valueOf(organisationId), roleTypeName.toUpperCase()
            };
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToNext()) {
                roleTypeId =  cursor.getInt(cursor.getColumnIndex("RoleTypeID"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return roleTypeId;
    }

    /**
     * Returns null when no role type matches the ID in that organisation, or when the query
     * throws.
     */
    public String getPersonRoleTypeName (int roleTypeId, int organisationId){
        Cursor cursor = null;
        String typeName = null;
        try {
            String sql = "SELECT TypeName"
                    + " FROM RoleType WHERE " +
                    "OrganisationID = ? AND "
                    + "RoleTypeID = ? LIMIT 1";
            String [] args = new String[]{
                    String.valueOf(organisationId), String.valueOf(roleTypeId)
            };
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToFirst()) {
                typeName = SQLiteHelper.getString(cursor,"TypeName","");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return typeName;
    }

    /**
     * Returns -1 when no row matches, or when the query or the colour parsing throws. As an
     * Android ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so the fallback cannot be told
     * apart from a stored white.
     */
    public int getRoleTypeColour (int roleId) {
        Cursor cursor = null;
        int colour = -1;
        String sql = "SELECT TypeColour FROM " +
                "RoleType WHERE " +
                "RoleTypeID = ?";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(roleId)});
            if (cursor.moveToNext()) {
                colour = ColourHelper.hexStringToColour(cursor.getString(cursor.getColumnIndex("TypeColour")));
            }
        } catch (Exception ex) {
            // colour keeps its default value
        } finally {
            cursor.close();
        }
        return colour;
    }

	/**
 * Reads person roles, statuses and tags from the local database through DatabaseHelper. Lookups
 * return null when no row matches. List queries return an empty list instead, except
 * getPersonTags, which returns null on failure.
 */

  /**
   * Get list of all allowed roles assinged to this person
   *
   * @param iPersonId ID of person whose allowed roles we want
   */
  public List<PersonAllowedRole> getPersonAllowedRoleTypes(long iPersonId) {
    List<PersonAllowedRole> roles = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      String where = "PersonID="+iPersonId;
      c = dh.getFiltered("PersonAllowedRoles", DataContract.personAllowedRoleTypesProjection, where);
      if(c.moveToFirst())
      {
        do {
          // get allowed role type id from cursor
          int typeID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
          boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          PersonAllowedRole role = new PersonAllowedRole();
          role.setTypeId(typeID);
          role.setPersonId(iPersonId);
          role.setPrimary(isPrimary);
          roles.add(role);
        } while (c.moveToNext());
      }
    } catch (Exception ex) {
      // Every exception is swallowed, so a failure mid-iteration returns the roles read so far
      // rather than an empty list.
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return roles;
  }

  /**
   * Get list of all allowed roles assinged to this person
   *
   * @param iPersonId ID of person whose allowed roles we want
   */
  public List<PersonAllowedRole> getPersonAllowedRoleTypeNames(long iPersonId) {
    List<PersonAllowedRole> roles = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      // The inner join drops allowed-role rows whose RoleTypeID has no matching RoleType row, so
      // this list can be shorter than the one from getPersonAllowedRoleTypes.
      String sql = "SELECT t.RoleTypeID,t.TypeName "
          + "FROM RoleType t INNER JOIN PersonAllowedRoles r ON t.RoleTypeID = r.RoleTypeID "
          + "WHERE PersonID = ?";
      String[] conds = new String[] {String.valueOf(iPersonId)};
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst())
      {
        do {
          // get allowed role type id from cursor
          int iRoleID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
          String sRoleName = SQLiteHelper.getString(c, "TypeName", "");
          roles.add(new PersonAllowedRole(iPersonId, iRoleID, sRoleName));
        }while(c.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return roles;
  }

  /**
   * Get person's primary allowed role
   *
   * @param iPersonId ID of person whose primary allowed roles we want
   */
  public PersonAllowedRole getPrimaryPersonAllowedRole(long iPersonId) {
    // use raw query, as we want the TOP 1 allowedtype ID
    String sql = "SELECT RoleTypeID, IsPrimary FROM PersonAllowedRoles WHERE PersonID = ? " +
      "ORDER BY IsPrimary DESC LIMIT 1";
    // ORDER BY IsPrimary DESC puts a primary row first. If the person has no primary row, an
    // arbitrary non-primary row is returned with isPrimary false. The result is null only when the
    // person has no rows at all or the query fails.
    String[] conds = new String[] {String.valueOf(iPersonId)};
    PersonAllowedRole role = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst()){
        // read role type id from cursor
        int roleTypeId = SQLiteHelper.getInt(c, "RoleTypeID", -1);
        String roleTypeName = SQLiteHelper.getString(c, "RoleTypeID",  "");
        boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
        // initialize model
        role = new PersonAllowedRole();
        role.setTypeId(roleTypeId);
        role.setTypeName(roleTypeName);
        role.setPersonId(iPersonId);
        role.setPrimary(isPrimary);
      }
    } catch (Exception ex) {
      // A query failure is only printed, so callers see null exactly as if the person had no
      // roles.
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return role;
  }

  /**
   * Get person's primary allowed role for a specific organisation
   *
   * @param iPersonId ID of person whose primary allowed roles we want
   * @param iOrganisationId ID of organisation
   */
  public PersonAllowedRole getPrimaryPersonAllowedRole(long iPersonId, int iOrganisationId) {
    // use raw query, as we want the TOP 1 allowedtype ID
    String sql = "SELECT AR.RoleTypeID AS RoleTypeID, IsPrimary "
        + "FROM PersonAllowedRoles AR INNER JOIN RoleType RT ON AR.RoleTypeID = RT.RoleTypeID "
        + " WHERE PersonID = ? AND OrganisationID = ? ORDER BY IsPrimary DESC LIMIT 1";
    // The organisation filter applies through the RoleType join. A person whose roles all belong
    // to other organisations gets null.
    String[] conds = new String[] {String.valueOf(iPersonId), String.valueOf(iOrganisationId)};
    PersonAllowedRole role = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql,conds);
      if(c.moveToFirst()){
        // read role type from cursor
        int iRoleID = SQLiteHelper.getInt(c, "RoleTypeID", -1);
        boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
        // initialize model
        role = new PersonAllowedRole();
        role.setTypeId(iRoleID);
        role.setPersonId(iPersonId);
        role.setPrimary(isPrimary);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return role;
  }

  /**
   * Insert a new personallowedroles entry into the upload table
   *
   * @param personRole A PersonAllowedRole to insert into the upload table
   */
  public boolean insertPersonAllowedRoleUpload(PersonAllowedRole personRole) {
    long uploadEntryId;
    ContentValues cv = new ContentValues();
    Date now = new Date();
    String sNow = TimeHelper.toString(now);

    try {
      cv.put("PersonID", personRole.getPersonId());
      cv.put("RoleTypeID", personRole.getRoleTypeId());
      cv.put("DateModified", sNow);
      // ChangeState is written explicitly as NULL on every new upload row.
      cv.putNull("ChangeState");
      cv.put("Timestamp", sNow);
      // execute query
      uploadEntryId = getDatabaseHelper().insert("PersonAllowedRolesForUpload", cv);
      // Only a positive row id counts as success. Any exception is logged and reported as false
      // rather than rethrown.
      return (uploadEntryId > 0);
    }
    catch (Exception ex) {
      logger.error("DataService: Error inserting new record to PersonAllowedRoles. " + ex.getMessage());
      return (false);
    }
  }

  /**
   * Get all available PersonStatus Entries defined
   */
  public List<PersonStatus> getPersonStatusList(int organisationId) {
    List<PersonStatus> personStatusList = new ArrayList<>();
    // StatusKey is the base PersonStatus name and StatusName is the localized name. Only statuses
    // that have a localization row for this organisation are listed.
    String sql = "SELECT  S.[StatusID] AS StatusID, S.[StatusName] AS StatusKey, " +
        "SL.[StatusName] As StatusName," +
        "[Description],[StatusColour],SL.[OrganisationID] As OrganisationID " +
        "FROM [PersonStatus] S " +
        "INNER JOIN [PersonStatusLocalization] SL ON S.StatusID = SL.StatusID " +
        "WHERE SL.OrganisationID = ? ORDER BY S.StatusID";
    String[] conds = new String[] {String.valueOf(organisationId)};
    Cursor c = null;

    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getRawQuery(sql, conds);
      if (c.moveToFirst()){
        do {
          // read data from cursor
          int statusId = SQLiteHelper.getInt(c, "StatusID", -1);
          String statusKey = SQLiteHelper.getString(c, "StatusKey", "");
          String statusName = SQLiteHelper.getString(c, "StatusName", "");
          // White is the fallback colour when StatusColour is missing.
          String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
          String description = SQLiteHelper.getString(c, "Description", "");

          // initialize status object
          PersonStatus status = new PersonStatus();
          status.setStatusId(statusId);
          status.setStatusKey(statusKey);
          // The localized name is upper-cased for display, while StatusKey keeps its stored form.
          status.setStatusName(statusName.toUpperCase());
          status.setDescription(description);
          status.setStatusColour(colour);

          // add status to list
          personStatusList.add(status);
        } while (c.moveToNext());
      }
    } catch (SQLException ex) {
      // Only SQLException is caught here; any other runtime exception propagates to the caller.
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return personStatusList;
  }

  /**
   * Get PersonStatus filtered by id
   *
   * @param iStatusId ID of PersonStatus we're looking for
   */
  public PersonStatus getPersonStatusById(int iStatusId) {
    String where = "StatusID="+iStatusId;
    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where);
      if (c.moveToFirst()) {
        // read data from cursor
        String sName = SQLiteHelper.getString(c, "StatusName", "");
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");

        // initialize status object
        status = new PersonStatus();
        // The id comes from the argument, not the cursor; the query only confirms that a row
        // exists.
        status.setStatusId(iStatusId);
        status.setStatusName(sName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get PersonStatus filtered by name
   *
   * @param sName name of PersonStatus we're looking for
   */
  public PersonStatus getPersonStatusByName(String sName) {
    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      String where = "StatusName LIKE ?";
      // A null name throws NullPointerException, which the SQLException handler does not catch.
      // SQLite LIKE already ignores ASCII case, and any % or _ in the name acts as a wildcard.
      String[] params = new String[] {sName.toUpperCase()};
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where, params);
      if (c.moveToFirst()) {
        // read data from c
        int iStatusId = SQLiteHelper.getInt(c, "StatusID", -1);
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");
        // initialize status object
        status = new PersonStatus();
        status.setStatusId(iStatusId);
        // The returned name is the caller's string as given, not upper-cased and not the stored
        // value.
        status.setStatusName(sName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get PersonStatus filtered by name
   *
   * @param personStatusName name of PersonStatus we're looking for
   * @param organisationId Organisation's Id
   */
  public PersonStatus getPersonStatusByName(String personStatusName, int organisationId) {
    // The organisation id is an int, so it is inlined as a bare number; only the name is bound as
    // a parameter.
    StringBuilder sBuilder = new StringBuilder();
    sBuilder.append("OrganisationID=");
    sBuilder.append(organisationId);
    sBuilder.append(" AND StatusName LIKE ?");

    String where = sBuilder.toString();
    // This runs outside the try, so a null name throws before any query is made.
    String[] params = new String[] {personStatusName.toUpperCase()};

    PersonStatus status = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonStatus", DataContract.personStatusListProjection, where, params);
      if (c.moveToFirst()) {
        // read data from c
        int iStatusId = SQLiteHelper.getInt(c, "StatusID", -1);
        String colour = SQLiteHelper.getString(c, "StatusColour", "#ffffff");
        String description = SQLiteHelper.getString(c, "Description", "");
        // initialize status object
        status = new PersonStatus();
        status.setStatusId(iStatusId);
        status.setStatusName(personStatusName);
        status.setDescription(description);
        status.setStatusColour(colour);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // return result
    return status;
  }

  /**
   * Get list of all Tags allocated to this person
   *
   * @param iPersonId ID of person whose tags we want
   */
  public List<PersonTag> getPersonTags(long iPersonId) {
    List<PersonTag> tags = new ArrayList<>();
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonTag", DataContract.personTagsProjection, "PersonID="+iPersonId);
      if(c.moveToFirst()){
        do
        {
          // pull tag data from c
          String sTagNumber = SQLiteHelper.getString(c, "TagNumber", "");
          int iTagType = SQLiteHelper.getInt(c, "TagTypeID", -1);
          int iTagStatus = SQLiteHelper.getInt(c, "TagStatusID", -1);
          boolean bIsPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          // Create new PersonTag object and add to tag list
          PersonTag tag = new PersonTag();
          tag.setPersonId(iPersonId);
          tag.setTagNumber(sTagNumber);
          tag.setTagStatus(iTagStatus);
          tag.setTagType(iTagType);
          tag.setIsPrimary(bIsPrimary);
          tags.add(tag);
        } while (c.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Unlike the other list queries, a failure returns null rather than an empty or partial
      // list, so callers must check for null.
      return null;
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return list
    return tags;
  }

  /**
   * Get particular tag
   *
   * @param tagNumber String tag number
   * @param tagType Int tag type
   * @return PersonTag
   */
  public PersonTag getPersonTag(String tagNumber, int tagType) {
    // Upper-casing both the argument and the stored TagNumber makes the match case-insensitive. A
    // null tagNumber throws here, before the try.
    String[] params = new String[] {tagNumber.toUpperCase(), String.valueOf(tagType)};
    String where = "UPPER(TagNumber) = ? AND TagTypeID = ?";
    PersonTag tag = null;
    Cursor c = null;
    try {
      DatabaseHelper dh = getDatabaseHelper();
      c = dh.getFiltered("PersonTag", DataContract.personTagsProjection, where, params);
      // If several rows match, only the first one returned is used.
      if(c.moveToFirst()){
          // pull tag data from cursor
          long personId = SQLiteHelper.getLong(c, "PersonID", -1L);
          int tagStatus = SQLiteHelper.getInt(c, "TagStatusID", -1);
          boolean isPrimary = SQLiteHelper.getBoolean(c, "IsPrimary", false);
          int tagID = SQLiteHelper.getInt(c, "TagID", -1);
          int deviceDatabaseID = SQLiteHelper.getInt(c, "int_DeviceDatabaseID", -1);

          // Create new PersonTag object
          tag = new PersonTag();
          tag.setPersonId(personId);
          // The tag number and type are set from the arguments, so the tag number keeps the
          // caller's casing rather than the stored one.
          tag.setTagNumber(tagNumber);
          tag.setTagStatus(tagStatus);
          tag.setTagType(tagType);
          tag.setIsPrimary(isPrimary);
          tag.setTagId(tagID);
          tag.setDatabaseId(deviceDatabaseID);
        }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if(c != null) {
        c.close();
      }
    }
    // return result
    return tag;
  }




    // <editor-fold desc="SYNC">
    public PersonTag getPersonTag(long personId, String tagNumber, int tagType) {

        // Tag numbers match case-insensitively: the column is upper-cased in SQL and the argument
        // in Java. Any exception is printed and the method returns whatever personTag holds.
        String mSelection = "PersonID = ? AND UPPER(TagNumber) = ? AND TagTypeID = ?";
        String[] mSelectionArgs = {String.valueOf(personId), tagNumber.toUpperCase(), String.valueOf(tagType)};

        Cursor cursor = null;
        PersonTag personTag = null;

        try {
            cursor = getDatabaseHelper().getFiltered("PersonTag", DataContract.personTagsProjection, mSelection, mSelectionArgs);

            if (cursor.moveToFirst()) { // data?
                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                personTag = new PersonTag();
                personTag.setPersonId(personId);
                personTag.setTagNumber(tagNumber);
                personTag.setTagStatus(tagStatus);
                personTag.setTagType(tagType);
                personTag.setIsPrimary(isPrimary);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return personTag;
    }

    // </editor-fold>

    public boolean insertPersonTagUpload(PersonTagUpload personTagUpload) {


        ContentValues contentValues = new ContentValues();//values to be inserted

        String dateModified = TimeHelper.toString(new Date());

        // tagNumber must not be null; the existence check upper-cases it.
        boolean tagExists = checkPersonTagExists(personTagUpload.getTagNumber());

        // A tag already in PersonTag with the same type reuses its TagID and device database ID,
        // so the upload row refers to the same tag. Otherwise a new key is taken for
        // PersonTagForUpload and paired with this device's database ID.
        PersonTag personTag = tagExists ? getPersonTag(personTagUpload.getTagNumber(), personTagUpload.getTagType()) : null;
        if (personTag != null) {
            contentValues.put("TagID", personTag.getTagId());
            contentValues.put("int_DeviceDatabaseID", personTag.getDatabaseId());
        } else {
            Context context = GApplication.getContext();
            DatabaseHelper dbh;
            try {
                dbh = DatabaseHelper.getInstance(context);
                long primarykey = dbh.getPrimaryKey("PersonTagForUpload");
                contentValues.put("TagID", (int) primarykey);
                contentValues.put("int_DeviceDatabaseID", getDeviceDatabaseID());
            } catch (Exception e) {
                logger.error("Data Service: Unable to get key for PersonTagForUpload");
                return false;
            }
        }

        contentValues.put("PersonID", personTagUpload.getPersonId());
        contentValues.put("TagNumber", personTagUpload.getTagNumber());
        contentValues.put("TagTypeID", personTagUpload.getTagType());
        contentValues.put("TagStatusID", personTagUpload.getTagStatus());
        contentValues.put("IsPrimary", personTagUpload.getIsPrimary());
        // ChangeState is stored as null, and Timestamp and DateModified get the same instant.
        contentValues.putNull("ChangeState");
        contentValues.put("Timestamp", dateModified);
        contentValues.put("DateModified", dateModified);

        long rowID = getDatabaseHelper().insert("PersonTagForUpload", contentValues);

        return rowID > 0;
    }

    public boolean updatePersonWristBandIdUpload(PersonInfo person)
    {


        // This inserts a new PersonForUpload row rather than updating one. Any exception is logged
        // and reported as false.
        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());

        try {

            newValues.put("PersonID", person.getPersonId());
            newValues.put("FirstName", person.getFirstName());
            newValues.put("LastName", person.getLastName());
            newValues.put("GenderID", person.getGender());
            newValues.putNull("ChangeState");
            newValues.put("DateModified", dateModified);
            newValues.put("TimeStamp", dateModified);

            long rowID = getDatabaseHelper().insert("PersonForUpload", newValues);

            return rowID > 0;

        } catch (Exception ex) {

            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + ex.getMessage());
        }

        return false;
    }

    public boolean updatePersonTagUpload(PersonTagUpload pTagUpload) {


        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());
        newValues.put("PersonID", pTagUpload.getPersonId());
        newValues.put("TagNumber", pTagUpload.getTagNumber());
        newValues.put("TagTypeID", pTagUpload.getTagType());
        newValues.put("TagStatusID", pTagUpload.getTagStatus());
        newValues.put("IsPrimary", pTagUpload.getIsPrimary());
        newValues.put("Timestamp", dateModified);
        newValues.put("DateModified", dateModified);

        // Matches on person and tag number, case-insensitively. ChangeState is left as stored,
        // unlike the insert. True if at least one row changed.
        String mSelection = "PersonID = ? AND UPPER(TagNumber)=?";
        String[] mSelectionArgs = {
                String.valueOf(pTagUpload.getPersonId()), pTagUpload.getTagNumber().toUpperCase()};

        int count = getDatabaseHelper().update("PersonTagForUpload", newValues, mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean updatePersonLastNameUpload(long personId, String lastName)
    {


        ContentValues newValues = new ContentValues();
        String dateModified = TimeHelper.toString(new Date());

        // Every PersonForUpload row for the person is updated, and ChangeState is reset to null.
        newValues.put("LastName", lastName);
        newValues.put("TimeStamp", dateModified);
        newValues.putNull("ChangeState");
        newValues.put("DateModified", dateModified);

        String mSelection = "PersonID = ?";
        String[] mSelectionArgs = {String.valueOf(personId)};

        int count = getDatabaseHelper().update("PersonForUpload", newValues, mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagExists(String tagNumber)
    {


        // SQLite column names are case-insensitive, so tagNumber matches the TagNumber column.
        // tagNumber must not be null. This checks the downloaded PersonTag table only.
        String mSelection = "UPPER(tagNumber) = ?";

        String[] mSelectionArgs = {tagNumber.toUpperCase()};

        long count = getDatabaseHelper().getCount("PersonTag", mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagUploadExists(PersonTagUpload pTagUpload)
    {


        String mSelection;
        String[] mSelectionArgs;

        // A null tag number counts as no match instead of throwing, unlike the String overloads.
        if (pTagUpload.getTagNumber() == null) {
            return false;
        }

        mSelection = "PersonID = ? AND UPPER(tagNumber) = ? ";
        mSelectionArgs = new String[]{String.valueOf(pTagUpload.getPersonId()), pTagUpload.getTagNumber().toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;
    }

    public boolean checkPersonUploadExists(long personId)
    {


        String mSelection = "PersonID = ?";

        String[] mSelectionArgs;

        mSelectionArgs = new String[]{String.valueOf(personId)};

        long count = getDatabaseHelper().getCount("PersonForUpload", mSelection, mSelectionArgs);

        return count > 0;
    }

    public boolean checkPersonTagUploadExists(String tagNumber)
    {


        String mSelection;
        String[] mSelectionArgs;

        // Any person holding this tag number in the upload table counts; tagNumber must not be
        // null.
        mSelection = "UPPER(tagNumber) = ?";
        mSelectionArgs = new String[]{tagNumber.toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;

    }

    public boolean checkPersonTagUploadExists(long personId, String tagNumber)
    {


        String mSelection;
        String[] mSelectionArgs;
        // tagNumber must not be null.
        mSelection = "PersonID = ? AND UPPER(tagNumber) = ? ";
        mSelectionArgs = new String[]{String.valueOf(personId), tagNumber.toUpperCase()};
        long count = getDatabaseHelper().getCount("PersonTagForUpload", mSelection, mSelectionArgs);
        return count > 0;
    }

    public boolean checkPersonTagExistsDownoadOrUpload(String tagNumber)
    {

        // Both tables are always queried; true if the tag is known either from download or from a
        // pending upload.
        boolean tagExists = checkPersonTagExists(tagNumber);
        boolean tagUploadExists = checkPersonTagUploadExists(tagNumber);
        return (tagExists || tagUploadExists);
    }

    public long countPersonTags(long personId){
        // Counts only downloaded PersonTag rows for the person; upload rows are not included.
        return DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(),"PersonTag", "PersonID = ?", new String[] {String.valueOf(personId)});
    }

    /**
     * Get all possible routes associated with the event id
     *
     * @return list of routes of the event
     */
    public List<RouteInfo> getPossibleRoutes(int eventId)
    {


        RouteInfo routeInfo;
        List<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
        Cursor cursor = null;
        String query = "SELECT ER.RouteID,R.RouteName,R.EndAddress,R.StartAddress,R.GoogleJSON,R.Points " +
                "from EventRoute ER INNER JOIN Route R ON ER.RouteID = R.RouteID " +
                "WHERE ER.EventID= ? ORDER BY R.RouteID ASC ";
        String[] params = {String.valueOf(eventId)};
        cursor = getDatabaseHelper().getRawQuery(query, params);

        // An event with no routes gives an empty list. Missing columns fall back to 0 or "", and
        // an exception while filling one route skips only that route.
        if (cursor.moveToFirst()) {

            do {
                int routeID = SQLiteHelper.getInt(cursor, "RouteID", 0);
                String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                String sAddress = SQLiteHelper.getString(cursor, "StartAddress", "");
                String eAddress = SQLiteHelper.getString(cursor, "EndAddress", "");
                String strGoogleJSON = SQLiteHelper.getString(cursor, "GoogleJSON", "");
                String pointsJSON = SQLiteHelper.getString(cursor, "Points", "");

                routeInfo = new RouteInfo();

                try {
                    routeInfo.setRouteID(routeID);
                    routeInfo.setRouteName(routeName);
                    routeInfo.setStartAddress(sAddress);
                    routeInfo.setEndAddress(eAddress);
                    routeInfo.setGoogleJSON(strGoogleJSON);
                    routeInfo.setPoints(pointsJSON);
                    routeInfos.add(routeInfo);

                } catch (Exception e) {
                    logger.error("Error fetching routes of eventId= " + eventId + " Error: " + e.getMessage());

                }
            } while (cursor.moveToNext());
        }

        logger.debug("Fetched routes for eventId = " + eventId);

        cursor.close();

        return routeInfos;
    }

    public List<EventClosure> getEventClosure(int eventId)
    {

        List<EventClosure> eventClosures = new ArrayList<EventClosure>();
        Cursor cursor = null;
        try {
            String query = "SELECT ClosureID,ClosureName,ClosureType,Color,LineStyle,LineWidth, IconPath, IconSize, " +
                    "TextOnMap, FontSize, Points, Icon " +
                    "from EventClosure WHERE EventID= ? ORDER BY ClosureID ASC ";
            String[] params = {String.valueOf(eventId)};
            cursor = getDatabaseHelper().getRawQuery(query, params);

            // Missing columns fall back to -1 for the ID, 0 for widths and sizes, and "" for text.
            if (cursor.moveToFirst()) {

                do {
                    int closureId = SQLiteHelper.getInt(cursor, "ClosureID", -1);
                    String closureName = SQLiteHelper.getString(cursor, "ClosureName", "");
                    String closureType = SQLiteHelper.getString(cursor, "ClosureType", "");
                    String color = SQLiteHelper.getString(cursor, "Color", "");
                    String line = SQLiteHelper.getString(cursor, "LineStyle", "");
                    int lineWidth = SQLiteHelper.getInt(cursor, "LineWidth", 0);
                    String iconPath = SQLiteHelper.getString(cursor, "IconPath", "");
                    String iconSize = SQLiteHelper.getString(cursor, "IconSize", "");
                    String textOnMap = SQLiteHelper.getString(cursor, "TextOnMap", "");
                    String points = SQLiteHelper.getString(cursor, "Points", "");
                    int fontSize = SQLiteHelper.getInt(cursor, "FontSize", 0);
                    Bitmap icon = SQLiteHelper.getBitmap(cursor, "Icon");

                    EventClosure eventClosure = new EventClosure();
                    eventClosure.setClosureID(closureId);
                    eventClosure.setClosureName(closureName);
                    eventClosure.setClosureType(closureType);
                    eventClosure.setColor(color);
                    eventClosure.setLineStyle(line);
                    eventClosure.setLineWidth(lineWidth);
                    eventClosure.setIconPath(iconPath);
                    eventClosure.setIconSize(iconSize);
                    eventClosure.setTextOnMap(textOnMap);
                    eventClosure.setPoints(points);
                    eventClosure.setFontSize(fontSize);
                    eventClosure.setIcon(icon);
                    eventClosures.add(eventClosure);


                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // closures read so far are returned
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return eventClosures;
    }

    /**
     * Get event route details using its record id
     *
     * @param routeId ID of route in the route table
     *
     * @return Route details, or null if not found
     */
    public RouteInfo getRouteDetails(int routeId)
    {


        String query;
        Cursor cursor = null;
        RouteInfo routeInfo = null;

        try {
            String[] params = {String.valueOf(routeId)};

            query = "SELECT * from Route WHERE RouteID = ? ";

            cursor = getDatabaseHelper().getRawQuery(query, params);

            // Only the first matching row is used.
            if (cursor.moveToFirst()) {

                String routeName = SQLiteHelper.getString(cursor, "RouteName", "");

                String sAddress = SQLiteHelper.getString(cursor, "StartAddress", "");

                String eAddress = SQLiteHelper.getString(cursor, "EndAddress", "");

                byte[] gzipJson = SQLiteHelper.getBlob(cursor, "GoogleJSON_gzip");

                byte[] gzipPoints = SQLiteHelper.getBlob(cursor, "Points_gzip");


                // Route text is read from the gzip blob columns, not the plain GoogleJSON and
                // Points columns. routeInfo is created only after both blobs decompress, so a
                // decompression failure returns null just as a missing route does.
                String strGoogleJSON = Utils.decompress(gzipJson);
                String pointsJSON = Utils.decompress(gzipPoints);

                routeInfo = new RouteInfo();
                routeInfo.setRouteID(routeId);
                routeInfo.setRouteName(routeName);
                routeInfo.setStartAddress(sAddress);
                routeInfo.setEndAddress(eAddress);
                routeInfo.setGoogleJSON(strGoogleJSON);
                routeInfo.setPoints(pointsJSON);

            }

        } catch (Exception ex) {

            logger.error(ex.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return routeInfo;
    }

    /**
     * Get the specific details of scheduleroute
     *
     * @return schedule route details, or null if not found
     */
    public ScheduleRouteInfo getScheduleRoute(long scheduleId, int routeId)
    {


        //------------------Query parameters
        String mSelection = "ScheduleID = ? AND RouteID = ?";
        String[] mSelectionArgs = {String.valueOf(scheduleId), String.valueOf(routeId)};
        //------------------ Query parameters

        Cursor cursor = null;
        ScheduleRouteInfo scheduleRouteInfo = null;

        try {
            cursor = databaseHelper.getFiltered("ScheduleRoute", DataContract.scheduleRouteProjection, mSelection, mSelectionArgs);

            // Only the first matching row is used; null is returned when there is none or when
            // reading fails.
            if (cursor.moveToFirst()) {

                scheduleRouteInfo = new ScheduleRouteInfo();

                scheduleRouteInfo.setScheduleID(scheduleId);
                scheduleRouteInfo.setRouteID(routeId);
                // A row in ScheduleRoute is what marks the pair as planned, so this is true
                // whenever anything is returned.
                scheduleRouteInfo.setIsPlanned(true);

                long scheduleRouteId = SQLiteHelper.getLong(cursor, "ScheduleRouteID", -1);
                String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");

                scheduleRouteInfo.setID(scheduleRouteId);

                scheduleRouteInfo.setPlanStart(TimeHelper.getTimeStamp(planStart));
                scheduleRouteInfo.setPlanEnd(TimeHelper.getTimeStamp(planEnd));

                // Actual start and end are set only when stored; an empty column leaves them unset
                // rather than parsed.
                if (!TextUtils.isEmpty(actualStart)) {
                    scheduleRouteInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                }

                if (!TextUtils.isEmpty(actualEnd)) {
                    scheduleRouteInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                }

                if (!TextUtils.isEmpty(dateModified)) {
                    // Here DateModified is parsed with getUtcTimeStamp, while the plan and actual
                    // times use getTimeStamp.
                    scheduleRouteInfo.setDateModified(TimeHelper.getUtcTimeStamp(dateModified));
                }

            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleRouteInfo;
    }

    /**
     * Get today's schedule routes of the person at the event
     *
     * @return list of schedule routes
     */
    public List<ScheduleRouteInfo> getPossibleRouteSchedules(long personId, int eventId)
    {


        List<ScheduleRouteInfo> scheduleRouteInfos = new ArrayList<ScheduleRouteInfo>();
        Cursor cursor = null;

        // Keeps schedule routes whose planned window overlaps today: it starts no later than
        // 23:59:59 and ends no earlier than 00:00:00. A plan from 22:00 yesterday to 02:00 today
        // is included. SQLite's date('now') is UTC, and these are text comparisons, so PlanStart
        // and PlanEnd must be stored as 'YYYY-MM-DD HH:MM:SS' for the ordering to hold.
        String query = "SELECT DISTINCT VehicleSchedule.ScheduleID," +
                "VehicleSchedule.PlanID," +
                "VehicleSchedule.DutyRosterIndividualID," +
                "VehicleSchedule.PlanStart," +
                "VehicleSchedule.PlanEnd," +
                "VehicleSchedule.ActualStart," +
                "VehicleSchedule.ActualEnd," +
                "VehicleSchedule.VehicleID," +
                "VehicleSchedule.StatusTypeID," +
                "DRI.DutyID," +
                "DRI.UserRoleID," +
                "DRI.LocationID," +
                "RoleType.TypeName AS RoleName," +
                "ScheduleRoute.RouteID," +
                "ScheduleRoute.DateModified," +
                "IFNULL(Vehicle.EventDescription, Vehicle.PlateNumber) VehicleDesc, " +
                "Vehicle.VehicleTypeID," +
                "IFNULL(Route.RouteName,'NO ROUTE') RouteName " +
                "FROM ScheduleRoute " +
                "INNER JOIN VehicleSchedule ON ScheduleRoute.ScheduleID = VehicleSchedule.ScheduleID " +
                "INNER JOIN DutyRosterIndividual DRI ON DRI.IndividualID = VehicleSchedule.DutyRosterIndividualID " +
                "INNER JOIN Route ON Route.RouteID = ScheduleRoute.RouteID " +
                "LEFT JOIN RoleType ON RoleType.RoleTypeID = DRI.UserRoleID " +
                "LEFT JOIN Vehicle ON VehicleSchedule.VehicleID = Vehicle.VehicleID " +
                "WHERE DRI.EventID = ? AND DRI.PersonID = ? AND" +
                "    ScheduleRoute.PlanStart <= datetime(date('now'), time('23:59:59')) AND " +
                "ScheduleRoute.PlanEnd >= datetime(date('now'), time('00:00:00')) " +
                "ORDER BY VehicleSchedule.ScheduleID DESC";

        String[] params = {String.valueOf(eventId),
                String.valueOf(personId)};

        try {

            // Any exception stops the loop; routes read before it are still returned.
            cursor = getDatabaseHelper().getRawQuery(query, params);

            if (cursor.moveToFirst()) {

                do {

                    long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", 0);
                    int planId = SQLiteHelper.getInt(cursor, "PlanID", -1);
                    long dutyRosterIndividualID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", 0);
                    String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                    String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                    String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                    String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");
                    long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                    int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", 0);
                    int dutyID = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int locID = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", 0);
                    int routeID = SQLiteHelper.getInt(cursor, "RouteID", -1);
                    String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                    String roleName = SQLiteHelper.getString(cursor, "RoleName", "");
                    String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                    String vehcDesc = SQLiteHelper.getString(cursor, "VehicleDesc", "");


                    ScheduleRouteInfo scheduleRouteInfo = new ScheduleRouteInfo();
                    scheduleRouteInfo.setScheduleID(scheduleId);
                    scheduleRouteInfo.setRouteID(routeID);

                    scheduleRouteInfo.setPlanStart(TimeHelper.getTimeStamp(planStart));
                    scheduleRouteInfo.setPlanEnd(TimeHelper.getTimeStamp(planEnd));

                    if (!TextUtils.isEmpty(actualStart)) {
                        scheduleRouteInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                    }

                    if (!TextUtils.isEmpty(actualEnd)) {
                        scheduleRouteInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                    }

                    if (!TextUtils.isEmpty(dateModified)) {
                        scheduleRouteInfo.setDateModified(TimeHelper.getTimeStamp(dateModified));
                    }

                    scheduleRouteInfos.add(scheduleRouteInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error fetching routes of eventId= " + eventId + " Error: " + e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleRouteInfos;
    }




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

	/**
 * DataService class offers functionality related to sqlite data storage.
 */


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

	/**
	 * Reads people, person statuses and vehicles through one shared database helper. When nothing
	 * matches, each lookup returns its own "not found" value (0, -1, "", or null), and every
	 * query's exceptions are caught here rather than passed to the caller.
	 */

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



    /**
     * Returns the ID of one photo row for the person dated today, or -1 when there is none. A
     * failed query also gives -1, so callers cannot tell the two cases apart.
     */
    public long checkSelfieTaken(long personId)
    {
        long result = -1;
        // SQLite's date('now') is in UTC, so "today" runs from UTC midnight to 23:59:59.
        // DateModified is compared as text, so it must be stored in the same 'YYYY-MM-DD HH:MM:SS'
        // form for the range to match.
        String sql = "SELECT [HHUPhotoID] FROM HHUPhotoForUpload WHERE PersonID = ? AND (DateModified >= datetime(date('now'), time('00:00:00')) AND DateModified <= datetime(date('now'), time('23:59:59'))) LIMIT 1";
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(personId)});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getLong(cursor, "HHUPhotoID", -1);
            }
        }

        catch(Exception ex)
        {
            logger.error("Error Cheking Selfie taken : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns one inspection ID for this driver and vehicle started today (UTC), or -1 when there
     * is none or the query fails.
     */
    public long checkVehicleInspectionTaken(long driverId,long vehicleId)
    {
        long result = -1;
        String sql = "SELECT [InspectionResultID] FROM InspectionVehicleCheckResultForUpload " +
                     "WHERE DriverID = ? AND VehicleID = ? AND (InspectionUTCStartDateTime >= datetime(date('now'), time('00:00:00')) AND InspectionUTCStartDateTime <= datetime(date('now'), time('23:59:59'))) LIMIT 1";
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(driverId),String.valueOf(vehicleId)});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getLong(cursor, "InspectionResultID", -1);
            }
        }

        catch(Exception ex)
        {
            logger.error("Error Checking Vehicle Inspection : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns null when no vehicle has this ID or the query fails. Otherwise it returns the stored
     * plate, with "" as the helper's fallback.
     */
    public String getVehiclePlateNumber(long vehicleId)
    {
        String plate = null;
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery("SELECT PlateNumber FROM Vehicle WHERE VehicleID = ? LIMIT 1", new String[]{String.valueOf(vehicleId)});

            if (cursor.moveToFirst()) {
                plate = SQLiteHelper.getString(cursor,"PlateNumber","");
            }
        }
        catch(Exception e)
        {
            logger.error("Error Loading Vehicle ID : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return plate;
    }

    /**
     * The argument is only upper-cased, not stripped of spaces. A stored "12 D 345" matches
     * "12d345" but not "12 d 345", so callers must pass the plate without spaces.
     */
    public boolean checkVehicleExists(String platenumber)
    {
        boolean result = true;
        String[] args = new String[]{platenumber};

        // Plates are compared without spaces and case-insensitively, in both stored and pending vehicles
        boolean inVehicles = getDatabaseHelper().getCount("Vehicle", "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)", args) > 0;
        boolean inUploads = getDatabaseHelper().getCount("VehicleForUpload", "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)", args) > 0;

        if(!inVehicles && !inUploads)
        {
            result = false;
        }

        return result;
    }

    public int countVehiclesByPlateNumber(String platenumber) {
        int result = 0;
        String sql = "SELECT COUNT(VehicleID) AS TotalCount FROM Vehicle WHERE PlateNumber LIKE ?";
        Cursor cursor = null;
        // Prefix match: "12D" counts "12D345" but not "X12D". An empty argument counts every
        // plate, and any % or _ in the input acts as a wildcard.
        String searchString = platenumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPlateNumber(int eventId,String platenumber) {
        int result = 0;
        // DISTINCT is needed because a vehicle with several schedules for the event appears once
        // per schedule after the join.
        String sql = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount FROM Vehicle v INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID AND s.VehicleID IS NOT NULL WHERE s.EventID = ? AND PlateNumber LIKE ?";
        Cursor cursor = null;
        String searchString = platenumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPermitNumber(String permitnumber) {
        int result = 0;
        // No DISTINCT, so a vehicle linked to two matching permits is counted twice.
        String sql = "SELECT COUNT(v.VehicleID) AS TotalCount FROM Vehicle v INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID INNER JOIN Permit p ON p.PermitID = pvl.PermitID WHERE p.PermitNumber LIKE ?";
        Cursor cursor = null;
        // Substring match: "45" counts both "A456" and "1245".
        String searchString = "%" + permitnumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPermitNumber(int eventId,String permitnumber)
    {
        int result = 0;
        // This counts distinct permits of the event whose number contains the text; the Vehicle
        // table is not read.
        String sql = "SELECT COUNT(DISTINCT PermitID) AS TotalCount FROM Permit WHERE EventID = ? AND PermitNumber LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + permitnumber + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countWristBandById(String id){
        int result = 0;
        // Matches the text anywhere in Person.LastName, counting each person once.
        String sql = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + id + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countWristBandById2(String id){
        int result = 0;
        // Exact match on LastName. Under SQLite's default BINARY collation this is case-sensitive,
        // unlike the LIKE search above.
        String sql = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName = ? ";
        Cursor cursor = null;
        String searchString = id;

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByPhoneNumber(int eventId,String phoneNumber)
    {
        int result = 0;
        String sql = "SELECT COUNT(DISTINCT o.PermitID) AS TotalCount FROM PermitOwner o INNER JOIN Permit p ON p.PermitID = o.PermitID WHERE p.EventID = ? AND o.PhoneNumber LIKE ?";
        Cursor cursor = null;
        // Suffix match only, so trailing digits alone are enough: "5678" counts "0871235678".
        String searchString = "%" + phoneNumber;

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public int countVehiclesByOwnerLastName(int eventId, String ownername)
    {
        int result = 0;
        // Counts permits, not owners. A permit whose owners match twice still counts once.
        String sql = "SELECT COUNT(DISTINCT o.PermitID) AS TotalCount FROM PermitOwner o INNER JOIN Permit p ON p.PermitID = o.PermitID WHERE p.EventID = ? AND LastName LIKE ?";
        Cursor cursor = null;
        String searchString = "%" + ownername + "%";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(eventId),searchString});

            if (cursor.moveToFirst()) {
                result = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns an empty list when the table has no rows or the query fails. If a row fails partway
     * through, the colours read so far are returned.
     */
    public List<Colour> getVehicleColours()
    {
        List<Colour> colours = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getAll("VehicleColour", DataContract.vehicleColourProjection);

            if(cursor.moveToFirst())
            {
                do
                {
                    // getColumnIndex gives -1 when the projection lacks the column, and reading
                    // index -1 throws. The catch below then ends the loop.
                    int id = cursor.getInt(cursor.getColumnIndex("ColourID"));
                    String name = cursor.getString(cursor.getColumnIndex("ColourName"));
                    Colour colour = new Colour(id,name);
                    colours.add(colour);

                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            logger.error("Error Loading Vehicle ID : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        logger.info("Fetched all colours");
        cursor.close();
        return colours;
    }

    /**
     * Always returns an object built with the requested ID. If no row matches or the query fails,
     * the other fields keep whatever the constructor set. Only the first matching row is read.
     */
    public VehicleCurrentStatus getVehicleCurrentStatus(long vehicleid)
    {
        VehicleCurrentStatus vs = new VehicleCurrentStatus(vehicleid);
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery("SELECT [VehicleID],[PermitID],[CurrentScheduleID],[StatusTypeID],[DateModified],[Version] FROM [VehicleCurrentStatus] WHERE VehicleID  = ?", new String[]{String.valueOf(vehicleid)});

            if (cursor.moveToFirst()) {

                // The -1 values and NOW are the helper's fallbacks for a null or absent column. A
                // stored status can therefore come back with -1 IDs and the current time.
                long id = SQLiteHelper.getLong(cursor,"VehicleID",-1);
                long permId = SQLiteHelper.getLong(cursor,"PermitID",-1);
                long schId = SQLiteHelper.getLong(cursor,"CurrentScheduleID",-1);
                int typeId = SQLiteHelper.getInt(cursor,"StatusTypeID",-1);
                Timestamp date = SQLiteHelper.getTimestamp(cursor,"DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long ver = SQLiteHelper.getLong(cursor, "Version",-1);

                vs.setVehicleID(id);
                vs.setPermitID(permId);
                vs.setCurrentScheduleID(schId);
                vs.setStatusTypeID(typeId);
                vs.setDateModified(date);
                vs.setVersion(ver);
            }
        }

        catch (Exception e)
        {
            logger.error("Error Loading Vehicle Current Status : " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return vs;
    }

	/**
 * Read-only queries against the local SQLite store. Every method closes its cursor and logs errors
 * instead of throwing them, so callers see failures only as null or empty results.
 */


    /**
     * Never returns null. If no upload row exists or the query fails, the object holds only the id
     * given to its constructor. Only the first row is read.
     */
    public VehicleCurrentStatus getVehicleCurrentStatusUpload(long vehicleId) {
        VehicleCurrentStatus vehicleCurrentStatus = new VehicleCurrentStatus(vehicleId);
        Cursor cursor = null;
        try {
            String query = "SELECT [VehicleID],[PermitID],[CurrentScheduleID],[StatusTypeID],[DateModified],[Version] FROM [VehicleCurrentStatusForUpload] WHERE VehicleID  = ?";
            cursor = getDatabaseHelper().getRawQuery(query, new String[]{String.valueOf(vehicleId)});
            if (cursor.moveToFirst()) {
                long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long currentScheduleID = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1);
                int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                // A missing DateModified defaults to the current time, not null.
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);

                vehicleCurrentStatus.setVehicleID(vehicleID);
                vehicleCurrentStatus.setPermitID(permitID);
                vehicleCurrentStatus.setCurrentScheduleID(currentScheduleID);
                vehicleCurrentStatus.setStatusTypeID(statusTypeID);
                vehicleCurrentStatus.setDateModified(dateModified);
                vehicleCurrentStatus.setVersion(version);
            }

        } catch (Exception e) {
            logger.error("Error Loading Vehicle Current Status : " + e.getMessage());
        } finally {
            // The cursor stays null if the query call itself throws, so the check avoids a second
            // exception while still closing the cursor on every other path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleCurrentStatus;
    }


    /**
     * Makes are sorted by MakeName. The list is never null; it is empty when there are no rows or
     * the query fails.
     */
    public List<Make> getVehicleMakes() {
        List<Make> makeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String orderBy = "MakeName";
            cursor = getDatabaseHelper().getOrdered("VehicleMake", DataContract.vehicleMakesProjection, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int makeId = SQLiteHelper.getInt(cursor, "MakeID", -1);
                    String makeName = SQLiteHelper.getString(cursor, "MakeName", "");
                    makeList.add(new Make(makeId, makeName));
                } while (cursor.moveToNext());
            }
            logger.info("Fetched all makes");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return makeList;
    }

    /**
     * Every model in the result is tagged with the makeId passed in, not a value read from the
     * row. The list is sorted by ModelName and is empty when there are no rows or the query fails.
     */
    public List<Model> getVehicleModels(int makeId) {
        List<Model> modelList = new ArrayList<Model>();
        Cursor cursor = null;
        try {
            String whereClause = "MakeID=" + makeId;
            String orderBy = "ModelName";
            cursor = getDatabaseHelper().getFilteredOrdered("VehicleModel", DataContract.vehicleModelProjection, whereClause, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "ModelID", 1);
                    String name = SQLiteHelper.getString(cursor, "ModelName", "");
                    modelList.add(new Model(id, name, makeId));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Models loaded here carry no make id. Use the overload that takes makeId when the make is
     * needed.
     */
    public List<Model> getVehicleModels() {
        List<Model> modelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String orderBy = "ModelName";
            cursor = getDatabaseHelper().getOrdered("VehicleModel", DataContract.vehicleModelProjection, orderBy);
            if (cursor.moveToFirst()) {
                do {
                    int id = SQLiteHelper.getInt(cursor, "ModelID", 1);
                    String name = SQLiteHelper.getString(cursor, "ModelName", "");
                    modelList.add(new Model(id, name));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Returns null when no permit has this id or when the query fails.
     */
    public Permit getPermitById(long permitId) {
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance] " +
                "FROM Permit P WHERE P.PermitID = " + String.valueOf(permitId);
        Permit vehiclePermit = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, null);
            if (cursor.moveToFirst()) {
                vehiclePermit = new Permit();
                String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                int permitTypeId = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
                int eventId = SQLiteHelper.getInt(cursor, "EventID", -1);
                int stageId = SQLiteHelper.getInt(cursor, "StageID", -1);
                long createdById = SQLiteHelper.getLong(cursor, "CreatedByPersonID", -1);
                // Dates default to null rather than now, so a permit without these dates keeps
                // them unset.
                Timestamp nextStageDate = SQLiteHelper.getTimestamp(cursor, "NextStageDate", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp dateIssued = SQLiteHelper.getTimestamp(cursor, "DateIssued", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp validUntilDate = SQLiteHelper.getTimestamp(cursor, "ValidUntil", SQLiteHelper.DateTimeDefault.NULL);
                // Stored costs are multiplied by Consts.MONEY_SCALING_FACTOR in int arithmetic, so
                // a product above Integer.MAX_VALUE wraps silently. A missing cost reads as 0 and
                // stays 0 after scaling.
                int permitCost = SQLiteHelper.getInt(cursor, "PermitCost", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostExtra = SQLiteHelper.getInt(cursor, "PermitCostExtra", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostBalance = SQLiteHelper.getInt(cursor, "PermitCostBalance", 0) * Consts.MONEY_SCALING_FACTOR;

                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setPermitNumber(permitNumber);
                vehiclePermit.setPermitTypeId(permitTypeId);
                vehiclePermit.setEventID(eventId);
                vehiclePermit.setStageId(stageId);
                vehiclePermit.setNextStageDate(nextStageDate);
                vehiclePermit.setCreatedBy(createdById);
                vehiclePermit.setIssuedDate(dateIssued);
                vehiclePermit.setValidUntilDate(validUntilDate);
                vehiclePermit.setPermitCost(permitCost);
                vehiclePermit.setPermitCostExtra(permitCostExtra);
                vehiclePermit.setPermitCostBalance(permitCostBalance);
            }

        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * The INNER JOIN on PermitZone means a permit whose zone has no PermitZone row comes back as
     * null, the same as an unknown id. The row also carries ZoneName for the VehiclePermit cursor
     * constructor.
     */
    public VehiclePermit getVehiclePermitById(long permitId) {
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance], " +
                "PZ.ZoneName FROM Permit P " +
                "INNER JOIN PermitZone PZ ON P.[PermitZoneID] = PZ.[PermitZoneID]" +
                "WHERE P.PermitID = " + String.valueOf(permitId);
        VehiclePermit vehiclePermit = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, null);
            if (cursor.moveToFirst()) {
               vehiclePermit = new VehiclePermit(cursor);
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * Returns null, not an empty list, when the vehicle has no rows or the query fails, so callers
     * must check for null.
     */
    public List<VehiclePermit> getVehiclePermits(long vehicleId) {
        List<VehiclePermit> permitList = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, "VehicleID=" + vehicleId);
            if (cursor.moveToFirst()) {
                permitList = new ArrayList<>();
                do {
                    VehiclePermit permit = new VehiclePermit(cursor);
                    permitList.add(permit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permitList;
    }

    /**
     * LIMIT 1 means only one schedule row is used when the vehicle has several for the same event
     * and location. The event id stored on the result is the argument, not the column.
     */
    public VehiclePermit getVehiclePermit(long vehicleId, int eventId, int locationId) {
        String query = "SELECT v.VehicleID, v.PlateNumber, v.MakeID, v.ModelID, v.ColourID," +
                "s.PermitID, s.PlanID, s.EventID, s.LocationID " +
                "FROM Vehicle v " +
                "INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID " +
                "WHERE v.VehicleID = ? AND EventId = ? AND LocationId = ? LIMIT 1";

        Cursor cursor = null;
        VehiclePermit vehiclePermit = null;
        try {
            String[] selectionArgs = new String[]{String.valueOf(vehicleId), String.valueOf(eventId), String.valueOf(locationId)};
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                SQLiteHelper.getTimestamp(cursor, "StartTime", SQLiteHelper.DateTimeDefault.NULL);
                SQLiteHelper.getTimestamp(cursor, "EndTime", SQLiteHelper.DateTimeDefault.NULL);
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(plateNumber);
                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setPermitNumber(permitNumber);
                vehiclePermit.setEventID(eventId);
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }


    /**
     * If several vehicles are linked to the permit number, only the first row returned is used.
     * The permit number stored on the result is the argument as given. Returns null when nothing
     * matches or the query fails.
     */
    public VehiclePermit getVehiclePermitByPermitNumber(String permitNumber) {
        Cursor cursor = null;
        VehiclePermit vehiclePermit = null;
        try {
            String query = "SELECT p.PermitID, v.VehicleID, v.PlateNumber, p.PermitNumber FROM PermitToVehicleLink l " +
                    "INNER JOIN Permit p ON p.PermitID = l.PermitID " +
                    "INNER JOIN Vehicle v on v.VehicleID = l.VehicleID " +
                    "WHERE p.PermitNumber = ?";

            String[] selectionArgs = new String[]{permitNumber};
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehiclePermit.setPermitId(permitId);
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(plateNumber);
                vehiclePermit.setPermitNumber(permitNumber);
            }
        } catch (Exception e) {
            logger.error("Error Getting Vehicle Permit : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    /**
     * Looks up every permit linked to the vehicle whose own zone, or any zone tied to its permit
     * type, is among zoneIds. The result is never null; it is empty when nothing matches or the
     * query fails, because failures are logged and swallowed. A permit type linked to several
     * zones can return the same permit more than once.
     */
    public List<VehiclePermit> getValidPermits(int eventId, long vehicleId, String zoneIds) {
        List<VehiclePermit> vehiclePermitList = new LinkedList<>();
        // zoneIds is split on the three-character separator quote-comma-quote, so "3','7" gives
        // {"3", "7"}. A limit of -1 keeps trailing empty pieces. An empty string still yields one
        // element, {""}. A null argument becomes the text "null" through String.valueOf.
        String[] zones = String.valueOf(zoneIds).split("','", -1);
        String placeholders = buildPlaceholders(zones.length);
        // Argument order must follow the placeholders in the SQL: the vehicle id first, then the
        // zones for P.PermitZoneID, then the same zones again for ZL.PermitZoneID. For two zones
        // this gives 1 + 2 * 2 = 5 entries: {vehicleId, "3", "7", "3", "7"}.
        String[] selectionArgs = new String[1 + 2 * zones.length];
        selectionArgs[0] = String.valueOf(vehicleId);
        System.arraycopy(zones, 0, selectionArgs, 1, zones.length);
        System.arraycopy(zones, 0, selectionArgs, 1 + zones.length, zones.length);
        String query = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued], [ValidUntil]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "ZL.PermitZoneID, " +
                "PV.VehicleID FROM Permit P " +
                "INNER JOIN PermitTypeZoneLink ZL ON P.PermitTypeID = ZL.PermitTypeID " +
                "INNER JOIN PermitVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = ? " +
                "AND (P.PermitZoneID IN (" + placeholders + ") OR ZL.PermitZoneID IN (" + placeholders + "))";
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit vehiclePermit = new VehiclePermit(cursor);
                    vehiclePermitList.add(vehiclePermit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error Creating Vehicle Permit List: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermitList;
    }

    /**
     * Builds one "?" per bound value, separated by commas. A count of 3 gives "?,?,?" and a count
     * of 0 gives "". getValidPermits always passes at least 1, because split never returns an
     * empty array here.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }



    // Retrieve Vehicle Zone Name
    public String getVehiclePermitZoneName(int PermitZoneID) {
        String zoneName = null;

        // The int parameter is concatenated as digits, so only a numeric value can reach the SQL.
        String sSQL = "SELECT ZoneName FROM PermitZone WHERE PermitZoneID = " + String.valueOf(PermitZoneID);

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sSQL, null);

            // Returns null when no zone has this ID, and also when the query throws.
            if (cursor.moveToFirst()) {

                zoneName = SQLiteHelper.getString(cursor, "ZoneName","");

            }
        } catch (Exception ex) {
            this.logger.error("Error reading Zone Name : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zoneName;

    }

    /**
     * Get all vehicle plate countries.
     */
    public List<VehiclePlateCountry> getVehiclePlateCountries() {

        List<VehiclePlateCountry> vehiclePlateCountries = new ArrayList<>();

        // An empty table yields an empty list, not null.
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCountry", DataContract.plateCountriesProjection);

        if (cursor.moveToFirst()) {
            do {
                // The projection must contain these column names. getColumnIndex returns -1 for a
                // column that is absent.
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCountryID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCountry"));
                VehiclePlateCountry vehiclePlateCountry = new VehiclePlateCountry(id, description);

                vehiclePlateCountries.add(vehiclePlateCountry);

            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate countries");
        cursor.close();

        return vehiclePlateCountries;
    }

    /**
     * Get all vehicle plate categories.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategories() {

        List<VehiclePlateCategory> vehiclePlateCategories = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCategory", DataContract.plateCategoriesProjection);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCategoryID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCategory"));
                VehiclePlateCategory vehiclePlateCategory = new VehiclePlateCategory(id, description);
                vehiclePlateCategories.add(vehiclePlateCategory);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate categories");
        cursor.close();

        return vehiclePlateCategories;
    }

    /**
     * Get vehicle plate categories filtered by Country Id.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategoriesByCountry(int countryId) {

        List<VehiclePlateCategory> vehiclePlateCategories = new ArrayList<>();

        // countryId is an int, so concatenating it into the selection adds only digits.
        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateCategory", DataContract.plateCategoriesProjection, "int_VehiclePlateCountryID=" + countryId);

        if (cursor.moveToFirst()) {
            do {
                int id = SQLiteHelper.getInt(cursor, "int_VehiclePlateCategoryID",0);
                String description = SQLiteHelper.getString(cursor, "nv_VehiclePlateCategory","");

                // The filter country is stored on each category, since it is not read from the
                // row.
                VehiclePlateCategory vehiclePlateCategory = new VehiclePlateCategory(id, description, countryId);
                vehiclePlateCategories.add(vehiclePlateCategory);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched vehicle plate categories for country = " + countryId);
        cursor.close();

        return vehiclePlateCategories;
    }

    /**
     * Get all vehicle plate types.
     */
    public List<VehiclePlateType> getVehiclePlateTypes() {

        List<VehiclePlateType> vehiclePlateTypes = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateType", DataContract.plateTypesProjection);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // The unfiltered list has no category to pass, so 0 is supplied.
                VehiclePlateType vehiclePlateType = new VehiclePlateType(id, description, 0);

                vehiclePlateTypes.add(vehiclePlateType);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate types");
        cursor.close();

        return vehiclePlateTypes;
    }

    /**
     * Get vehicle plate types filtered by Category Id.
     */
    public List<VehiclePlateType> getVehiclePlateTypes(int categoryId) {

        List<VehiclePlateType> vehiclePlateTypes = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateType", DataContract.plateTypesProjection, "int_VehiclePlateCategoryID=" + categoryId);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String description = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // The category used in the filter is stored on each result.
                VehiclePlateType vehiclePlateType = new VehiclePlateType(id, description, categoryId);
                vehiclePlateTypes.add(vehiclePlateType);

            } while (cursor.moveToNext());
        }

        logger.info("Fetched vehicle plate types for category = " + categoryId);
        cursor.close();

        return vehiclePlateTypes;
    }

    /**
     * Get vehicle photo for provided vehicle Id
     * @param vehicleId - vehicle identifier
     * @return byte array containing photo data or null
     */
    public byte[] getVehiclePhoto(long vehicleId)
    {
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", DataContract.vehiclePhotoProjection, "VehicleID=" + vehicleId);

            byte[] picture = null;

            // Only the first row is read. With no ORDER BY, which photo comes back is unspecified
            // when a vehicle has several.
            if (cursor.moveToFirst()) {

                picture = SQLiteHelper.getBlob(cursor, "Photograph");

            }

            // Returns null both when no photo exists and when the query throws.
            return picture;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public List<VehiclePhoto> getVehiclePhotos(long vehicleId)
    {
        List<VehiclePhoto> vehiclePhotos = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", DataContract.vehiclePhotoProjection, "VehicleID=" + vehicleId);

            if (cursor.moveToFirst()) {
                do{
                    int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                    int deviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
                    byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary",false);
                    Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    VehiclePhoto vehiclePhoto = new VehiclePhoto();
                    vehiclePhoto.setVehicleId(vehicleId);
                    vehiclePhoto.setPhotoId(photoID);
                    vehiclePhoto.setDeviceDatabaseId(deviceDatabaseID);
                    vehiclePhoto.setPhoto(picture);
                    vehiclePhoto.setDateModified(dateModified);
                    vehiclePhoto.setIsPrimary(isPrimary);

                    vehiclePhotos.add(vehiclePhoto);

                }while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns an empty list on error. If an exception hits mid-loop, rows added before it are
        // still returned.
        return vehiclePhotos;
    }

    public VehiclePhoto getVehiclePhoto(long vehicleId, boolean primaryPhoto)
    {
        VehiclePhoto vehiclePhoto = null;

        String sqlQuery = "SELECT PhotoID,DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary  FROM VehiclePhoto WHERE vehicleId = ? ";

        // Each fragment ends with a space so the appended clauses stay separate, e.g. "... = ? AND
        // IsPrimary = 1 ORDER BY TimeStamp DESC LIMIT 1".
        if(primaryPhoto) {
            sqlQuery = sqlQuery + "AND IsPrimary = 1 ";
        }

        // Ordering is by TimeStamp, not by the DateModified value returned, and only the newest
        // row is kept.
        sqlQuery = sqlQuery + "ORDER BY TimeStamp DESC LIMIT 1";

        Cursor cursor = null;

        try {
                cursor = getDatabaseHelper().getRawQuery(sqlQuery, new String[] { String.valueOf(vehicleId) });

                if (cursor.moveToFirst()) {

                    vehiclePhoto = new VehiclePhoto();

                    int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                    int deviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
                    byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary",false);
                    Timestamp timestamp = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    vehiclePhoto.setVehicleId(vehicleId);
                    vehiclePhoto.setPhotoId(photoID);
                    vehiclePhoto.setDeviceDatabaseId(deviceDatabaseID);
                    vehiclePhoto.setPhoto(picture);
                    vehiclePhoto.setDateModified(timestamp);
                    vehiclePhoto.setIsPrimary(isPrimary);
                }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null when no row matches or when the query throws.
        return vehiclePhoto;
    }

    /**
     * Fetch the latest vehicle photo, taking the newer of the stored photo
     * and the photo waiting for upload.
     */
    public VehiclePhoto getVLatestVehiclePhoto(long vehicleId)
    {
        VehiclePhoto vehiclePhoto = null;

        Cursor cursor = null;

        Cursor cursorUpload = null;

        try {


            String sqlQueryDeleteOldExchangeRates = "SELECT PhotoID, DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary FROM VehiclePhoto WHERE VehicleId = ? ORDER BY TimeStamp DESC LIMIT 1";

            cursor = getDatabaseHelper().getRawQuery(sqlQueryDeleteOldExchangeRates, new String[] { String.valueOf(vehicleId) });

            // This query reads the pending-upload table, using the same vehicle and the same
            // newest-first ordering as the stored query.
            sqlQueryDeleteOldExchangeRates = "SELECT PhotoID,VehicleId,Photograph,DateModified,IsPrimary FROM VehiclePhotoForUpload WHERE vehicleId = ? ORDER BY TimeStamp DESC LIMIT 1";
            cursorUpload = getDatabaseHelper().getRawQuery(sqlQueryDeleteOldExchangeRates, new String[] {String.valueOf(vehicleId) });

            Timestamp DateModified;
            Timestamp DateModifiedUpload = null;
            int DeviceDatabaseID = -1;


            if (cursor.moveToFirst()) {
                DateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                DeviceDatabaseID = SQLiteHelper.getInt(cursor, "DeviceDatabaseID",-1);
            }
            else {
                // Closing and nulling the cursor marks "no stored row" for the checks below.
                // DateModified is assigned on both branches so it is definitely set before use.
                cursor.close();
                cursor = null;
                DateModified = null;
            }

            if (cursorUpload.moveToFirst()) {
                DateModifiedUpload = SQLiteHelper.getTimestamp(cursorUpload, "DateModified");
            }
            else {
                cursorUpload.close();
                cursorUpload = null;
                DateModifiedUpload = null;
            }


            // After the two checks above, any cursor still non-null is positioned on its newest
            // row, so at least one candidate photo exists here.
            if(cursor != null || cursorUpload != null)
            {
                // The photo waiting for upload wins unless it is older than the stored one
                if(DateModifiedUpload != null && (DateModified == null || !DateModifiedUpload.before(DateModified)))
                {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // From here on, cursor refers to the upload cursor, so the finally block
                    // closes that one. The stored cursor was already closed just above.
                    cursor = cursorUpload;

                    DateModified = DateModifiedUpload;

                    // The upload query selects no DeviceDatabaseID column, so the ID comes from
                    // getDeviceDatabaseID() instead of the row.
                    DeviceDatabaseID = getDeviceDatabaseID();
                }

                vehiclePhoto = new VehiclePhoto();

                // Both queries select PhotoID, Photograph and IsPrimary, so these reads work on
                // whichever cursor won.
                int photoID = SQLiteHelper.getInt(cursor, "PhotoID",-1);
                byte[] picture = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                vehiclePhoto.setVehicleId(vehicleId);
                vehiclePhoto.setPhotoId(photoID);
                vehiclePhoto.setDeviceDatabaseId(DeviceDatabaseID);
                vehiclePhoto.setPhoto(picture);
                vehiclePhoto.setDateModified(DateModified);
                vehiclePhoto.setIsPrimary(isPrimary);
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vehiclePhoto;
    }

    public boolean insertVehiclePhoto(VehiclePhoto vehiclePhoto){

        boolean bSuccess = false;

        ContentValues newValues = new ContentValues();

        // DateModified is stamped with the insert time, and any date already on the photo object
        // is ignored.
        String timestamp = TimeHelper.toString(new Date());

        newValues.put("VehicleID", vehiclePhoto.getVehicleId());
        newValues.put("Photograph", vehiclePhoto.getPhoto());
        newValues.put("DateModified", timestamp);
        newValues.put("StorageCardFileName", "TODO: insertVehiclePhotoUpload");
        newValues.put("IsPrimary", vehiclePhoto.getIsPrimary());
        // A new row starts with a null ChangeState and Version 0.
        newValues.putNull("ChangeState");
        newValues.put("Version", 0);

        try {
            long nResult = getDatabaseHelper().insert("VehiclePhoto", newValues);

            // Any result not above zero counts as failure. Exceptions are logged and also reported
            // as false.
            if (nResult > 0)
            {
                bSuccess = true;
            }
        } catch (Exception ex) {
            this.logger.error("DataService: Error inserting new record to VehiclePhoto. " + ex.getMessage());
        }

        return bSuccess;
    }

    public long countVehiclePhotos(long vehicleId)
    {
        SQLiteDatabase sdb = getDatabaseHelper().getDatabase();

        // Counts only stored rows for this vehicle. Photos in VehiclePhotoForUpload are not
        // included.
        long nc = DatabaseUtils.queryNumEntries(sdb, "VehiclePhoto",
                "VehicleId = ?", new String[] { String.valueOf(vehicleId) });

        return nc;
    }


    /**
     * Get vehicle Schedule for provided scheduleID
     * @param scheduleID - schedule identifier
     * @return VehicleSchedule object
     */
    public VehicleSchedule getVehicleSchedule(long scheduleID)
    {
        VehicleSchedule vehicleSchedule = null;
        Cursor cursor = null;

        try {
            String sSql = "SELECT [ScheduleID],[VehicleID],[PlanID],[StateID],[PlanStart],[PlanEnd],[ActualStart]," +
                    "[ActualEnd],[StatusTypeID],[DateModified],[Timestamp] FROM [VehicleSchedule] WHERE ScheduleID = ? ";

            // This uses the static field directly rather than getDatabaseHelper(), so
            // databaseHelper must already be set before this runs.
            cursor = databaseHelper.getRawQuery(sSql, new String[] { String.valueOf(scheduleID) });

            if (cursor.moveToFirst()) {

                vehicleSchedule = buildVehicleSchedule(cursor);
            }
        } catch (Exception ex){
            this.logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if (cursor!= null)
            {
                cursor.close();
            }
        }

        return vehicleSchedule;
    }

    /**
     * Fills the plan whose PlanID it holds from the VehiclePlan table; with no such row it is left
     * as it is.
     */
    public void loadVehiclePlan(ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePlan plan) {
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery("SELECT [EventID],[LocationID],[VehicleTypeID],[PlanNumber],[StartTime],[EndTime],[Version] FROM [VehiclePlan] WHERE PlanID = ?",
                    new String[]{String.valueOf(plan.getPlanID())});
            if (cursor.moveToFirst()) {
                plan.setEventID(SQLiteHelper.getInt(cursor, "EventID", -1));
                plan.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                plan.setVehicleTypeID(SQLiteHelper.getInt(cursor, "VehicleTypeID", -1));
                plan.setPlanNumber(SQLiteHelper.getInt(cursor, "PlanNumber", -1));
                plan.setStartTime(SQLiteHelper.getTimestamp(cursor, "StartTime", SQLiteHelper.DateTimeDefault.NULL));
                plan.setEndTime(SQLiteHelper.getTimestamp(cursor, "EndTime", SQLiteHelper.DateTimeDefault.NULL));
                plan.setVersion(SQLiteHelper.getLong(cursor, "Version", 0));
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle Plan : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Get Vehicle Schedule for provided dri id
    public VehicleSchedule getVehicleScheduleByDri(long driIndivdualID){
        Cursor cursor = null;

        VehicleSchedule v = null;

        try {
            // This column list differs from the one in getVehicleSchedule. It adds HHID and orders
            // the columns differently, and the same builder reads both cursors.
            String sSql = "SELECT [ScheduleID],[VehicleID],[PlanID],[StatusTypeID],[StateID],[HHID],[PlanStart],[PlanEnd]," +
                    "[ActualStart],[ActualEnd],[DateModified],[Timestamp] FROM [VehicleSchedule] WHERE DutyRosterIndividualID = ? ";

            cursor = databaseHelper.getRawQuery(sSql, new String[] { String.valueOf(driIndivdualID) });

            if (cursor.moveToFirst()) {

                v = buildVehicleSchedule(cursor);
                // The lookup is by DutyRosterIndividualID, which is not among the selected
                // columns, so it is copied from the argument.
                v.setDriIndividualID(driIndivdualID);
            }
        } catch (Exception ex){
            this.logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if (cursor!= null)
            {
                cursor.close();
            }
        }

        return v;
    }

    /**
     * Get vehicle Schedule for provided vehicle, passing 0 as the third argument
     * @param vehicleID - vehicle identifier
     * @return VehicleSchedule object
     */
    public VehicleSchedule getVehicleScheduleByVehicle(long vehicleID, int planID){
        return getVehicleScheduleByVehicle(vehicleID, planID, 0);
    }



    /**
     * Loads at most one schedule for a vehicle in an event, optionally limited to a location
     * (locationID > 0). Returns null when nothing matches. Query failures are logged, not thrown.
     */
    public VehicleSchedule getVehicleScheduleByVehicle( long vehicleID, int eventID, int locationID) {

        VehicleSchedule vehicleSchedule = null;

        String query = "SELECT [ScheduleID],[HHID],[VehicleID],[PlanID],[StateID],[DutyRosterIndividualID]," +
                "[PlanStart],[PlanEnd],[ActualStart],[ActualEnd]," +
                "[StatusTypeID],[DateModified],[Version] " +
                "FROM [VehicleSchedule] WHERE VehicleID  = ? AND EventID = ? ";

        String[] selectionArgs = new String[]{String.valueOf(vehicleID), String.valueOf(eventID)};

        // A location narrows the match and takes the most recently modified row. Without one there
        // is no ORDER BY, and the first row the query yields is read.
        if (locationID > 0) {
            query += "AND LocationID = ? ORDER BY DateModified DESC LIMIT 1";
            // The argument array is rebuilt, not appended to, so its order matches the
            // placeholders: vehicle, event, location.
            selectionArgs = new String[]{String.valueOf(vehicleID), String.valueOf(eventID), String.valueOf(locationID)};
        }

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            // Only the first row is read.
            if (cursor.moveToFirst()) {

                vehicleSchedule = new VehicleSchedule(false);

                long scheduleID = SQLiteHelper.getLong(cursor, "ScheduleID", -1);
                long vehicleid = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                int statusType = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                long driID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", -1);
                int planID = SQLiteHelper.getInt(cursor, "PlanID", -1);

                Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStart", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp planEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEnd", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp actualStartTime = SQLiteHelper.getTimestamp(cursor, "ActualStart", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp actualEndTime = SQLiteHelper.getTimestamp(cursor, "ActualEnd", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp modifiedDate = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
                long version = SQLiteHelper.getLong(cursor, "Version", 0);

                vehicleSchedule.setScheduleID(scheduleID);
                vehicleSchedule.setVehicleID(vehicleid);
                vehicleSchedule.setStatusTypeID(statusType);
                vehicleSchedule.setPlanID(planID);
                vehicleSchedule.setPlanStartTime(planStartTime);
                vehicleSchedule.setPlanEndTime(planEndTime);
                vehicleSchedule.setActualStartTime(actualStartTime);
                vehicleSchedule.setActualEndTime(actualEndTime);
                vehicleSchedule.setVersion(version);
                vehicleSchedule.setCurrentPlan(null);

            }

        } catch (Exception grx) {
            logger.error("Error Loading Vehicle Schedule : " + grx.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vehicleSchedule;
    }

    /**
     * Lists the person's vehicle schedule routes for an event whose plan window touches today,
     * newest start first. When driId is non-null, only that roster entry's schedules are listed.
     * Never returns null: no rows or a failure gives an empty list, and the failure is only
     * logged.
     */
    public List<VehicleScheduleInfo> getPossibleVehicleSchedules(long personID, int eventID, Long driId){

        List<VehicleScheduleInfo> list = new ArrayList<>();

        // The INNER JOIN on Route drops schedule routes with no Route row, so 'NO ROUTE' only
        // appears when a matched route has a null name. The Vehicle and RoleType joins are LEFT,
        // so a missing vehicle or role keeps the row.
        String query = "SELECT DISTINCT " +
                "VehicleSchedule.ScheduleID," +
                "VehicleSchedule.PlanID," +
                "VehicleSchedule.DutyRosterIndividualID," +
                "ScheduleRoute.PlanStart," +
                "ScheduleRoute.PlanEnd," +
                "VehicleSchedule.ActualStart," +
                "VehicleSchedule.PlanStart as VPlanStart, " +
                "VehicleSchedule.PlanEnd as VPlansEnd, " +
                "VehicleSchedule.ActualEnd," +
                "VehicleSchedule.VehicleID," +
                "VehicleSchedule.StatusTypeID," +
                "DRI.DutyID," +
                "DRI.UserRoleID," +
                "DRI.LocationID," +
                "RoleType.TypeName AS RoleName," +
                "ScheduleRoute.RouteID," +
                "ScheduleRoute.DateModified," +
                "IFNULL(Vehicle.EventDescription, Vehicle.PlateNumber) VehicleDesc, " +
                "Vehicle.VehicleTypeID," +
                "IFNULL(Route.RouteName,'NO ROUTE') RouteName " +
                "FROM " +
                "ScheduleRoute " +
                "INNER JOIN VehicleSchedule ON ScheduleRoute.ScheduleID = VehicleSchedule.ScheduleID " +
                "INNER JOIN DutyRosterIndividual DRI ON DRI.IndividualID = VehicleSchedule.DutyRosterIndividualID " +
                "INNER JOIN Route ON Route.RouteID = ScheduleRoute.RouteID " +
                "LEFT JOIN RoleType ON RoleType.RoleTypeID = DRI.UserRoleID " +
                "LEFT JOIN Vehicle ON VehicleSchedule.VehicleID = Vehicle.VehicleID " +
                "WHERE DRI.EventID = ? AND DRI.PersonID = ? ";


        // Arguments follow placeholder order: event, then person, then the optional roster entry
        // added below.
        String[] selectionArgs = new String[] { String.valueOf(eventID),String.valueOf(personID) };

        if (driId != null) {
            query += "AND VehicleSchedule.DutyRosterIndividualID = ? ";
            selectionArgs = new String[]{String.valueOf(eventID), String.valueOf(personID), String.valueOf(driId) };
        }

        // A route qualifies when its plan window overlaps today at all. For example, a route from
        // 22:00 yesterday to 02:00 today is kept. date('now') is the UTC date. The bounds are
        // compared as text, so stored times must use the 'YYYY-MM-DD HH:MM:SS' form that
        // datetime() produces.
        query +="AND ScheduleRoute.PlanStart <= datetime(date('now'), time('23:59:59')) AND ScheduleRoute.PlanEnd >= datetime(date('now'), time('00:00:00')) " +
                "ORDER BY ScheduleRoute.PlanStart DESC, Route.RouteName ASC, Route.RouteID ASC";

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {

                    long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", 0);
                    int  planId = SQLiteHelper.getInt(cursor, "PlanID", -1);
                    long dutyID = SQLiteHelper.getLong(cursor, "DutyRosterIndividualID", 0);
                    String planStart = SQLiteHelper.getString(cursor, "PlanStart", "");
                    String planEnd = SQLiteHelper.getString(cursor, "PlanEnd", "");
                    String actualStart = SQLiteHelper.getString(cursor, "ActualStart", "");
                    String actualEnd = SQLiteHelper.getString(cursor, "ActualEnd", "");
                    long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", 0);
                    int statusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", 0);
                    int dutyid = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    int roleid = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    int vehicleType = SQLiteHelper.getInt(cursor, "VehicleTypeID", 0);
                    int routeid = SQLiteHelper.getInt(cursor, "RouteID", -1);
                    String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                    String vplanStart = SQLiteHelper.getString(cursor, "VPlanStart", "");
                    String vplanEnd = SQLiteHelper.getString(cursor, "VPlansEnd", "");



                    String roleName = SQLiteHelper.getString(cursor, "RoleName", "");
                    String routeName = SQLiteHelper.getString(cursor, "RouteName", "");
                    String vehicleDesc = SQLiteHelper.getString(cursor, "VehicleDesc", "");


                    VehicleScheduleInfo vehicleScheduleInfo = new VehicleScheduleInfo();
                    vehicleScheduleInfo.setScheduleID(scheduleId);
                    vehicleScheduleInfo.setRouteID(routeid);
                    vehicleScheduleInfo.setPersonID(personID);
                    vehicleScheduleInfo.setPlanID(planId);
                    vehicleScheduleInfo.setDutyRosterIndividualID(dutyID);
                    vehicleScheduleInfo.setRoleName(roleName);
                    vehicleScheduleInfo.setRouteName(routeName);
                    vehicleScheduleInfo.setStatusTypeID(statusTypeID);
                    vehicleScheduleInfo.setDutyID(dutyid);
                    vehicleScheduleInfo.setRoleId(roleid);
                    vehicleScheduleInfo.setLocationId(locationId);
                    vehicleScheduleInfo.setVehicleDesc(vehicleDesc);
                    vehicleScheduleInfo.setVehicleID(vehicleId);
                    vehicleScheduleInfo.setVehicleTypeID(vehicleType);
                    vehicleScheduleInfo.setRoutePlanStart(TimeHelper.getTimeStamp(planStart));
                    vehicleScheduleInfo.setRoutePlanEnd(TimeHelper.getTimeStamp(planEnd));
                    vehicleScheduleInfo.setVehicleplanStart(TimeHelper.getTimeStamp(vplanStart));
                    vehicleScheduleInfo.setVehicleplanEnd(TimeHelper.getTimeStamp(vplanEnd));

                    // Actual times are set only when the column has text. Otherwise the object
                    // keeps whatever it held before.
                    if (!TextUtils.isEmpty(actualStart)) {
                        vehicleScheduleInfo.setActualStart(TimeHelper.getTimeStamp(actualStart));
                    }

                    if (!TextUtils.isEmpty(actualEnd)) {
                        vehicleScheduleInfo.setActualEnd(TimeHelper.getTimeStamp(actualEnd));
                    }

                    TextUtils.isEmpty(dateModified);

                    list.add(vehicleScheduleInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error fetching routes of eventId= " + eventID + " Error: " + e.getMessage());
        }finally { if (cursor != null) { cursor.close();}}

        return list;
    }

    /**
     * Writes the vehicle's plan times, not the route's, into the upload table. Missing actual
     * times become NULL, and a missing DateModified becomes the current time. Returns the object
     * it was given.
     */
    public VehicleScheduleInfo insertVehicleScheduleForUpload(VehicleScheduleInfo vehicleSchedule){

        ContentValues values = new ContentValues();
        values.put("ScheduleID", vehicleSchedule.getScheduleID());
        values.put("PlanID", vehicleSchedule.getPlanID());
        values.put("DutyRosterIndividualID", vehicleSchedule.getDutyRosterIndividualID());
        values.put("VehicleID", vehicleSchedule.getVehicleID());
        values.put("HHID", vehicleSchedule.getHandheldID());
        values.put("StatusTypeID", vehicleSchedule.getStatusTypeID());
        values.put("StateID", vehicleSchedule.getStateID());
        values.put("PlanStart",TimeHelper.toString(vehicleSchedule.getVehicleplanStart()));
        values.put("PlanEnd",TimeHelper.toString(vehicleSchedule.getVehicleplanEnd()));

        if (vehicleSchedule.getActualStart() != null) {
            values.put("ActualStart",
                    TimeHelper.toString(vehicleSchedule.getActualStart()));
        } else {
            values.putNull("ActualStart");
        }

        if (vehicleSchedule.getActualEnd() != null) {
            values.put("ActualEnd",
                    TimeHelper.toString(vehicleSchedule.getActualEnd()));
        } else {
            values.putNull("ActualEnd");
        }

        if (vehicleSchedule.getDateModified() != null) {
            values.put("DateModified",
                    TimeHelper.toString(vehicleSchedule.getDateModified()));
        } else {
            values.put("DateModified", TimeHelper.getNow());
        }

        getDatabaseHelper().insert("VehicleScheduleForUpload", values);

        return vehicleSchedule;
    }

    /**
     * Wraps the info object and always passes entry=false, so ChangeState ends up NULL.
     */
    public boolean updateVehicleScheduleUpload(VehicleScheduleInfo vehicleSchedule) {
        return  updateVehicleScheduleUpload(new VehicleSchedule(vehicleSchedule), false);
    }

    // When entry is set the row is marked with ChangeState "P".
    public boolean updateVehicleScheduleUpload(VehicleSchedule plan, boolean entry) {

        boolean success = false;

        if (plan == null) {
            return false;
        }

        ContentValues values = new ContentValues();

        // One time snapshot is written to the Timestamp column. buildVehicleSchedule reads that
        // column back as the version.
        Date ds = new Date();
        String pTimeStamp = TimeHelper.toString(ds);

        String selectClause = " ScheduleID= ? ";
        String[] selectParameters = new String[]{String.valueOf(plan.getScheduleID())};

        try {
            // -1 is the "unset" sentinel for these ids and is stored as NULL rather than as -1.
            // StatusTypeID has no sentinel and is always written as given.
            if (plan.getScheduleID() == -1) {
                values.putNull("ScheduleID");
            } else {

                values.put("ScheduleID", plan.getScheduleID());
            }

            if (plan.getPlanID() == -1) {
                values.putNull("PlanID");
            } else {
                values.put("PlanID", plan.getPlanID());
            }

            if (plan.getStateID() != -1) {
                values.put("StateID", plan.getStateID());
            } else {
                values.putNull("StateID");
            }

            if (plan.getVehicleID() != -1) {
                values.put("VehicleID", plan.getVehicleID());
            } else {
                values.putNull("VehicleID");
            }
            // An empty handheld id is stored as NULL, the same as a missing one.
            if (!TextUtils.isEmpty(plan.getHandheldID())) {
                values.put("HHID", plan.getHandheldID());
            } else {
                values.putNull("HHID");
            }
            if (plan.getDriIndividualID() != -1) {
                values.put("DutyRosterIndividualID", plan.getDriIndividualID());
            } else {
                values.putNull("DutyRosterIndividualID");
            }

            values.put("StatusTypeID", plan.getStatusTypeID());

            values.put("StatusTypeID", plan.getStatusTypeID());

            values.put( "PlanStart",
                    TimeHelper.toString(plan.getPlanStartTime()));
            values.put( "PlanEnd",
                    TimeHelper.toString(plan.getPlanEndTime()));

            if (plan.getActualStartTime() != null) {
                values.put( "ActualStart",
                        TimeHelper.toString(plan.getActualStartTime()));
            } else {
                values.putNull("ActualStart");
            }

            if (plan.getActualEndTime() != null) {
                values.put("ActualEnd",
                        TimeHelper.toString(plan.getActualEndTime()));
            } else {
                values.putNull("ActualEnd");
            }
            // Without entry, ChangeState is cleared to NULL rather than left as it was.
            if (entry) {
                values.put("ChangeState", "P");
            }
            else {
                values.putNull("ChangeState");
            }

            values.put("DateModified", TimeHelper.getUtcTimeStampString());

            values.put("Timestamp", pTimeStamp);

            // The row is matched on ScheduleID alone.
            String upsertClause = selectClause;
            String[] upsertArgs = selectParameters;

            success = updateOrInsert("VehicleScheduleForUpload",
                    DataContract.vehicleScheduleForUploadProjection,values, upsertClause, upsertArgs);

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehicleScheduleInfoForUpload. " + e.getMessage());
        }

        return success;
    }

    /**
     * Returns null when ScheduleID is absent (-1) or 0. A missing HHID falls back to this device's
     * handheld id. A missing DateModified becomes now, and other missing times become null.
     */
    private VehicleSchedule buildVehicleSchedule(Cursor cursor) {

        long scheduleId = SQLiteHelper.getLong(cursor, "ScheduleID", -1);

        if (scheduleId == -1 || scheduleId ==0)
            return null;

        VehicleSchedule schedule = new VehicleSchedule(scheduleId);

        schedule.setHandheldID(SQLiteHelper.getString(cursor, "HHID", PreferencesHelper.getHandheldID()));
        schedule.setVehicleID(SQLiteHelper.getLong(cursor, "VehicleID", -1));
        schedule.setStatusTypeID(SQLiteHelper.getInt(cursor, "StatusTypeID", -1));
        schedule.setStateID(SQLiteHelper.getInt(cursor, "StateID", -1));
        schedule.setPlanID(SQLiteHelper.getInt(cursor, "PlanID", -1));
        schedule.setPlanStartTime(SQLiteHelper.getTimestamp(cursor, "PlanStart", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setPlanEndTime(SQLiteHelper.getTimestamp(cursor, "PlanEnd", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setActualStartTime(SQLiteHelper.getTimestamp(cursor, "ActualStart", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setActualEndTime(SQLiteHelper.getTimestamp(cursor, "ActualEnd", SQLiteHelper.DateTimeDefault.NULL));
        schedule.setDateModified(SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW));
        schedule.setVersion(SQLiteHelper.getLong(cursor, "Timestamp", 0));
        schedule.setCurrentPlan(null);
        return schedule;
    }
}
