package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.InspectionCheckItem;
import ie.telrelix.gticket.models.InspectionCheckItemProperty;
import ie.telrelix.gticket.models.InspectionCheckList;
import ie.telrelix.gticket.models.InspectionCheckPage;
import ie.telrelix.gticket.models.InspectionVehicleData;
import ie.telrelix.gticket.models.PropertyIssues;
import ie.telrelix.gticket.models.Severity;
import ie.telrelix.gticket.models.corebean.GTWiFiSignalUpdate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the inspection check-list hierarchy (list, page, item, property) and writes results into
 * the ForUpload tables. Every write sets TimeStamp from the current time, and most writes set
 * ChangeState to NULL.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);
    private static DatabaseHelper databaseHelper;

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
}
