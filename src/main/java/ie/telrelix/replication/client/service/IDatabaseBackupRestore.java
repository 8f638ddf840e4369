package ie.telrelix.replication.client.service;

import android.database.sqlite.SQLiteDatabase;

/**
 * Backs up the local database before a schema update and puts the backup back when the update
 * fails.
 */
public interface IDatabaseBackupRestore {

	/**
	 * @return the database handle to go on with, or null when no backup was made
	 */
	SQLiteDatabase backupDatabase(SQLiteDatabase database, String backupFileName);

	/**
	 * @return the reopened database, or null when there is no such backup
	 */
	SQLiteDatabase restoreDatabase(String backupFileName);
}
