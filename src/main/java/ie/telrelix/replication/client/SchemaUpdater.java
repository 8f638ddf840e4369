/*
 * Brings the local SQLite schema up to the version held by the replication server. First it sends
 * a "GetSchema" SOAP request carrying the app, platform, device and current database version, with
 * "0" for a new database. On an "ok" reply with a non-empty script, an existing database is backed
 * up, the script runs in one transaction, and "update" is returned. An "offline" reply is passed
 * back unchanged, and any other status or failure is rethrown as ReplicationException. Failures
 * after the backup restore the database from it first.
 */
package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.TimeHelper;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.GetSchemaRequestInfo;
import ie.telrelix.replication.client.service.GetSchemaResponseInfo;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

import java.net.SocketTimeoutException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

public class SchemaUpdater {
    private static final Logger logger = LoggerFactory.getLogger(SchemaUpdater.class);
    private ReplicationContext context;
    /**
     * Line of the schema script reached by executeScript, which is reported in the failure
     * message. It is reset to 0 at the start of each update.
     */
    private int currentLine;
    /**
     * Name used both to back up the current database and to restore it on failure. It is built
     * from the local database name, "_" and the current time from TimeHelper.
     */
    private String currentBackupFilename;
	
	public SchemaUpdater(ReplicationContext context) {
		this.context = context;
	}

    public String updateSchema() throws ReplicationException {
        String ret;
		SQLiteDatabase sqliteDB = null;
		SoapClient soapClient = new SoapClient();
        XmlPullParser responseParser;
        GetSchemaResponseInfo respInfo;
        String status;

        GetSchemaRequestInfo reqInfo = new GetSchemaRequestInfo();
        currentLine = 0;
        currentBackupFilename = context.getLocalDatabaseName() + "_" + TimeHelper.nowToLongDateString();


        try {

            reqInfo.setAppVersion(context.getAppVersion());
            reqInfo.setClientPlatform(context.getPlatform());
            reqInfo.setDatabaseName(context.getServerDatabaseName());
            reqInfo.setHandheldID(context.getHandHeldID());
            reqInfo.setOrganisationID(context.getOrganisationID());
            reqInfo.setApplicationName(context.getApplicationName());

            // A new database asks for version "0". Otherwise the version is read from
            // repDatabaseConfig, and finding no row for the local database name is an error.
            if (context.getIsNewDatabase()) {
                reqInfo.setGetDatabaseVersion("0");
            } else {
                sqliteDB = context.getLocalDatabase();
                String sqlCmd = "Select nv_Version FROM repDatabaseConfig WHERE nv_DatabaseName = ?";
                Cursor cursor = sqliteDB.rawQuery(sqlCmd, new String[]{context.getLocalDatabaseName()});
                try {
                    boolean moveToFirstSuccess = cursor.moveToFirst();
                    if (!moveToFirstSuccess) {
                        Bugfender.e("DEBUG","Replication Client: Schema Updater: Exception checking database version.");
                        throw new ReplicationException("Replication Client: Schema Updater: Exception checking database version.");
                    }
                    String revisionStr = SQLiteHelper.getString(cursor, "nv_Version", "0");

                    reqInfo.setGetDatabaseVersion(revisionStr);
                } finally {
                    cursor.close();
                }

            }
            System.out.println("Schema URL: " + context.getWebserviceUrl());
            System.out.println("Schema Request: " + reqInfo.toXML());
            responseParser = soapClient.parseResponse(soapClient.callWebserviceEx(context.getWebserviceUrl(), "GetSchema", reqInfo));

            respInfo = new GetSchemaResponseInfo();
            respInfo.parseXML(responseParser);

            status = respInfo.get_status();
            System.out.println("Schema response: " + status);
            System.out.println("Schema Script: " + respInfo.get_schema().toString());
        }
        catch (SocketTimeoutException ex){
            logger.error("Replication service is not responding", ex);
            throw new ReplicationException(ex.getMessage());
        }
        catch (Exception ex) {
            logger.error("Replication Schema Updater: Exception requesting schema update.", ex);
            Bugfender.e("DEBUG","Replication Schema Updater: Exception requesting schema update.");
            throw new ReplicationException(ex.getMessage());
        }

        boolean backupWritten = false;
        try {
            switch (status.toLowerCase()) {
                case "ok":
                    //If the schema script is empty then no update is required so we return ok early.
                    if (respInfo.get_schema().size() == 0) {
                        return "ok";
                    }
                    // An existing database is backed up before any script runs. The handle the
                    // backup returns becomes the context's database, and backupWritten records
                    // that a restore is possible.
                    if (!context.getIsNewDatabase()) {
                        IDatabaseBackupRestore backupRestore = context.getBackupRestoreFactory().getDatabaseBackupRestore();
                        sqliteDB = backupRestore.backupDatabase(context.getLocalDatabase(), currentBackupFilename);
                        backupWritten = true;
                        context.setLocalDatabase(sqliteDB);
                    }
                    // For a new database no handle was taken earlier, so the context's current
                    // database is used.
                    if (sqliteDB == null) {
                        sqliteDB = context.getLocalDatabase();
                    }
                    // The script and the device-ID update share one transaction.
                    // setTransactionSuccessful marks it for commit, and endTransaction in the
                    // finally block then commits it, or rolls it back if it was never marked.
                    sqliteDB.beginTransaction();
                    executeScript(respInfo.get_schema(), sqliteDB);
                    if (context.getIsNewDatabase()) {
                        ContentValues contentUpdate = new ContentValues();
                        // Only a new database stores the device database ID returned by the server
                        // in its config row.
                        contentUpdate.put("int_DeviceDatabaseID", Integer.valueOf(respInfo.get_DeviceDatabaseID()));
                        sqliteDB.update("repDatabaseConfig", contentUpdate, "nv_DatabaseName = ?", new String[]{context.getLocalDatabaseName()});
                    }
                    sqliteDB.setTransactionSuccessful();

                    // The database has been successfully upgraded
                    context.setIsNewDatabase(false);
                    ret = "update";
                    break;
                case "offline":
                    ret = "offline";
                    break;
                default:
                    // Caught just below and rethrown with the "near Line" message, where the line
                    // is 0 because no script has run.
                    throw new ReplicationException("Replication Client: Schema Updater: Schema Update returned an Unknown Status.");
            }
        } catch (Exception ex){
            String message = "Replication Client: Schema Updater: Exception executing Schema Script near Line "+currentLine;
            IDatabaseBackupRestore databaseBackupRestore = context.getBackupRestoreFactory().getDatabaseBackupRestore();
            // Restores only when this run actually wrote a backup. A failure for a new database,
            // or one before the backup, leaves the database as it is.
            if (backupWritten && databaseBackupRestore!= null){
                databaseBackupRestore.restoreDatabase(currentBackupFilename);
            }

            throw new ReplicationException(message, ex);
        } finally {
            // Runs on every exit, including the early "ok" return where no transaction was begun,
            // so a script that fails part way is rolled back.
            if (sqliteDB != null && sqliteDB.isOpen() && sqliteDB.inTransaction()) {
                sqliteDB.endTransaction();
            }
        }
		
		return ret;
	}

    private void executeScript(List<String> scriptList, SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        currentLine = 0;
        for (String scriptLine: scriptList) {
            currentLine++;
            if ("GO".equalsIgnoreCase(scriptLine.trim())){
                if (sb.length() > 1) {
                    database.execSQL(sb.toString());
                }
                sb = new StringBuilder();
            } else {
                sb.append(scriptLine);
                sb.append("\n");
            }
        }

        if (sb.length() > 4){
            database.execSQL(sb.toString());
        }
    }
}
