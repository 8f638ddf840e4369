/*
 * Pulls server-side changes for one local SQLite table over SOAP and applies them to the device
 * database. Each updateTable call reads the table's row in repLocalTableVersions for its version,
 * timestamp column name and last update or delete timestamp. It sends those, with identifiers from
 * the shared ReplicationContext, and parses the reply into an UpdateResponseInfo. Returned rows go
 * to a RecordsetProcessor that modifies or deletes local rows. updateTimeStamp then writes the
 * processor's timestamp back to the same versions row that the next request reads from. A table
 * needs a repLocalTableVersions row before it can be updated, and failures in the request and
 * apply steps are rethrown as ReplicationException.
 */
package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.FilteredUpdateRequestInfo;
import ie.telrelix.replication.client.service.UpdateRequestInfo;
import ie.telrelix.replication.client.service.UpdateResponseInfo;
import ie.telrelix.replication.recordsetprocessor.RecordsetProcessor;
import ie.telrelix.replication.recordsetprocessor.gtTimeStamp;
import ie.telrelix.replication.recordsetprocessor.gtVersionTimestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps no per-call state; every call fetches the local database and request settings from the
 * context.
 */
public class TableUpdater  {
    private static final Logger logger = LoggerFactory.getLogger(TableUpdater.class);
    /**
     * Supplies the local database, server database name, platform, organisation, application and
     * handheld identifiers, webservice URL and money scaling factor used to build each request.
     */
    private ReplicationContext context ;
    
    /**
     * Object to manage the retrieval of data from the server.
     * Parses the returned recordset and passes it to the RecordsetProcessor object for insertion into the database
     * @param context
     */
    public TableUpdater(ReplicationContext context){
        // No null check is made here, so a null context only fails inside updateTable, where the
        // NullPointerException is caught and rethrown as a ReplicationException.
        this.context = context;
    }
    //Get Operations
     
