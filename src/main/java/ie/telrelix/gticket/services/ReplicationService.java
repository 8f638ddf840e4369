/*
 * Runs replication requests one at a time on an IntentService worker thread. Each request is
 * handed to a ReplicationClient, and the service broadcasts progress, completion and failure
 * intents. onCreate builds the client through initialiseReplicationContext, and onHandleIntent
 * rebuilds it if it is null, then dispatches on the intent action. The startup action first checks
 * or recreates the local database file with openOrCreateDatabase, then opens the shared
 * DatabaseHelper connection, gives it to the client and runs a "START" synchronize. The
 * isUpdateRequired flag is reset for each intent and decides whether the finally block tells
 * ReplicationManager that a table operation ended. The service is also the client's observer, so
 * reportStatus turns client status reports into broadcasts.
 */
package ie.telrelix.gticket.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.BackupRestoreFactory;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.replication.client.IServiceObserver;
import ie.telrelix.replication.client.ReplicationClient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class ReplicationService extends IntentService implements IServiceObserver {

    private static final Logger logger =  LoggerFactory.getLogger( ReplicationService.class );

    /**
     * onHandleIntent switches on these action strings, so senders must use exactly these values;
     * any other action gets a RESULT_INVALID_ACTION broadcast.
     */
    public static final String ACTION_UPDATE_SCHEMA = "ie.telrelix.liveqa.action.UPDATE_SCHEMA";
    public static final String ACTION_UPDATE_TABLES = "ie.telrelix.liveqa.action.UPDATE_TABLES";

    public static final String ACTION_UPDATE_TABLE = "ie.telrelix.liveqa.action.UPDATE_TABLE";
    public static final String ACTION_UPDATE_TABLE_CONTACT_PHOTOS = "ie.telrelix.liveqa.action.UPDATE_CONTACT_PHOTOS";
    public static final String ACTION_UPDATE_UPLOAD_TABLE_CONTACT_PHOTOS = "ie.telrelix.liveqa.action.UPDATE_UPLOAD_CONTACT_PHOTOS";

    public static final String ACTION_UPLOAD_TABLE = "ie.telrelix.liveqa.action.UPLOAD_TABLE";
    public static final String ACTION_UPLOAD_TABLE_CONTACT_PHOTOS = "ie.telrelix.liveqa.action.UPLOAD_CONTACT_PHOTOS";
    public static final String ACTION_UPLOAD_FILES = "ie.telrelix.liveqa.action.UPLOAD_FILES";
    public static final String ACTION_UPLOAD_PHOTOS = "ie.telrelix.liveqa.action.UPLOAD_PHOTOS";
    public static final String ACTION_UPLOAD_TABLES = "ie.telrelix.liveqa.action.UPLOAD_TABLES";

    public static final String ACTION_UPLOAD_TABLE_HANDHELD_EVENTS = "ie.telrelix.liveqa.action.UPLOAD_HANDHELD_EVENTS";
    public static final String ACTION_SYNCHRONIZE = "ie.telrelix.liveqa.action.SYNCHRONIZE";
    public static final String ACTION_STARTUP = "ie.telrelix.liveqa.action.STARTUP";

    /**
     * Read for ACTION_UPDATE_TABLE and ACTION_UPLOAD_TABLE, and read again in the finally block to
     * name the table passed to replicationComplete; getStringExtra gives null when the extra is
     * absent.
     */
    public static final String INTENT_EXTRA_TABLE_NAME = "tablename";
    /**
     * Carries ex.getMessage() on RESULT_REPLICATION_FAIL broadcasts, which is null for an
     * exception created without a message.
     */
    public static final String EXTRA_ERROR_MESSAGE = "REPLICATION_SERVICE_ERROR_MESSAGE";
    /**
     * RESULT_REPLICATION_UPDATE is sent by reportStatus with message, status and progress extras;
     * COMPLETE and FAIL carry a SYNCMODE extra; INVALID_ACTION carries an "ErrorMessage" extra.
     */
    public static final String RESULT_REPLICATION_UPDATE ="ie.telrelix.liveqa.serviceresult.REPLICATION_UPDATE";
    public static final String RESULT_REPLICATION_COMPLETE ="ie.telrelix.liveqa.serviceresult.REPLICATION_COMPLETE";
    public static final String RESULT_REPLICATION_FAIL ="ie.telrelix.liveqa.serviceresult.REPLICATION_FAIL";
    public static final String RESULT_INVALID_ACTION ="ie.telrelix.liveqa.serviceresult.INVALID_ACTION";

    /**
     * Built by initialiseReplicationContext and reused across intents; IntentService delivers
     * intents sequentially on one worker thread, so onHandleIntent never uses it concurrently.
     */
    private ReplicationClient replicationClient;

    /**
     * Set by initialiseReplicationContext; openOrCreateDatabase checks, deletes and recreates the
     * file at this path.
     */
    private String databaseFilePath;

    /**
     * Set true by synchronize, single-table update or upload, and photo upload; when true the
     * finally block calls replicationComplete even if the action threw.
     */
    private boolean isUpdateRequired = false;         //  If a local data update is expected


    /**
     * Default Constructor
     */
    public ReplicationService() {
        super( "ReplicationService" );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Building the client here lets onHandleIntent skip rebuilding it unless it is null.
        initialiseReplicationContext();
    }

    /**
     * @param intent  service request from activity
     *
     *  Use the ReplicationClient to perform the requested replication action
     *  and broadcast the result where applicable.
     */
    @Override
    public void onHandleIntent( Intent intent ) {

        // Reset for every intent because one service instance can handle several; a leftover true
        // would make an action such as UPDATE_SCHEMA trigger replicationComplete.
        isUpdateRequired = false;

        try {
            if (replicationClient == null)
                {
                initialiseReplicationContext();
                }
            else
                {
                // For an existing client the server database name is reapplied on each intent; a
                // freshly built client already received it in initialiseReplicationContext.
                replicationClient.setServerDatabaseName(Consts.REPLICATION_SERVER_DATABASE_NAME);
                }

            // A switch on a null String throws NullPointerException, so an intent without an
            // action is caught by the outer catch and only logged.
            switch (intent.getAction()) {
                case ACTION_STARTUP:
                    try {
                        //  Create or reset the local database if required.
                        openOrCreateDatabase();

                        // openOrCreateDatabase closes its own handle, so the shared DatabaseHelper
                        // connection is opened here and marked ready; later
                        // initialiseReplicationContext calls then hand this connection to any new
                        // client.
                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());

                            dbHelper.openDatabase();
                            SQLiteDatabase localDatabase = dbHelper.getDatabase();
                            GApplication.getInstance().setIsDatabaseReady(true);

                        replicationClient.setLocalDatabase(localDatabase);
                        // Runs with mode "START" and filter 0; the app status and the completion
                        // broadcast are reached only if synchronize returns without throwing.
                        replicationClient.synchronize("START", 0);
                        GApplication.setAppStatus(ApplicationStatus.REPLICATION_COMPLETE);
                        Intent replicationCompleteIntent = new Intent(RESULT_REPLICATION_COMPLETE);
                        replicationCompleteIntent.putExtra("SYNCMODE", "START");
                        sendBroadcast(replicationCompleteIntent);
                    } catch (Exception ex) {
                        // Startup failures become a FAIL broadcast with SYNCMODE "START" and are
                        // not rethrown, so the outer catch never sees them.
                        logReplicationException(ex);
                        // Report Replication failure
                        Intent reportFailure = new Intent( RESULT_REPLICATION_FAIL );
                        reportFailure.putExtra( "SYNCMODE", "START" );
                        reportFailure.putExtra( EXTRA_ERROR_MESSAGE, ex.getMessage() );
                        sendBroadcast( reportFailure );
                    }

                    break;

                case ACTION_SYNCHRONIZE:
                    // Declared outside the try so the catch block can echo the mode in the failure
                    // broadcast; a missing SYNCMODE extra makes it null, and that null goes to
                    // synchronize as well.
                    String syncMode="";
                    try {
                        // Set before the sync so the finally block reports completion whether the
                        // sync succeeds or fails.
                        isUpdateRequired = true;
                        long filterId = 0;
                        syncMode = intent.getStringExtra( "SYNCMODE" );

                        // A missing FILTERID extra gives 0, the same filter the startup sync uses.
                        filterId = intent.getLongExtra( "FILTERID",0 );
                        // The client gets the ReplicationManager singleton again before each
                        // synchronize.
                        replicationClient.setReplicationManager( ReplicationManager.getInstance() );

                        replicationClient.synchronize(syncMode, filterId);
                        Intent replicationCompleteIntent = new Intent( RESULT_REPLICATION_COMPLETE );
                        replicationCompleteIntent.putExtra( "SYNCMODE", syncMode );
                        sendBroadcast( replicationCompleteIntent );
                    } catch (Exception ex) {

                        logReplicationException(ex);
                        // Report Replication failure
                        Intent reportFailure = new Intent( RESULT_REPLICATION_FAIL );
                        reportFailure.putExtra( "SYNCMODE", syncMode );
                        reportFailure.putExtra( EXTRA_ERROR_MESSAGE, ex.getMessage() );
                        sendBroadcast( reportFailure );
                    }

                    break;

                case ACTION_UPDATE_SCHEMA:
                    // The cases without their own try/catch send no FAIL broadcast; their
                    // exceptions reach the outer catch and are only logged.
                    replicationClient.updateSchema();
                    break;

                case ACTION_UPDATE_TABLES:
                    replicationClient.updateTables();
                    break;

                case ACTION_UPDATE_TABLE:
                    // Flags a table operation so the finally block passes the same table name
                    // extra to replicationComplete.
                    isUpdateRequired = true;
                    String tablename = intent.getStringExtra( INTENT_EXTRA_TABLE_NAME );
                    replicationClient.updateTable(tablename);
                      break;

                case ACTION_UPLOAD_TABLES:
                    replicationClient.uploadTables();
                    break;

                case ACTION_UPLOAD_TABLE:
                    isUpdateRequired = true;
                    tablename = intent.getStringExtra( INTENT_EXTRA_TABLE_NAME );
                    replicationClient.uploadTable(tablename);
                    break;

                case ACTION_UPLOAD_FILES:
                    replicationClient.uploadFiles();
                    break;

                case ACTION_UPLOAD_PHOTOS:
                    isUpdateRequired = true;
                    // Uploads the photo table rows, then one file per intent; for example, a
                    // return of 1 or 0 from uploadNextFile sets the photo-upload-complete flag,
                    // while 2 leaves it unset.
                    replicationClient.uploadTable("tbl_UploadedPhoto");
                    int nRemain = replicationClient.uploadNextFile();
                    // Flag to ReplicationManager when photo upload is complete to allow data upload to proceed.
                    if( nRemain <= 1)
                        {
                        ReplicationManager.getInstance().setPhotoUploadComplete(true) ;
                        }
                    break;

                default:
                    // This broadcast uses the key "ErrorMessage", not EXTRA_ERROR_MESSAGE, so
                    // receivers must read that key.
                    Intent reportError = new Intent(RESULT_INVALID_ACTION );
                    reportError.putExtra( "ErrorMessage", "Invalid Action Requested: " + intent.getAction() );
                    sendBroadcast( reportError );
            }
        }
        catch (Exception e)
            {   //  Don't allow exceptions to affect the activity.
            // Exceptions reach here from the cases without their own handler and from client
            // setup; they are logged and swallowed, and the finally block still runs.
            logger.error( "Replication request failed", e );
            }
        finally
            {
            // Update the table name on completion of an Upload or Update operation.
            if(isUpdateRequired)
                {
                // Read from the intent again because the switch's local tablename is out of scope
                // here; it is null for actions sent without the extra.
                String tablename = intent.getStringExtra( INTENT_EXTRA_TABLE_NAME );
                ReplicationManager.getInstance().replicationComplete(tablename);
                }
            }
    }

    private void logReplicationException(Exception ex)
    {
    }


    /**
     * Initialise the Replication Context upon service startup
     */
    private void initialiseReplicationContext() {
        // The path is a fixed databases directory plus the configured local database name, with a
        // fixed fallback name when that constant is null.
        databaseFilePath = "/data/data/ie.telrelix.liveqa/databases/" + (Consts.REPLICATION_LOCAL_DATABASE_NAME == null ? "ActiveConnexHHReplication2" : Consts.REPLICATION_LOCAL_DATABASE_NAME);
        // Passing this as the observer routes the client's status reports to reportStatus.
        replicationClient = new ReplicationClient( databaseFilePath, this );

        // The path is written to preferences each time the client is built.
        PreferencesHelper.putString( "SavedDatabasePath", databaseFilePath );

        // Hand the existing local database connection to the client once the database is ready.
        if( GApplication.getInstance().getIsDatabaseReady() )
            {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance( GApplication.getContext() );
            SQLiteDatabase localDbConnection = dbHelper.getDatabase();
            // If the helper has no open connection yet, one is opened on demand before it goes to
            // the client.
            if( localDbConnection == null )
                {
                dbHelper.openDatabase();
                localDbConnection = dbHelper.getDatabase();
                }
            replicationClient.setLocalDatabase(localDbConnection);
            }

        replicationClient.setDatabaseBackupFactory(BackupRestoreFactory.getInstance() );
        replicationClient.setApplicationVersion( Consts.REPLICATION_APPLICATION_VERSION );
        replicationClient.setServerDatabaseName(Consts.REPLICATION_SERVER_DATABASE_NAME);
        replicationClient.setLocalDatabaseName(Consts.REPLICATION_LOCAL_DATABASE_NAME);
        replicationClient.setHandHeldId( HardwareHelper.getDeviceUUID( GApplication.getContext() ) );
        replicationClient.setOrganisationId(PreferencesHelper.getConfigOrganisationID());
        replicationClient.setApplicationName(PreferencesHelper.getApplicationName());
        replicationClient.setPlatform("android");
        replicationClient.setReplicationServer(Consts.REPLICATION_WEBSERVICE_URL);
        // Defaults to false; openOrCreateDatabase sets it true whenever it creates or recreates
        // the file.
        replicationClient.setIsNewDatabase(false);
        replicationClient.setMoneyScalingFactor(Consts.MONEY_SCALING_FACTOR);
    }


    /**
     * Open the local database connection.
     * @throws IOException
     */
    private void openOrCreateDatabase() throws IOException {

        // Declared outside the try so the finally block can close whichever of them was opened,
        // including on the early return paths.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // Create or Reset Database
            if( FileHelper.fileExists(databaseFilePath) == false)
                {
                // Database doesn't exist and must be created.
                createDbFile("/data/data/ie.telrelix.liveqa/databases/");
                // Opened only to create the file; the handle is closed by the finally block after
                // the return.
                db = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                reportStatus( Status.NEW_DATABASE_CREATED, "New Database Created", 0 );
                replicationClient.setIsNewDatabase(true);
                return;
                }


            try {
                // Try to open the database connection. An exception occurs if the database is not correct.
                db = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                cursor = db.rawQuery("SELECT nv_DatabaseName, nv_Version FROM repDatabaseConfig", null);
            }
            catch (Exception e) {
                // Closes any partly opened handle before the file is deleted and recreated.
                if( db != null )
                    {
                    if( db.isOpen() )
                        db.close();
                    db = null;
                    }

                // An error occurred so delete and recreate the Database
                FileHelper.deleteFile(databaseFilePath);
                createDbFile("/data/data/ie.telrelix.liveqa/databases/");
                db = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
                replicationClient.setIsNewDatabase(true);
                return;
            }

                // Check the database to determine it is a valid database
                if (cursor.moveToNext()) {
                    String databaseName = SQLiteHelper.getString(cursor, "nv_DatabaseName", "");
                    String version = SQLiteHelper.getString(cursor, "nv_Version", "");

                    if (databaseName.length() >= 2 && version.length() >= 2) {
                        replicationClient.setIsNewDatabase(false);
                        reportStatus(Status.DATABASE_FOUND, "Valid Database Found", 0);
                        return;
                    }
                }

                // If a valid database version is not present then delete and recreate the Database
                FileHelper.deleteFile(databaseFilePath);
                createDbFile("/data/data/ie.telrelix.liveqa/databases/");
                db = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
                replicationClient.setIsNewDatabase(true);
                }
            finally {
                // The finally block runs on every return, so each handle opened here is closed,
                // including one for a freshly created file.
                if (cursor != null && cursor.isClosed() == false)
                    cursor.close();

                if( db != null && db.isOpen() )
                    db.close();
                }
            }


    /**
     * Create the database folder and flag the database as new.
     * @param dbfile
     */
    private void createDbFile(String dbfile) {
        replicationClient.setIsNewDatabase(true);

        // Only the folder is created; the database file itself is created by the following
        // SQLiteDatabase.openOrCreateDatabase call in the caller.
        FileHelper.createOrOpenFolder( dbfile );
    }


    /**
     * Add a file for upload when in normal mode.
     *
     * @param filePath : Path of the uploaded file
     * @param fileName : Name of the uploaded file
     */
    public void addFileForUpload(String filePath, String fileName) throws Exception
        {
        // Builds the client first if the service has not initialised it yet.
        if (replicationClient == null)
            {
            initialiseReplicationContext();
            }

        replicationClient.addFileForUpload(filePath, fileName );
        }



    /**
     * Report Status back to UI Activity if one active
     * @param status
     * @param message
     * @param progressPercent
     */
    @Override
    public void reportStatus( Status status, String message, int progressPercent )
        {

        // Receivers read the message, status and progress extras; openOrCreateDatabase always
        // reports progress 0.
        Intent intent = new Intent(RESULT_REPLICATION_UPDATE);
        intent.putExtra("message", message);
        intent.putExtra("status", status);
        intent.putExtra("progress", progressPercent);

        sendBroadcast(intent);
        }

}
