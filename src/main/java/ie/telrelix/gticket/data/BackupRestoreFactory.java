/*
 * Hands the replication client's backup and restore service the app's database helper, through one
 * lazily created factory instance shared across the process.
 */
package ie.telrelix.gticket.data;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.replication.client.service.IBackupRestoreFactory;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

public class BackupRestoreFactory implements IBackupRestoreFactory {

    private static Object sLock = new Object();
    private static IBackupRestoreFactory backupRestoreFactory;

    private BackupRestoreFactory() {
    }

    public static IBackupRestoreFactory getInstance() {
        if (backupRestoreFactory == null) {
            synchronized (sLock) {
                if (backupRestoreFactory == null) {
                    backupRestoreFactory = new BackupRestoreFactory();
                }
            }
        }
        return backupRestoreFactory;
    }

    @Override
    public IDatabaseBackupRestore getDatabaseBackupRestore() {
        // Returns the DatabaseHelper singleton built from the application context, so backup and
        // restore act on the same database handle the rest of the app queries.
        return DatabaseHelper.getInstance(GApplication.getContext());
    }
}