    /**
     * Retrieves data from server and updates the local database accordingly
     * @param tableName
     * @param operation "Update", "Delete" or "GetVersions"
     * @return the status returned by the server
     * @throws ReplicationException
     */
    public String updateTable(String tableName, String operation) throws ReplicationException{  
            // These locals are declared before the first try because the second try reuses db for
            // its transaction and needs timeStampName, timeStamp and returnedData gathered by the
            // first.
            SQLiteDatabase db = null;
            Cursor cursor = null;

            String status = null;
            SoapClient client = new SoapClient();
            UpdateRequestInfo request = new UpdateRequestInfo(); 
            String timeStampName = null;
            gtVersionTimestamp timeStamp = null;
            UpdateResponseInfo returnedData = null;
            
            try{
            	db = context.getLocalDatabase();
                
                //Get latest table version information from the table versions table 
                cursor = db.rawQuery("SELECT Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName FROM repLocalTableVersions " +
                        "WHERE TableName = ?", new String[] { tableName });
                
                //Ensure cursor is not empty
                if (cursor.moveToFirst()){
                    //Get the timestamp name for the table
                    timeStampName = SQLiteHelper.getString(cursor, "TimeStampName", "TimeStamp");
                    //Set the tableVersion
                    request.setTableVersion(SQLiteHelper.getString(cursor, "Version", "0"));
                }
                else{
                    // A missing versions row aborts before any server call; the
                    // ReplicationException thrown here is caught below and rethrown as "Unable to
                    // update data for table ..." with this exception as its cause.
                    String errorMsg = "Unable to find version for table " + tableName;
                    cursor.close();
                    throw new ReplicationException (errorMsg);
                }
                
		//Set tablesInfo items            
                request.setDatabaseName(context.getServerDatabaseName());
                request.setClientPlatform(context.getPlatform());
                request.setOrganisationID(context.getOrganisationID());
                request.setApplicationName(context.getApplicationName());
                request.setHandheldID(context.getHandHeldID());

                //Additional metadata
                request.setTableName(tableName);
                // The operation is sent to the server exactly as given, while the local switches
                // compare it lower-cased; for example, "Update" is sent as "Update" and matched as
                // "update".
                request.setOperation(operation);
                
                //Determine which timestamp to retrieve from cursor based on operation and set request timestamp
                switch (operation.toLowerCase()){
                    // For example, a stored UpdateTimeStamp of 1500 is sent in the request and
                    // also wrapped as gtVersionTimestamp(1500) to seed the processor; 0L is the
                    // default handed to SQLiteHelper.getLong.
                    case "update":
                        long updateTimeStamp = SQLiteHelper.getLong(cursor, "UpdateTimeStamp", 0L);
                        request.setTimeStamp(updateTimeStamp);
                        timeStamp = new gtVersionTimestamp(updateTimeStamp);
                        break;
                    case "delete":
                        long deleteTimeStamp = SQLiteHelper.getLong(cursor, "DeleteTimeStamp", 0L);
                        request.setTimeStamp(deleteTimeStamp);
                        timeStamp = new gtVersionTimestamp(deleteTimeStamp);
                        break;
                    // Ignores both stored timestamps and always sends 0.
                    case "getversions": 
                        request.setTimeStamp(0L);
                        timeStamp = new gtVersionTimestamp(0L);
                        break;
                    // An unknown operation is rejected before any network call; the cursor is
                    // closed first because the throw skips the close after the switch.
                    default:
                        String errorMsg =  "Invalid operation " + operation + " specified for table "  + tableName;  
                        Bugfender.e("DEBUG", errorMsg);
                        cursor.close();
                        throw new ReplicationException(errorMsg);
                }
                // The cursor stays open until here because the switch above still reads timestamps
                // from it.
                cursor.close();
                
                // Calls the "GetUpdate" webservice operation at the context's URL with the filled
                // request, and hands the parsed reply to UpdateResponseInfo.
                XmlPullParser parser = client.parseResponse(client.callWebserviceEx(context.getWebserviceUrl(),"GetUpdate", request));
                returnedData = new UpdateResponseInfo();
                returnedData.parseXML(parser);
                
                // This status is returned even when no rows come back and nothing local changes.
                status = returnedData.get_status();
                logger.info("Updated table: " + tableName);
            }
            catch (Exception e){
                // The logged message carries e.getCause(), and the Bugfender entry also appends
                // e.getMessage(); the caller gets a fixed message with the original exception as
                // cause.
                String errorMsg = "TableUpdater: Exception requesting data update for table " + tableName + 
                        "; " + e.getCause();
                logger.error(errorMsg);
                Bugfender.e("DEBUG", errorMsg + " " + e.getMessage());
                throw new ReplicationException( "Unable to update data for table " + tableName, e);
            }
            // Reached only when the request succeeded, since the catch above always rethrows, so
            // returnedData is non-null here.
            try{
                //If rows have been returned..
                if (returnedData.getRecordset() != null){
                    // A null recordset or an empty row list skips both the local changes and the
                    // timestamp write.
                    int returnedRowCount = returnedData.getRecordset().getRowList().size();
                    if (returnedRowCount > 0){
                        // The processor is seeded with the timestamp column name and starting
                        // timestamp from the versions row, plus the context's money scaling
                        // factor.
                        RecordsetProcessor processor = new RecordsetProcessor(context.getLocalDatabase());
                        processor.setTimeStampName(timeStampName);
                        processor.setTimeStamp(timeStamp);
                        processor.moneyScaleFactor = context.getMoneyScalingFactor();
                        
                        // The transaction is begun on the db handle fetched earlier;
                        // endTransaction in the finally commits only if setTransactionSuccessful
                        // was reached, so an exception from modifyTable or DeleteFromTable rolls
                        // the transaction back.
                        db.beginTransaction();
                        try {
                        
                        // "update" and "getversions" both go through modifyTable; "delete" goes
                        // through DeleteFromTable.
                        switch (operation.toLowerCase()){
                            case "update":
                                processor.modifyTable(tableName, returnedData.getRecordset());
                                break;
                            case "getversions": 
                                processor.modifyTable(tableName, returnedData.getRecordset());
                                break;
                            case "delete":
                                processor.DeleteFromTable(tableName, returnedData.getRecordset());
                                break;
                            default:
                                String errorMsg = "Invalid Operation Name " + operation + " on Table " + tableName + ".";
                                Bugfender.e("DEBUG", errorMsg);
                                throw (new ReplicationException(errorMsg));
                        }
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }

                        // Only "update" and "delete" record a new timestamp; "getversions" applies
                        // rows but leaves repLocalTableVersions unchanged. Because this runs after
                        // the transaction block, an exception there skips it.
                        if (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("delete")){
                            // The timestamp is read from the processor after processing; it was
                            // seeded with setTimeStamp above.
                            updateTimeStamp(tableName, processor.get_TimeStamp(), operation);
                        }
                    }
                }
            }
            catch (Exception e){
                // Failures while applying rows or writing the timestamp are rethrown with the
                // original exception as cause.
                String errorMsg = "Exception updating table " + tableName + ". Cause: " + e.getCause();
                logger.error(errorMsg);
                Bugfender.e("DEBUG", errorMsg);
                throw new ReplicationException(errorMsg, e);            
            }
            return status;
    }
    
