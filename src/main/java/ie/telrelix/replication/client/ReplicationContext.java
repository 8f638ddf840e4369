/*
 * Holds the connection, identity and database settings shared by the replication classes. These
 * include the block size FileUploader reads per call and the database handle that SchemaUpdater
 * swaps for the one its backup returns. Most fields are plain, unsynchronized properties, and only
 * the filter ID and its change flag are guarded by the lock. Setting the new-database flag also
 * sets the delete-timestamp flag to its opposite.
 */
package ie.telrelix.replication.client;

import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.replication.client.service.IBackupRestoreFactory;

import java.util.concurrent.locks.ReentrantLock;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the settings and state used during replication.
 */
public class ReplicationContext {
    /**
     * Guards only filterId and isFilterChanged, so a thread reading the filter ID through
     * getFilterId sees the value last written by setFilterId.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private String replicationWebserviceUrl;
    private String appVersion;
    private String platform;
    private String localDatabaseName;
    private String handheldID;
    private boolean isNewDatabase;
    private boolean isDeleteTimestampInitialised;
    private int organisationID;
    /**
     * Used by FileUploader both as its buffer size and as the most bytes sent in one upload call.
     */
    private int fileBlockSize;
    private int daysBeforeDelete;

    private String serverDatabaseName;
    private String serverTable;
    private String localDatabasePath;
    private String applicationName;
    private IBackupRestoreFactory backupRestoreFactory;
    /**
     * Lombok generates getLocalDatabase and setLocalDatabase. SchemaUpdater replaces this handle
     * with the one returned by a database backup before running a schema script.
     */
    @Getter @Setter private SQLiteDatabase localDatabase;
    private int moneyScalingFactor;
    private long filterId;
    /**
     * Raised by setFilterId and setFilterChanged, and nothing in this class lowers it again.
     */
    private boolean isFilterChanged;

    public void setMoneyScalingFactor(int moneyScalingFactor) {
        this.moneyScalingFactor = moneyScalingFactor;
    }

    public int getMoneyScalingFactor() {
        return moneyScalingFactor;
    }

    public String getWebserviceUrl() {
        return replicationWebserviceUrl;
    }

    public void setWebserviceUrl(String webserviceUrl) {
        this.replicationWebserviceUrl = webserviceUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLocalDatabaseName() {
        return this.localDatabaseName;
    }
    public void setLocalDatabaseName(String databaseName) {
        this.localDatabaseName = databaseName;
    }

    public String getHandHeldID() {
        return handheldID;
    }

    public void setHandHeldID(String handheldID) {
        this.handheldID = handheldID;
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Boolean getIsNewDatabase() { return isNewDatabase; }

    /**
     * The argument is unboxed, so passing null throws NullPointerException. A new database starts
     * with isDeleteTimestampInitialised false and an existing one with true, and
     * setDeleteTimestampInitialised can change it afterwards.
     */
    public void setIsNewDatabase(Boolean isNewDatabase) { this.isNewDatabase = isNewDatabase;
        this.isDeleteTimestampInitialised = !isNewDatabase;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public int getFileBlockSize() {
        return fileBlockSize;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    public int getDaysBeforeDelete() {
        return daysBeforeDelete;
    }

    public void setDaysBeforeDelete(int daysBeforeDelete) {
        this.daysBeforeDelete = daysBeforeDelete;
    }

    public String getServerDatabaseName() {
        return serverDatabaseName;
    }

    public void setServerDatabaseName(String serverDatabaseName) {
        this.serverDatabaseName = serverDatabaseName;
    }

    public String getServerTable() {
        return serverTable;
    }

    public void setServerTable(String serverTable) {
        this.serverTable = serverTable;
    }

    public IBackupRestoreFactory getBackupRestoreFactory() {
        return backupRestoreFactory;
    }

    public void setBackupRestoreFactory(IBackupRestoreFactory backupRestoreFactory) {
        this.backupRestoreFactory = backupRestoreFactory;
    }

    public String getLocalDatabasePath() {
        return localDatabasePath;
    }

    public void setLocalDatabasePath(String localDatabasePath) {
        this.localDatabasePath = localDatabasePath;
    }

    public boolean isDeleteTimestampInitialised() {
        return isDeleteTimestampInitialised;
    }

    public void setDeleteTimestampInitialised(boolean deleteTimestampInitialised) {
        isDeleteTimestampInitialised = deleteTimestampInitialised;
    }

    /**
     * Reads under the same lock as the setters, so the value is the one last stored by
     * setFilterId.
     */
    public long getFilterId() {
        lock.lock();
        try{
            return this.filterId;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the ID and raises the change flag within one lock hold. The flag is raised even when
     * the new ID equals the old one.
     */
    public void setFilterId(long currentFilterId) {
        lock.lock();
        try{
            this.filterId = currentFilterId;
            isFilterChanged = true;
        } finally {
            lock.unlock();
        }
    }
    /**
     * Raises the change flag without touching the stored ID.
     */
    public void setFilterChanged() {
        lock.lock();
        try{
            isFilterChanged = true;
        } finally {
            lock.unlock();
        }
    }
}
