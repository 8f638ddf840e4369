/*
 * Declares a replication client: setters for the server, the local database, names, versions,
 * device and organisation, plus operations that synchronize, update the schema, download and
 * upload tables and upload files. All the operations except updateTable and tryUploadLastRecord
 * can throw ReplicationException.
 */
package ie.telrelix.replication.client;

import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.exceptions.ReplicationException;

/**
 * The replication operations a client offers: its settings, the schema update, the table
 * downloads and uploads, and the file uploads.
 */
public interface IReplication
{
    void setReplicationServer(String webServiceUrl);

    void setLocalDatabase(SQLiteDatabase db);

    void setServerDatabaseName(String serverDatabaseName);

    void setLocalDatabaseName(String localDatabaseName);

    void setApplicationVersion(String appVersion);

    void setPlatform(String platform);

    void setHandHeldId(String handHeldId);

    void setOrganisationId(int organisationId);

    void setApplicationName(String applicationName);

    /**
     * A Boolean, not a boolean, so null can be passed.
     */
    void setIsNewDatabase(Boolean isNewDatabase);

    void setMoneyScalingFactor(int moneyScalingFactor);

    void setDaysBeforeDelete(int daysBeforeDelete);

    void synchronize() throws ReplicationException;

    /**
     * Unlike the other operations, this one returns a String.
     */
    String updateSchema() throws ReplicationException;

    void updateTables() throws ReplicationException;

    /**
     * Declares no checked exception, unlike uploadTable.
     */
    void updateTable(String tableName);

    void uploadTables() throws ReplicationException;

    void uploadTable(String tableName) throws ReplicationException;

    void uploadFiles() throws ReplicationException;

    void tryUploadLastRecord(String tableName, String recordId, String Operation);

    void addFileForUpload(String fileName, String filePath) throws ReplicationException;
}