    /**
     * Follows the same flow as the two-argument overload, but sends a FilteredUpdateRequestInfo
     * carrying filteredId to the "GetFilteredUpdate" operation. It also accepts "filtered_update",
     * which is handled like "update" when choosing the timestamp, applying rows and recording the
     * new UpdateTimeStamp. Its error messages include e.getMessage() rather than e.getCause().
     */
    public String updateTable(String tableName, String operation, long filteredId) throws ReplicationException{  
            SQLiteDatabase db = null;
            Cursor cursor = null;

            String status = null;
            SoapClient client = new SoapClient();
            FilteredUpdateRequestInfo request = new FilteredUpdateRequestInfo(); 
            String timeStampName = null;
            gtVersionTimestamp timeStamp = null; 
            UpdateResponseInfo returnedData = null;
            
            try{
            	db = context.getLocalDatabase();
      
                //Get latest table version information from the table versions table 
                cursor = db.rawQuery("SELECT Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName FROM repLocalTableVersions " +
                        "WHERE TableName = ?", new String[] { tableName });
                
                //Ensure cursor is not empty
                if (cursor.moveToFirst()){
                    //Get the timestamp name for the table
                    timeStampName = SQLiteHelper.getString(cursor, "TimeStampName", "TimeStamp");
                    //Set the tableVersion
                    request.setTableVersion(SQLiteHelper.getString(cursor, "Version", "0"));
                }
                else{
                    String errorMsg = "Unable to find version for table " + tableName;
                    cursor.close();
                    throw new ReplicationException (errorMsg);
                }
                
		//Set tablesInfo items            
                request.setDatabaseName(context.getServerDatabaseName());
                request.setClientPlatform(context.getPlatform());
                request.setOrganisationID(context.getOrganisationID());
                request.setApplicationName(context.getApplicationName());
                request.setHandheldID(context.getHandHeldID());

                //Additional metadata
                request.setTableName(tableName);
                request.setOperation(operation);
                // filteredId is forwarded as given; this method does not check its value.
                request.setFilteredId(filteredId);
                
                //Determine which timestamp to retrieve from cursor based on operation and set request timestamp
                switch (operation.toLowerCase()){
                    // "update" and "filtered_update" read the same UpdateTimeStamp column, and
                    // updateTimeStamp writes both back to it, so either one advances the shared
                    // stored value.
                    case "update":
                    case "filtered_update":
                        long updateTimeStamp = SQLiteHelper.getLong(cursor, "UpdateTimeStamp", 0L);
                        request.setTimeStamp(updateTimeStamp);
                        timeStamp = new gtVersionTimestamp(updateTimeStamp);
                        break;
                    case "delete":
                        long deleteTimeStamp = SQLiteHelper.getLong(cursor, "DeleteTimeStamp", 0L);
                        request.setTimeStamp(deleteTimeStamp);
                        timeStamp = new gtVersionTimestamp(deleteTimeStamp);
                        break;
                    case "getversions": 
                        request.setTimeStamp(0L);
                        timeStamp = new gtVersionTimestamp(0L);
                        break;
                    default:
                        String errorMsg =  "Invalid operation " + operation + " specified for table "  + tableName;  
                        Bugfender.e("DEBUG", errorMsg);
                        cursor.close();
                        throw new ReplicationException(errorMsg);
                }
                cursor.close();
                
                // Uses the "GetFilteredUpdate" operation; the reply is parsed into the same
                // UpdateResponseInfo type as the unfiltered call.
                XmlPullParser parser = client.parseResponse(client.callWebserviceEx(context.getWebserviceUrl(),"GetFilteredUpdate", request));
                returnedData = new UpdateResponseInfo();
                returnedData.parseXML(parser);
                
                status = returnedData.get_status();
                logger.info("Updated table: " + tableName);
            }
            catch (Exception e){
                String errorMsg = "TableUpdater: Exception requesting data update for table " + tableName + 
                        "; " + e.getMessage();
                logger.error(errorMsg);
                Bugfender.e("DEBUG", errorMsg);
                throw new ReplicationException(errorMsg, e);
            }
            
            try{
                //If rows have been returned..
                if (returnedData.getRecordset() != null){
                    int returnedRowCount = returnedData.getRecordset().getRowList().size();
                    if (returnedRowCount > 0){
                        RecordsetProcessor processor = new RecordsetProcessor(context.getLocalDatabase());
                        processor.setTimeStampName(timeStampName);
                        processor.setTimeStamp(timeStamp);
                        processor.moneyScaleFactor = context.getMoneyScalingFactor();
                        
                        // Unlike the two-argument overload, the rows here are applied without
                        // beginning a transaction on db.
                        switch (operation.toLowerCase()){
                            case "update":
                            case "filtered_update":
                                processor.modifyTable(tableName, returnedData.getRecordset());
                                break;
                            case "getversions": 
                                processor.modifyTable(tableName, returnedData.getRecordset());
                                break;
                            case "delete":
                                processor.DeleteFromTable(tableName, returnedData.getRecordset());
                                break;
                            default:
                                String errorMsg = "Invalid Operation Name " + operation + " on Table " + tableName + ".";
                                throw (new ReplicationException(errorMsg));
                        }
                        
                        // "filtered_update" records UpdateTimeStamp just like "update";
                        // "getversions" records nothing.
                        if (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("filtered_update")
                                || operation.equalsIgnoreCase("delete")){
                            updateTimeStamp(tableName, processor.get_TimeStamp(), operation);
                        }
                    }
                }
            }
            catch (Exception e){
                String errorMsg = "Exception updating table " + tableName + ". Cause: " + e.getMessage();
                Bugfender.e("DEBUG", errorMsg);
                logger.error(errorMsg);
                throw new ReplicationException(errorMsg, e);            
            }
            return status;
    }
    
