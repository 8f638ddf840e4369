/*
 * Backs up the local database on the IntentService worker thread and reports to the caller's
 * ResultReceiver: code 1 with an empty bundle when work starts, code 2 with a result message when
 * it ends. backupDatabase exports a timestamped copy to external storage through the shared
 * DatabaseHelper. Once the export has been attempted, it also saves a success or failure event.
 */
package ie.telrelix.gticket.services.admin;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseBackupService extends IntentService {

    public static final String ACTION_BACKUP_DATABASE = "ie.telrelix.liveqa.action.BACKUP_DATABASE";

    private static final String ACTION_UPLOAD_DATABASE = "ie.telrelix.liveqa.action.UPLOAD_DATABASE";
    public static final String EXTRA_DATABASE_NAME = "ie.telrelix.liveqa.extra.DATABASE_NAME";
    private static final Logger logger = LoggerFactory.getLogger(DatabaseBackupService.class);

    public DatabaseBackupService() {
        super("DatabaseBackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // The caller is expected to attach a ResultReceiver under this key, because both the start
        // and the finish signal are sent through it.
        ResultReceiver resultReceiver = intent.getParcelableExtra("ResultReceiver");

        // send start signal
        resultReceiver.send(1, Bundle.EMPTY);

        // The receiver reads the outcome text under the key ResultReceiverResultData.
        Bundle bundle = new Bundle();
        if (backupDatabase()){
            bundle.putString("ResultReceiverResultData", "Database has been backed up successfully");
            if (intent.getAction().equalsIgnoreCase(ACTION_UPLOAD_DATABASE)){
                intent.getStringExtra(EXTRA_DATABASE_NAME);
            }
        } else {
            bundle.putString("ResultReceiverResultData", "Database backup failed");
        }

        // send finished signal
        resultReceiver.send(2, bundle);
    }

    private boolean backupDatabase() {
        // The name is the replication database name, an underscore, the current time as a long
        // date string, then .db, so backups taken at different times get separate files.
        String dbName = Consts.REPLICATION_LOCAL_DATABASE_NAME + '_' + TimeHelper.nowToLongDateString() + ".db";
        DatabaseHelper databaseHelper = DataService.getDatabaseHelper();
        // With no helper there is nothing to export, so failure is reported without saving an
        // event.
        if (databaseHelper == null){
            return false;
        }
        try {
            // The boolean outcome decides which event is saved, success or failure, before that
            // same value is returned.
            final Boolean result = databaseHelper.exportDatabaseToExternalStorage(dbName);
            (result
                    ? new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.DATABASE_BACKUP_SUCCESS, "Database has been backed up.")
                    : new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.DATABASE_BACKUP_FAILURE, "Failed to backup the database!"))
                    .saveToDatabase();

            return result;
        } catch (IOException e) {
            String message = "Error saving Database Backup: " + e.getMessage();
            logger.error(message);
            e.printStackTrace();
            new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.DATABASE_BACKUP_FAILURE, message).saveToDatabase();
        }
        return false;
    }
}
