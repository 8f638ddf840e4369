package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.replication.client.service.IBackupRestoreFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to perform all replication operations           <br>
 *
*/
public class ReplicationClient implements IReplication
{
    private static final Logger logger = LoggerFactory.getLogger(ReplicationClient.class);

    /**
     * The number of times to attempt a file upload.
     */
    public static final int REPLICATION_FILE_UPLOAD_ATTEMPTS = 0;

    /**
     * The number of times to attempt an upload to the central database.
     */
    public static final int REPLICATION_UPLOAD_ATTEMPTS = 1;

    /**
     * The number of times to attempt an update from the central database.
     */
    public static final int REPLICATION_UPDATE_ATTEMPTS = 3;

    /**
     * The current context
     */
    private ReplicationContext context = new ReplicationContext();
    
    /**
     * The observers that wish to be warned of progress.
     */
    private List<IServiceObserver> observers;
    
    /**
     * The controller that can affect progress.
     */
    private IReplicationControl replicationManager;

    /**
     * Constructor for ReplicationClient   <br>
     *
     * @param localDatabasePath The full name of the database File
    */
    public ReplicationClient( String localDatabasePath)
    {        
        this(localDatabasePath, null);
    }
    
    /**
     * Constructor for ReplicationClient   <br>
     *
     * @param localDatabasePath The full name of the database File
     * @param observer The observer to report progress to.
    */
    public ReplicationClient( String localDatabasePath, IServiceObserver observer)
    {              
        // Defaults: platform "android", clean after 7 days, a file block size of 500000, and a
        // money scaling factor of 100. All of these can be overridden by the setters.
        context.setLocalDatabasePath(localDatabasePath);
        context.setPlatform("android");
        context.setIsNewDatabase(false);
        context.setDaysBeforeDelete(7);
        context.setFileBlockSize(500000);
        context.setMoneyScalingFactor(100);
        observers = new ArrayList<IServiceObserver>();
        // A null observer is not added, so observers can start empty.
        if ( observer != null )
        {
            observers.add(observer);            
        }
    }

    /**
     * Sets the appserver web service url for replication  
     *
     * @param webServiceUrl the Web Service to issue requests to
     */
    @Override
    public void setReplicationServer(String webServiceUrl)
    {
        context.setWebserviceUrl( webServiceUrl);
    }

    /**
     * Sets the local database object reference                <br>
     *
     * @param db The SQLite object reference
     */
    @Override
    public void setLocalDatabase(SQLiteDatabase db )
    {
        context.setLocalDatabase(db);
    }

    /**
     * Sets the central or Server database name there must be a matching database in the remote database
     *
     * @param serverDatabaseName The central or Server database name usually defaults to local database name
     */
    @Override
    public void setServerDatabaseName( String serverDatabaseName )
    {
        context.setServerDatabaseName(serverDatabaseName);
    }
    
    /**
     * Sets the local database name - there must be a matching database in the remote database
     *
     * @param localDatabaseName The Local database name to use
     */
    @Override
    public void setLocalDatabaseName( String localDatabaseName)
    {
        context.setLocalDatabaseName(localDatabaseName);
    }
        
    /**
     * Sets the local application version                <br>
     *
     * @param appVersion The app version 
     */
    @Override
    public void setApplicationVersion( String appVersion)
    {
        context.setAppVersion (appVersion);
    }

    /**
     * Sets the device platform                <br>
     *
     * @param platform The device platform 
     * default value is "android"
     */
    @Override
    public void setPlatform( String platform)
    {
        context.setPlatform (platform);
    }

    /**
     * Set Hand Held Id - this can be a unique id for the installs   <br>
     *
     * @param handHeldId The hand held id
     *
     */
    @Override
    public void setHandHeldId(String handHeldId )
    {
        context.setHandHeldID(handHeldId);
    }

    /**
     * Sets the organization id for replication                <br>
     *
     * @param organisationId The  Organisation id
     *
     */
    @Override
    public void setOrganisationId(int organisationId )
    {
        context.setOrganisationID(organisationId);
    }

    /**
     * Sets the name of the application to use for replication             <br>
     *
     * @param applicationName The name of the application to use for replication
     *
     */
    @Override
    public void setApplicationName(String applicationName )
    {
        context.setApplicationName(applicationName);
    }

    /**
     * Flag is set to true if this is a new database being opened
     *
     */
    @Override
    public void setIsNewDatabase(Boolean isNewDatabase )
    {
        context.setIsNewDatabase(isNewDatabase);
    }
  
    /**
     * If the database has money fields all decimal values will be 
     * multiplied by this number for the device.
     * Default value if not set is 100                <br>
     *
     * @param moneyScalingFactor The number to multiply by to a bigint format
     * Like 10,000 or 100 or 1
    */
    @Override
    public void setMoneyScalingFactor( int moneyScalingFactor )
    {
        context.setMoneyScalingFactor(moneyScalingFactor);
    }