    /** 
     * Updates the relevant Timestamps in repLocalTableVersions for a table
     * @param tableName
     * @param timeStamp
     * @param operation
     * @throws Exception 
     */
    private void updateTimeStamp(String tableName, gtTimeStamp timeStamp, String operation) throws Exception{
        // Writes the timestamp into the column that matches the operation. String.valueOf stores
        // the gtTimeStamp's toString() text, or "null" when it is null. Any other operation,
        // including "getversions", throws, and that exception is caught below like any other and
        // rethrown with a fixed message.
        try{
            SQLiteDatabase db = context.getLocalDatabase();
            
            // Sized for the single column set by the switch.
            ContentValues tableVersionsInfo = new ContentValues(1);
            switch (operation.toLowerCase()){
                case "update":
                case "filtered_update":
                    tableVersionsInfo.put("UpdateTimeStamp", String.valueOf(timeStamp));
                    break;
                case "delete":
                    tableVersionsInfo.put("DeleteTimeStamp", String.valueOf(timeStamp));
                    break;
                default:
                    String errorMsg = "Update Timestamp: Invalid Operation " + operation + " specified for Table " + tableName;
                    throw new ReplicationException(errorMsg);
            }
            
            // Matches by TableName only; if no row matches, nothing is written and no error is
            // raised.
            db.update("repLocalTableVersions", tableVersionsInfo, "TableName = ?", new String[] { tableName });
            logger.info("Updated timestamp on table: " + tableName);
        }
        catch (Exception e){
            // The message names only the table; the underlying exception is kept as the cause.
            String errorMsg = "Update Timestamp: Exception occurred updating table "
                    + tableName;
            logger.error(errorMsg);
            Bugfender.e("DEBUG", errorMsg);
            throw new ReplicationException(errorMsg, e);
        }
    }
}
