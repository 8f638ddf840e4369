package ie.telrelix.gticket.services.startup;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides, from the server's startup operation and the details saved by the previous run, whether
 * to back up and drop the local database.
 */
public class StartupConfigChangeHandler {

    private static final Logger logger = LoggerFactory.getLogger(StartupConfigChangeHandler.class);
    private StartupInfoResponse savedInfo;

    /**
     * Backs up and/or drops the local database depending on the startup operation sent by the server and on whether
     * the startup details have changed since the previous startup. The startup details are then saved for the next startup.
     */
    public boolean handleOperation(StartupInfoResponse response) {

        // Get the data that has been saved to the handheld from the previous startup.
        savedInfo = new StartupInfoResponse();
        // This must load before the switch because the compare methods read it, and so does
        // backupDatabase, whose file name uses the previous run's database name.
        savedInfo.loadSavedStartupInfo();

        // The operation is matched case-insensitively. Unknown values behave like "none": the
        // database is left as is, but the new details are still saved below.
        switch (response.getStartupOperation().toLowerCase())
        {
            case "deleteanychange":
                if (!fullCompare(response))
                {
                    // The backup must come before the drop, because the drop closes the database
                    // and deletes its file.
                    backupDatabase();
                    dropDatabase();
                }
                break;

            case "deleteappchange":
                if (!appCompare(response))
                {
                    backupDatabase();
                    dropDatabase();
                }
                break;

            case "backupdb":
                backupDatabase();
                break;

            case "alwaysdropdb":
                backupDatabase();
                dropDatabase();
                break;

            case "none":
            default:
                // No other action required.
                break;
        }

        // Save the Startup data back to the shared preferences.
        response.saveStartupInfo();
        return true;
    }

    /**
     * Returns true only when all six fields match. A saved handheld timestamp of 0 (the default
     * when nothing was saved) counts as a change, so on a first run deleteanychange drops the
     * database.
     */
    private boolean fullCompare(StartupInfoResponse response){
        if (savedInfo.getHandheldTimestamp() == 0)
        {
            // If timestamp is zero then this is the first run.
            return false;
        }

        return (savedInfo.getAppMode().equalsIgnoreCase(response.getAppMode()) &&
                savedInfo.getOrganisationID() == response.getOrganisationID() &&
                savedInfo.getDatabaseName().equalsIgnoreCase(response.getDatabaseName()) &&
                savedInfo.getReplicationURL().equalsIgnoreCase(response.getReplicationURL()) &&
                savedInfo.getConfigurationTimestamp() == response.getConfigurationTimestamp() &&
                savedInfo.getHandheldTimestamp() == response.getHandheldTimestamp());
    }

    /**
     * Same as fullCompare but ignores both timestamps. Only a change of app mode, organisation,
     * database name or replication URL causes a drop.
     */
    private boolean appCompare(StartupInfoResponse response){
        if (savedInfo.getHandheldTimestamp() == 0)
        {
            // If timestamp is zero then this is the first run.
            return false;
        }

        return (savedInfo.getAppMode().equalsIgnoreCase(response.getAppMode()) &&
                savedInfo.getOrganisationID() == response.getOrganisationID() &&
                savedInfo.getDatabaseName().equalsIgnoreCase(response.getDatabaseName()) &&
                savedInfo.getReplicationURL().equalsIgnoreCase(response.getReplicationURL()));
    }

    /*
     * Backup the database
     */
    private void backupDatabase() {

        try {

            String timestamp = TimeHelper.nowToLongDateString();
            // For example, a saved database name "gticket" gives "gticket_<timestamp>.db".
            String fileName = savedInfo.getDatabaseName() + "_" + timestamp + ".db";

            GApplication.getDataSource();
            DataService.getDatabaseHelper().exportDatabaseToExternalStorage(fileName);
        }
        catch (Exception ex) {
            // Failures are only logged, so a failed backup does not stop the drop that follows it.
            logger.error(ex.getMessage());
        }
    }

    /*
     * Delete the database.
     */
    private void dropDatabase() {

        // Close the local database and delete it.
        DataService.closeDatabase();

        String savedPath = PreferencesHelper.getString("SavedDatabasePath", "");

        // An empty path (the default when no path was saved) skips deletion, but the ready flag is
        // still cleared.
        if (!savedPath.isEmpty()) {

            if (FileHelper.fileExists(savedPath)) {
                logger.error("Dropping older database");
                FileHelper.deleteFile(savedPath);
            }
        }

        // Set the database ready flag to false as the database will no longer exist.
        GApplication.setIsDatabaseReady(false);
    }

    private void clearUserDetails() {
        GApplication.clearCurrentUser();
    }
}
