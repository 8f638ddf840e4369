package ie.telrelix.replication.client;

/**
 * Told of the progress of replication. The client calls it on the replicating thread.
 */
public interface IServiceObserver
{
    /**
     * The stages reported. Receivers get it back from an Intent extra, so it stays Serializable
     * (every enum is).
     */
    enum Status
    {
        NEW_DATABASE_CREATED,
        DATABASE_FOUND,
        UPDATING_TABLE,
        UPDATING_TABLES_COMPLETE,
        UPDATING_EVENT_TABLES_COMPLETE,
        UPLOADING_TABLE,
        UPLOADING_TABLES_COMPLETE,
        UPLOADING_FILE,
        UPLOADING_FILES_COMPLETE
    }

    /**
     * @param status the stage reached
     * @param message a description, or the name of the table just updated
     * @param progressPercent the step of progress this report stands for
     */
    void reportStatus(Status status, String message, int progressPercent);
}