    /**
     * The number of days to wait before cleaning uploaded files and tables - default if not set is 7
     *
     * @param daysBeforeDelete The number of days to wait before cleaning tables
     * Default if not set is 7                
    */
    @Override
    public void setDaysBeforeDelete( int daysBeforeDelete )
    {
        context.setDaysBeforeDelete(daysBeforeDelete);
    }
   
    /**
     * Synchronize will    <br>
     * update schema    <br>
     * update tables  <br>
     * upload files  <br>
     * upload tables         <br>
     */
    @Override
    public void synchronize() throws ReplicationException
    {
        String status;
        try
        {
            do
            {
                // updateSchema already repeats until its status is not "update". An "offline"
                // status stops the sync before any table or file work.
                status=  updateSchema();
            }
            while (status.equalsIgnoreCase("update"));
            
            if (status.equalsIgnoreCase( "offline")){
                return;
            }
            // Downloads run before uploads, and each clean step runs after the matching upload
            // step. That way files and rows marked as sent in this pass are counted when the
            // cleaners look at them.
            updateTables();
            uploadFiles();
            cleanFiles();
            uploadTables();
            cleanTables();
        }
        catch(ReplicationException re)
        {
            // Every failure, including an existing ReplicationException, is wrapped in a new
            // ReplicationException.
            throw new ReplicationException(re);
        }
        catch(Exception ex)
        {
            throw new ReplicationException(ex);
        }
    }
    
    /**
     * Straightforward resync from start to finish
     */
    public void synchronize(String syncMode, long filterValue) throws ReplicationException
    { 
        String status = "";
        try
        {
            // Only START refreshes the schema. For any other mode the status stays empty, so the
            // offline check below never returns early.
            if (syncMode.equalsIgnoreCase("START"))
            {
                do
                {
                   status = updateSchema();
                }
                while (status.equalsIgnoreCase("update"));
            }
            if (status.equalsIgnoreCase( "offline"))
            {
                 return;
            }
            updateTables(syncMode, filterValue);
            uploadFiles();
            cleanFiles();
            uploadTables(syncMode);
            cleanTables();
        }
        catch(ReplicationException re)
        {
           throw new ReplicationException(re);
        }
        catch(Exception ex)
        {
           throw new ReplicationException(ex);
        }
    }
  
    /**
     * Perform any schema creation or upgrade needed
     * @throws ReplicationException 
     */
    @Override
    public String updateSchema() throws ReplicationException
    {
        // Each call builds a new updater from the shared context. The returned status is never
        // "update", because the loop below only exits on some other status.
        SchemaUpdater updater = new SchemaUpdater(context);
        String status = "";
        do
        {
            status= updater.updateSchema();
            logger.debug("ReplicationClient.updateSchema() status: "+status);
        }
        while (status.equalsIgnoreCase("update"));
        return status;
    }
    
