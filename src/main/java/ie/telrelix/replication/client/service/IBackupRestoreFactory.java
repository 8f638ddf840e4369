package ie.telrelix.replication.client.service;

/**
 * Hands the replication client the object that backs up and restores the local database.
 */
public interface IBackupRestoreFactory {

	IDatabaseBackupRestore getDatabaseBackupRestore();
}
