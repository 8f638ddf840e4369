package ie.telrelix.replication.client;

/**
 * Lets a manager outside the client cancel a resync in progress.
 */
public interface IReplicationControl
{
    /**
     * @param eventId the sync mode being run
     * @return true when a cancel of that resync has been asked for
     */
    boolean isResyncCancelRequested(String eventId);

    /**
     * Clears a cancel request once the client has acted on it.
     */
    void clearResyncCancelRequest(String eventId);
}