    /**
     * Updates the tables of the given sync mode.
     * START also refreshes the update sequence and sync mode tables first.
     *
     * @param syncMode The sync mode whose tables are updated
     * @param filterValue The value passed on to filtered tables
     * @throws ReplicationException
     */
    public void updateTables(String syncMode, long filterValue) throws ReplicationException
    {
   
        // Returning here, or at the check after getversions, also skips the completion
        // notification at the end. The cancel check inside the table loop only breaks out, so
        // observers are still told the update is complete.
        if(isResyncCancelled(syncMode))
        {
            return;
        }
    	Cursor cursor = null; 
    	try
    	{
    		TableUpdater updater;
    		SQLiteDatabase db = context.getLocalDatabase();

    		updater = new TableUpdater(context);
    		
    		// The update sequence and sync mode tables are refreshed first, because the table list
    		// queried below is built from them.
    		if(syncMode.equalsIgnoreCase("START")) 
    		{
    			//Update sequence    				
    			while(!updater.updateTable("repTableUpdateSequence", "update").equalsIgnoreCase("complete")){}
    			while(!updater.updateTable("repTableUpdateSequence", "delete").equalsIgnoreCase("complete")){}
    						
    			//Sync Mode				
    			while(!updater.updateTable("repTableSyncMode", "update").equalsIgnoreCase("complete")){}
    			while(!updater.updateTable("repTableSyncMode", "delete").equalsIgnoreCase("complete")){}    			
    		}
    		//Extract timestamps
    		while(!updater.updateTable("repServerTableVersions", "getversions", filterValue).equalsIgnoreCase("complete")){}
    		
            if (isResyncCancelled(syncMode))
            {
                return;
            }
            
            // Runs once per context: the flag is set in the finally block, so a failed copy is
            // only logged and never retried. The correlated subquery leaves DeleteTimeStamp NULL
            // for tables that have no server row.
            if (!context.isDeleteTimestampInitialised()) {
    		    try
    		    {
    			    //Initialise delete timestamp
    			    db.execSQL("UPDATE repLocalTableVersions SET DeleteTimeStamp = (SELECT DeleteTimeStamp FROM repServerTableVersions WHERE repServerTableVersions.TableName = repLocalTableVersions.TableName)");
    		    }
    		    catch (Exception e)
    		    {
    			  logger.error("UPDATE DELETE TIMESTAMPS in UpdateTables failed with error: " + e.getMessage());
    		    }
    		    finally
    		    {
    			    context.setDeleteTimestampInitialised(true);
    		    }
            }
    		
    		
    		// Filter versions are recalculated only when the filter value differs from the stored
    		// filter id. After the loop, the stored id is the version read for the last table, or
    		// 0 if there were no filtered tables.
    		if (context.getFilterId() != filterValue)
            {
                //Get max version of rows in filtered tables
                cursor = db.rawQuery("SELECT DISTINCT TableName, Operation, SelectVersion"
                                     + " FROM repTableSyncMode" 
                                     + " WHERE SyncMode = ?"
                                     + " AND Is_Filtered = 1"
                                     + " AND SyncType = 'UPDATE'", new String[] {syncMode});
                
                // The last maximum version read is kept as the filter id
                long maxTS = 0;
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        String tableName = SQLiteHelper.getString(cursor, "TableName", "");
                        String operation = SQLiteHelper.getString(cursor, "Operation", "");
                        
                        Cursor tempCursor;
                        String selectStmnt = SQLiteHelper.getString(cursor, "SelectVersion", "");
                        
                        // Only "filtered_update" statements take a parameter, bound to the filter
                        // value. Other SelectVersion statements must have no placeholders.
                        if (operation.equalsIgnoreCase("filtered_update"))
                        {
                            tempCursor = db.rawQuery(selectStmnt, new String[] {Long.toString(filterValue)});
                        }
                        else
                        {
                            tempCursor = db.rawQuery(selectStmnt, null);
                        }
                        ContentValues values = new ContentValues();
                                            
                        // Exactly one row is required. No rows or several rows both write 0 as the
                        // local UpdateTimeStamp for that table.
                        if (tempCursor.getCount() == 1)
                        {
                            tempCursor.moveToFirst();
                                                
                            maxTS = SQLiteHelper.getLong(tempCursor, "Version", 0);
                            values.put("UpdateTimeStamp", maxTS);
                        }
                        else
                        {                    
                            logger.error("Replication Client: Maximum timestamp for filtered table "+tableName+" not found.");
                            maxTS = 0;
                            values.put("UpdateTimeStamp", 0);
                        }
                        //Update TS in repLocalTableVersions based on max version maintained in the SelectVersion
                        db.update("repLocalTableVersions", values, "TableName = ? ",new String[]{tableName});
                                            
                        tempCursor.close();
                    }
                }
                cursor.close();
                context.setFilterId(maxTS);
            }
            
    		//Get only those tables that have data to be updated based on the sync mode and also order them
    		cursor = db.rawQuery("SELECT SM.TableName AS nv_TableName, Operation AS nv_Operation, int_Order, Is_Filtered" + 
    									" FROM repTableSyncMode SM" + 
    									" INNER JOIN repTableUpdateSequence S ON S.nv_TableName = SM.TableName AND S.nv_Operation = SM.Operation" + 
    									" LEFT JOIN repLocalTableVersions LV ON S.nv_TableName = LV.TableName" + 
    									" LEFT JOIN repServerTableVersions SV ON LV.TableName = SV.TableName" + 
    									" WHERE SyncMode = ?" +
    									" AND  ((SyncType = 'UPDATE' AND (SV.UpdateTimeStamp > LV.UpdateTimeStamp)) " + 
    									"       OR (SyncType = 'DELETE' AND (SV.DeleteTimeStamp > LV.DeleteTimeStamp)))" + 
    									" ORDER BY int_Order", new String[] {syncMode});
    		
