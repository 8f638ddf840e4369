package ie.telrelix.gticket.objectmodels;

import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.replication.ReplicationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for the objects that we can sync with the backend.
 *
 */

public abstract class ObjectModelBase {
    private static final Logger logger = LoggerFactory.getLogger(ObjectModelBase.class);

    /**
     * Store the current object in the database
     * @return True on success and false on failure.
     */
    public abstract boolean insertToDatabase();
    /**
     * Update the current object in the database
     * @return True on success and false on failure.
     */
    public abstract boolean updateToDatabase();

    /**
     * Any exception is logged and 0 is returned, so a result of 0 means the lookup failed.
     */
    public long getPrimaryKey(String tableName) {
        long primaryKey = 0;

        try {
            primaryKey = DataService.getDatabaseHelper().getPrimaryKey(tableName);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Failed to get the primary key for table " + tableName + " . Reason: " + e.getMessage());
        }

        return primaryKey;
    }

    /**
     * Get the name of the table that holds this type of object
     * @return Table name.
     */
    public abstract String getTableName();

    /**
     * Request that any data inserted or updated in the database for this type of data should be uploaded
     */
    public void requestReplicationUpload() {
        ReplicationManager replicationMgr = ReplicationManager.getInstance();
        // The upload key is the table name plus "ForUpload", so table "Ticket" requests
        // "TicketForUpload". getTableName() must return exactly that base name.
        replicationMgr.requestUpload(getTableName() + "ForUpload");
    }
}