    		int percentageProgress = 0;
    		if (cursor.getCount() > 0){
        		while (cursor.moveToNext())
    	    	{
        			String status = "";
    	    		do
    	    		{
    	    			String tableName = SQLiteHelper.getString(cursor, "nv_TableName", "");
    	    			String updateOperation = SQLiteHelper.getString(cursor, "nv_Operation", "");
    	    			boolean isFiltered = SQLiteHelper.getBoolean(cursor, "Is_Filtered", false);
    	    			if (isFiltered)
    	    			{
    	    				status = updater.updateTable(tableName, updateOperation, filterValue);
    	    			}
    	    			else
    	    			{
    	    				status = updater.updateTable(tableName, updateOperation);
    	    			}
    	    			// Progress climbs 20, 40, 60, 80, 100 and then wraps to 0, so the value
    	    			// shows activity rather than a fraction of the work done.
    	    			if (percentageProgress < 95){
    	    				//do this as progress is not simply incrementing as we move through the table list
    	    				percentageProgress+=20;
    	    			}
    	    			else{
    	    				percentageProgress= 0;
    	    			}
    	    			//this will not provide accurate progress as the progress is not increased by the same amount each time
    	    			updateObservers(IServiceObserver.Status.UPDATING_TABLE, tableName, percentageProgress); 
    	    		}
    	    		while (!status.equalsIgnoreCase("complete"));
    	    		
    	    		String message = String.format("%s complete for table %s.", 
                                                    SQLiteHelper.getString(cursor, "nv_TableName", ""),
                                                    SQLiteHelper.getString(cursor, "nv_Operation", ""));
    				logger.info(message);
    				// Cancellation is checked only after a table's status reaches "complete", so a
    				// table is never abandoned part-way through.
    				if (isResyncCancelled(syncMode))
    		        {
    				    break;
    		        }
    	    	}
    		}
    	}
    	catch(ReplicationException re)
    	{
    		logger.error("Failed to update tables",re);
    		throw new ReplicationException(re);
    	}
    	catch(Exception ex)
    	{
    		logger.error("Failed to update tables",ex);
    		throw new ReplicationException(ex);
    	}
    	finally
    	{
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	logger.info("updateTables method completed");
    	// The UPDATE_EVENT mode reports its own completion status, so observers can tell it apart
    	// from an ordinary table update.
    	if (syncMode.equalsIgnoreCase("UPDATE_EVENT")){
            updateObservers(IServiceObserver.Status.UPDATING_EVENT_TABLES_COMPLETE, "Data Updated", 0);
    	}
    	else{
    	    updateObservers(IServiceObserver.Status.UPDATING_TABLES_COMPLETE, "Data Updated", 0);
    	}
    }
    
    /**
     * Update tables from the server database on the web service
     *
     * @throws ReplicationException
     */
    @Override
    public void updateTables() throws ReplicationException
    {
        // Unlike the sync mode overload, this does not refresh the sync mode table, apply a
        // filter, or check for cancellation. Exceptions propagate without being wrapped.
        Cursor cursor = null;
        SQLiteDatabase db;
        TableUpdater updater;
        try
        {
            db = context.getLocalDatabase();
            updater = new TableUpdater(context);
                        
            //Update sequence    
            while(!updater.updateTable("repTableUpdateSequence", "update").equalsIgnoreCase("complete")){}
            while(!updater.updateTable("repTableUpdateSequence", "delete").equalsIgnoreCase("complete")){}
    						
            while(!updater.updateTable("repServerTableVersions", "getversions").equalsIgnoreCase("complete")){}
            
            if (!context.isDeleteTimestampInitialised()) {
                try
                {
                    db.execSQL("UPDATE repLocalTableVersions SET DeleteTimeStamp = (SELECT DeleteTimeStamp FROM repServerTableVersions WHERE repServerTableVersions.TableName = repLocalTableVersions.TableName)");
                }
                catch(Exception e)
                {
                    logger.error("UPDATE DELETE TIMESTAMPS in UpdateTables failed with error: " + e.getMessage());
                }
                finally{
                    context.setDeleteTimestampInitialised(true);
                }
            }
    		
            //Get only those tables that have data to be updated and also order them  
            cursor = db.rawQuery("SELECT nv_TableName, nv_Operation, int_Order FROM repTableUpdateSequence S" + 
                                    " LEFT JOIN repLocalTableVersions LV ON S.nv_TableName = LV.TableName" + 
                                    " LEFT JOIN repServerTableVersions SV ON LV.TableName = SV.TableName" + 
                                    " WHERE (nv_Operation = 'update' AND (SV.UpdateTimeStamp > LV.UpdateTimeStamp))" + 
                                        " OR (nv_Operation = 'delete' AND (SV.DeleteTimeStamp > LV.DeleteTimeStamp))" + 
                                                            " ORDER BY int_Order", null);            
            
    		int percentageProgress = 0;
            if (cursor.getCount() > 0){
                while (cursor.moveToNext())
                {
                	String status="";
    	            do
    	            {
    	                status = updater.updateTable(SQLiteHelper.getString(cursor, "nv_TableName", ""),
    	                                             SQLiteHelper.getString(cursor, "nv_Operation", ""));
    	                if (percentageProgress < 95){
    	                	//do this as progress is not simply incrementing as we move through the table list
    	                	percentageProgress+=20;
    	                }
    	                else{
    	                	percentageProgress= 0;
    	                }
    	                //this will not provide accurate progress as the progress is not increased by the same amount each time
    	                updateObservers(IServiceObserver.Status.UPDATING_TABLE, "", percentageProgress); 
    	            }
    	            while (!status.equalsIgnoreCase("complete"));
                    
                    String message = String.format("%s complete for table %s.", 
                                                   SQLiteHelper.getString(cursor, "nv_TableName", ""),
                                                   SQLiteHelper.getString(cursor, "nv_Operation", ""));
                    logger.info(message);
                }
            }
        }
        finally
        {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
        logger.info("updateTables method completed");
        updateObservers(IServiceObserver.Status.UPDATING_TABLES_COMPLETE, "updateTables method completed", 0);
    }

    /**
     * Synchronise specific table with remote data
     */ 	
    @Override
    public void updateTable(String tableName)
    {
    	// The server table is set in the context before the updater is built from it.
    	context.setServerTable(tableName);
    	TableUpdater updater = new TableUpdater(context);            
        String status;
        do
        {   
        	try
        	{
        		status = updater.updateTable(tableName, "update");
                logger.info("Updated table: " + tableName);
        	}
            catch (ReplicationException e)
            {
                logger.error("Replication error updating records in table " + tableName);
                break;
            }
        }
        while (!status.equalsIgnoreCase("complete"));
    	
        do
        {   
        	try
        	{
        		status = updater.updateTable(tableName, "delete");
        	}
            catch (ReplicationException e)
            {
                logger.error("Replication error deleting records from table " + tableName);
                break;
            }
        }
        while (!status.equalsIgnoreCase("complete"));        
    }
   
    
    /**
     * Upload tables to the server database during update
     *
     * @throws ReplicationException
     */
    @Override
    public void uploadTables() throws ReplicationException
    {
        Cursor cursor = null; 
        try
        {
            SQLiteDatabase db = context.getLocalDatabase();
            
            cursor = db.rawQuery("SELECT nv_TableName, nv_Operation, int_Order" + 
                                 " FROM repTableUpdateSequence" + 
                                 " WHERE LOWER(nv_Operation) = 'upload' OR LOWER(nv_Operation) = 'uploadwithdbid'" + 
                                 " ORDER BY int_Order", null);

            int percentageProgress = 100;
            if (cursor.getCount() != 0)
            {
                // Integer division gives the step per table rather than a running total. For
                // example, 3 tables report 33 each. With no rows the step stays 100 and nothing is
                // divided by zero.
                percentageProgress = 100 / cursor.getCount();
            }
            String message= "";
            while (cursor.moveToNext())
            {
                String tableName = SQLiteHelper.getString(cursor, "nv_TableName", "");
                
                uploadTable(tableName);
                
                message = String.format("Upload complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""));
                logger.info(message);
                updateObservers(IServiceObserver.Status.UPLOADING_TABLE, message, percentageProgress);                
            }
        }
        finally
        {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }            
        }
        logger.info("uploadTables method completed");
        updateObservers(IServiceObserver.Status.UPLOADING_TABLES_COMPLETE, "uploadTables method completed", 0);
    }

    /**
     * Upload tables to the server of the given sync mode
     *
     * @throws ReplicationException
     */
    public void uploadTables(String syncMode) throws ReplicationException
    {
        Cursor cursor = null; 
        try
        {
            SQLiteDatabase db = context.getLocalDatabase();
            
            cursor = db.rawQuery("SELECT nv_TableName, nv_Operation, int_Order" + 
                                 " FROM repTableUpdateSequence S" + 
                                 " INNER JOIN repTableSyncMode SM ON S.nv_TableName = SM.TableName AND S.nv_Operation = SM.Operation" + 
                                 " WHERE SM.SyncType = 'UPLOAD'" + 
                                 " AND SM.SyncMode = ?" +
                                 " ORDER BY int_Order", new String[] {String.valueOf(syncMode)});

            int percentageProgress = 100;
            if (cursor.getCount() != 0)
            {
                percentageProgress = 100 / cursor.getCount();
            }
            String message= "";
            while (cursor.moveToNext())
            {
                String tableName = SQLiteHelper.getString(cursor, "nv_TableName", "");
                
                uploadTable(tableName);
                
                message = String.format("Upload complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""));
                logger.info(message);
                updateObservers(IServiceObserver.Status.UPLOADING_TABLE, message, percentageProgress);                
            }
        }
        finally
        {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }            
        }
        logger.info("uploadTables method completed");
        updateObservers(IServiceObserver.Status.UPLOADING_TABLES_COMPLETE, "uploadTables method completed", 0);
    }
        
    /**
     * Upload given table
     *
     * @throws ReplicationException If the record failed to upload
     */
    @Override
    public void uploadTable(String tableName) throws ReplicationException
    {
        String columnsToSelect;
		String index;
		String columnMap;
        int selectionSize;
        String updateOperation; 
        int deviceDatabaseId;
        String columnTypes;
        
        Cursor cursor = null;
        Cursor tableCursor = null;
    	try
    	{
            SQLiteDatabase localDatabase = context.getLocalDatabase();
    		
            // Get the databaseconfig id
            cursor = localDatabase.rawQuery("SELECT int_DeviceDatabaseId FROM repDatabaseConfig"
                                            + " WHERE nv_DatabaseName = ?",
                                            new String[] {String.valueOf(context.getLocalDatabaseName())});
                
            // With no repDatabaseConfig row for the local database name, the device database id
            // sent with the upload is 0.
            if (cursor.moveToFirst()) {              
                deviceDatabaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseId", 0);
            }
            else
            {
                deviceDatabaseId = 0;
            }       
            cursor.close();
            
    		// LIKE is case-insensitive for ASCII in SQLite, so any operation containing "upload"
    		// matches, including "uploadwithdbid". Only the first matching row is used.
    		tableCursor = localDatabase.rawQuery("SELECT nv_ServerTable, nv_Operation, int_Order, nv_SelectNew, nv_Keys, int_BlockSize, nv_ColumnMap, nv_ServerDatabase, nv_ColumnTypes" + 
   					 " FROM repTableUpdateSequence WHERE nv_TableName = ? AND LOWER(nv_Operation) LIKE '%upload%'",
   					 new String[] {String.valueOf(tableName)});

    		// This should only ever be one row
    		if (tableCursor.moveToFirst())		
            {
    		    columnMap = SQLiteHelper.getString(tableCursor, "nv_ColumnMap", "");
                
    		    // This overwrites the server database name and server table in the shared context,
    		    // and those values stay set after this upload. Missing columns fall back to the
    		    // local database name and the local table name.
    		    context.setServerDatabaseName(SQLiteHelper.getString(tableCursor, "nv_ServerDatabase", context.getLocalDatabaseName()));
    		    context.setServerTable(SQLiteHelper.getString(tableCursor, "nv_ServerTable", tableName));
    		    columnsToSelect = SQLiteHelper.getString(tableCursor, "nv_SelectNew", "");
    		    index = SQLiteHelper.getString(tableCursor, "nv_Keys", "");
                selectionSize = SQLiteHelper.getInt(tableCursor,"int_BlockSize", context.getFileBlockSize());
				updateOperation = SQLiteHelper.getString(tableCursor,"nv_Operation", "upload");
                columnTypes = SQLiteHelper.getString(tableCursor, "nv_ColumnTypes", "");
            }
			else
            {
			    // With no configuration row, the uploader still runs, with an empty column list,
			    // null keys, operation and map, and a block size of 5000.
			    columnsToSelect = "";
				index = null;
				updateOperation = null;
				columnMap = null;
			    selectionSize = 5000;
                columnTypes = null;
			}
    		// Clean up cursor    			  			
            tableCursor.close();
    	}
    	catch (Exception ex)
        {
    		// Any lookup failure is also reported to Bugfender before being wrapped and rethrown.
    		String message = "ReplicationClient: Upload Table exception uploading " + tableName;
            Bugfender.e("DEBUG",message );
    	    throw new ReplicationException(message, ex);
        }
    	finally{
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    		if (tableCursor != null && !tableCursor.isClosed()) {
    			tableCursor.close();
    		}
    	}

		try {
			new TableUploader(context).uploadTable(tableName, columnsToSelect, index, selectionSize, updateOperation, deviceDatabaseId, columnMap, columnTypes);
		} catch (Exception e) {
			throw new ReplicationException(e);
		}
    }

    /**
     * Upload files to the server database during update
     *
     * @throws ReplicationException If uploading any record fails
     */
    @Override
    public void uploadFiles() throws ReplicationException
    {
        int fileID;
        SQLiteDatabase db = context.getLocalDatabase();
        Cursor dbCursor = null;
        dbCursor = db.rawQuery("SELECT int_FileID, nv_FileName, nv_FileSourcePath, nv_TargetDatabase, nv_TargetTable, nv_TargetPath, " +
                                         "nv_ReferenceNumber, nv_ReferenceType FROM repFilesForUploadList" + 
                 " WHERE ChangeState = 'N'", null);
        
		FileUploader fileUploader = new FileUploader(context);
		
        int percentageProgress = 100;
        if (dbCursor.getCount() != 0)
        {
            percentageProgress = 100 / dbCursor.getCount();
        }
        while (dbCursor.moveToNext())
        {
            fileID = SQLiteHelper.getInt(dbCursor, "int_FileID", -1);
            try {
    		    // Only an "ok" result marks the file 'P'. Any other result leaves it at 'N', so it
    		    // is tried again on the next pass.
    		    if (fileUploader.UploadFile(SQLiteHelper.getString(dbCursor, "nv_FileName", ""),
    								        SQLiteHelper.getString(dbCursor, "nv_FileSourcePath", "")).equalsIgnoreCase("ok"))
    	       	{
    		        updateFilesForUpload(fileID, db, "P");
    				String message = String.format("Upload complete for file %s.", SQLiteHelper.getString(dbCursor, "nv_FileName", ""));
    		        logger.info(message);
    		        updateObservers(IServiceObserver.Status.UPLOADING_FILE, message, percentageProgress);                    
    	        }
            }
            catch(FileNotFoundException e)
            {
                // A missing file is marked as not found instead of failing the upload
                updateFilesForUpload(fileID, db, "F");
                String message = String.format("Upload failed because file %s was not found.", 
                                    SQLiteHelper.getString(dbCursor, "nv_FileName", ""));
                logger.info(message);
            }
            catch(Exception e)
            {
                dbCursor.close();
                throw new ReplicationException(e);
            }
        }

	    if (dbCursor != null && !dbCursor.isClosed()) {
	    	dbCursor.close();
		}
        
        String message = String.format("Uploading files complete");
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_FILES_COMPLETE, message, 0);
    }
    
    /**
     * Upload files to the server database. Only upload one file at a time.
     * @return int number of files waiting for upload before this call
     * @throws ReplicationException If uploading any record fails
     */     
    public int uploadNextFile() throws ReplicationException
    {
        int fileID;
        String message; //use it multiple times
        int filesToUpload = 0;
        
        SQLiteDatabase db = context.getLocalDatabase();
        Cursor dbCursor = null;
        
        //First check if we have files to upload
        dbCursor = db.rawQuery("SELECT COUNT(int_FileID) AS FileCount" + 
                " FROM repFilesForUploadList" + 
                " WHERE ChangeState = 'N'", null);

        // A COUNT query always returns one row, so the fallback of 1 applies only if no row comes
        // back.
        if (dbCursor.moveToFirst()) {              
            filesToUpload = SQLiteHelper.getInt(dbCursor, "FileCount", 0);
        }
        else
        {
            filesToUpload = 1;
        }
        dbCursor.close();
        
        //If we have files to process 
        if (filesToUpload > 0)
        {
            //Pull the first file in line for upload
            dbCursor = db.rawQuery("SELECT int_FileID, nv_FileName, nv_FileSourcePath, nv_TargetDatabase, nv_TargetTable, nv_TargetPath, " +
                                         "nv_ReferenceNumber, nv_ReferenceType FROM repFilesForUploadList" + 
                 " WHERE ChangeState = 'N'" +                                                     //Not uploaded yet
                 "ORDER BY int_FileID LIMIT 1", null);                                            //Sort by ID and take first
        
            FileUploader fileUploader = new FileUploader(context);                    
            // The query returns at most one row, so the step is always 100 when a file is found.
            int percentageProgress = 100;
            if (dbCursor.getCount() != 0)
            {
                percentageProgress = 100 / dbCursor.getCount();
            }
            while (dbCursor.moveToNext())
            {
                fileID = SQLiteHelper.getInt(dbCursor, "int_FileID", -1);
                try {
                    if (fileUploader.UploadFile(SQLiteHelper.getString(dbCursor, "nv_FileName", ""),
                                                SQLiteHelper.getString(dbCursor, "nv_FileSourcePath", "")).equalsIgnoreCase("ok"))
                    {
                        updateFilesForUpload(fileID, db, "P");
                        message = String.format("Upload complete for file %s.", SQLiteHelper.getString(dbCursor, "nv_FileName", ""));
                        logger.info(message);
                        updateObservers(IServiceObserver.Status.UPLOADING_FILE, message, percentageProgress); 
                    }
                }
                catch (FileNotFoundException e)
                {
                    updateFilesForUpload(fileID, db, "F");
                    message = String.format("Upload failed because file %s was not found.", 
                                                SQLiteHelper.getString(dbCursor, "nv_FileName", ""));
                    logger.info(message);
                }
                catch (Exception e)
                {
                    dbCursor.close();
                    throw new ReplicationException(e);
                }
            }
        }
        
        if (dbCursor != null && !dbCursor.isClosed()) 
        {
            dbCursor.close();
        }
        
        message = String.format("Uploading files complete");
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_FILES_COMPLETE, message, 0);
    
        // The count is taken before the upload, so a caller looping until 0 makes one extra call
        // after the last file.
        return filesToUpload;
    }

    /**
     * The first parameter is the file id whose row is updated. The time is local time with
     * millisecond precision, and it is what cleanFiles compares against.
     */
    private void updateFilesForUpload(int fileNotFound, SQLiteDatabase db, String changeState) {
		ContentValues values = new ContentValues(2);
		values.put("ChangeState",changeState);
		Date timeStamp = new Date();
		SimpleDateFormat ts_SimpleDateFormat = new SimpleDateFormat();
		ts_SimpleDateFormat.applyPattern  ("yyyy-MM-dd' 'HH:mm:ss.SSS");
		values.put("TimeStamp", ts_SimpleDateFormat.format(timeStamp));
		db.update("repFilesForUploadList", values, "int_FileID = ?", new String[]{String.valueOf(fileNotFound)});
	}

	/**
     * Not supported by this client; does nothing.
     */
	@Override
    public void tryUploadLastRecord(String tableName, String recordId, String Operation) {
    }    
	
    /**
     * Add pathname to files for upload list to the repFilesForUploadList table
     *
     * @param fileName name of the file to be added for upload
     * @param filePath path of the file to be added for upload
     *
     * return none   <br>
     *
     *@throws ReplicationException If the file could not be added
     */
    @Override
    public void addFileForUpload(String fileName, String filePath) throws ReplicationException
    {
    	SQLiteDatabase db = null;
		try
		{
			db = context.getLocalDatabase();  
			
			// Only the name and path are written. uploadFiles picks the row up only if its
			// ChangeState is 'N'.
			ContentValues values = new ContentValues(2);
			values.put("nv_FileName", fileName);
			values.put("nv_FileSourcePath", filePath);

			db.insert("repFilesForUploadList", null, values);  
    	}
	    catch(Exception ex)
	    {
            String message = "Replication Client: addFileForUpload: failed to add file " +
                                    fileName + " at " + filePath + "to Upload List";
            throw new ReplicationException(message, ex);
	    }
    }

    /**
     * Removes files that already have been uploaded and are older than the
     * set number of days (default is set to 7 days)
     * This function is executed as part of synchronize
     *
     * @return none
     */
    public void cleanFiles()
    {
        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = context.getLocalDatabase();  
            Calendar oCalendar = Calendar.getInstance();
            // The cutoff is today's date minus daysBeforeDelete, truncated to the day. With the
            // default of 7, rows stamped more than seven calendar days back are eligible.
            oCalendar.add(Calendar.DATE, -1 * context.getDaysBeforeDelete());
            String selectedDate =  DateFormat.format("yyyy-MM-dd", oCalendar).toString();

            String deleteSQLStatement = "SELECT int_FileID, nv_FileName, nv_FileSourcePath FROM repFilesForUploadList" + 
                                            " WHERE ChangeState = 'P' AND TimeStamp < '" + selectedDate + "'";
            cursor = db.rawQuery(deleteSQLStatement, null);
            
            while (cursor.moveToNext())
            {
                //Delete file and delete row from tracking table
                String sourcePath = SQLiteHelper.getString(cursor, "nv_FileSourcePath", "");                
                String filename = SQLiteHelper.getString(cursor, "nv_FileName", "");
                
                String fileToDeletePath = "";
                int positionOfSourcePath = sourcePath.lastIndexOf("/");
                // Avoids a doubled separator when the source path already ends in '/'. With an
                // empty source path, lastIndexOf gives -1, which equals length - 1, so the file
                // name is used on its own.
                if (positionOfSourcePath ==  sourcePath.length() - 1)
                {
                    fileToDeletePath = sourcePath + filename;
                }
                else
                {
                    fileToDeletePath = sourcePath + "/" + filename;
                }
                
                File file = new File(fileToDeletePath);
                // The result of File.delete is not checked. The tracking row below is deleted even
                // when the file could not be removed.
                file.delete();
                            
                db.delete("repFilesForUploadList", 
                          "int_FileID = ?",
                          new String[] {String.valueOf( SQLiteHelper.getInt(cursor, "int_FileID", 0))});
            }
        }
        finally{
	        if (cursor != null && !cursor.isClosed()) {
	        	cursor.close();
			}
        }
    }
    
    /**
     * Clean tables not needed anymore from the local database
     *
     * nv_Operation field in repTableUpdateSequence table must be set to clean for the table to be cleaned
     *
     * @return none
     */
    public void cleanTables()
    {
        SQLiteDatabase db = context.getLocalDatabase();  
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.add(Calendar.DATE, -1 * context.getDaysBeforeDelete());
        String selectedDate =  DateFormat.format("yyyy-MM-dd", oCalendar).toString();

        //Get Tables to be cleaned    	
        Cursor toBeCleanCursor = db.rawQuery("SELECT nv_TableName, int_Order, nv_SelectNew" + 
                                                " FROM repTableUpdateSequence" + 
                                                " WHERE nv_Operation = 'clean'" + 
                                                " ORDER BY int_Order", null);
        
        try
        {
		while (toBeCleanCursor.moveToNext())
        {
			// nv_SelectNew must be a full statement ending just after an opening quote, so that
			// appending the date and a closing quote completes it. For example, "DELETE FROM T
			// WHERE TimeStamp < '" becomes "... < '<cutoff date>'".
			String deleteSQLStatement = SQLiteHelper.getString(toBeCleanCursor, "nv_SelectNew", "") + selectedDate + "'";					
			db.execSQL(deleteSQLStatement);
        }
        }
        finally
        {
            toBeCleanCursor.close();
        }
    }
    
    //region -- Observer Methods --
    public void addObserver(IServiceObserver observer)
    {
        // Duplicate observers are ignored here, but the constructor adds its observer without this
        // check.
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public void removeObserver(IServiceObserver observer)
    {
        if (observers.contains(observer))
        {
            observers.remove(observer);
        }
    }
    
    /**
     * Observers are called synchronously on the replicating thread. An observer that adds or
     * removes observers during this loop makes the iteration throw
     * ConcurrentModificationException.
     */
    private void updateObservers(IServiceObserver.Status status, String description, int progressReported)
    {
        for(IServiceObserver anObserver : observers) 
        {
            anObserver.reportStatus(status, description, progressReported);
        }
    }
    
    /**
     * Checking consumes the request: a cancel seen here is cleared, so each later check returns
     * false until a new request is made. With no manager set, this never cancels.
     */
    private boolean isResyncCancelled(String syncMode)
    {
        boolean isResyncCancelled = false;
        
        if (replicationManager != null &&
            replicationManager.isResyncCancelRequested(syncMode))
        {
            replicationManager.clearResyncCancelRequest(syncMode);
            isResyncCancelled = true;
        }
        
        return isResyncCancelled;
    }
    //endregion
    
    /**
     * Used to inject the management component which can affect progress eg cancel
     * @param replicationManager
     */
    public void setReplicationManager(IReplicationControl replicationManager)
    {
        // Passing null disables cancellation checks.
        this.replicationManager = replicationManager;
    }
	
	/**
	 * Used to inject the database backup factory for Android.
	 * @param backupRestoreFactory
	 */
	public void setDatabaseBackupFactory(IBackupRestoreFactory backupRestoreFactory)
	{
		context.setBackupRestoreFactory(backupRestoreFactory);
	}
}
