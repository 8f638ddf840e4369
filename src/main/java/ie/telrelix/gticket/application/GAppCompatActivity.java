/*
 * Base for AppCompat activities that adds database backup and restore on AsyncTasks, alongside the
 * locale-aware transitions and Cancel/OK dialogs. Each request starts a task only when no earlier
 * task of its kind is still pending or running. The work runs off the main thread through
 * DataService's database helper, and onPostExecute clears the static task reference and shows a
 * toast with the result.
 */
package ie.telrelix.gticket.application;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.AlertDialogType;

import java.io.IOException;

public class GAppCompatActivity extends AppCompatActivity {

    private static final String TAG = "GAppCompatActivity";
    /**
     * Static, so the one-at-a-time check covers every instance of this class, not only the
     * activity that started the task.
     */
    private static BackupDatabaseTask backupDatabaseTask;
    private static RestoreDatabaseTask RestoreDatabaseTask;
    /**
     * Read by BackupDatabaseTask when it is created, to choose its toast wording.
     */
    private boolean isBackup = true;

    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Each call writes a separate timestamped copy instead of replacing the single backup file.
     */
    protected void backupMutipleDatabaseCopiesToSdCard() {
        isBackup = true;
        // A task that is still pending or running makes the call return without doing anything; a
        // finished or cleared task lets a new one start.
        if (backupDatabaseTask != null && backupDatabaseTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        backupDatabaseTask = new BackupDatabaseTask(this, true);
        backupDatabaseTask.execute();
    }

    protected void backupDevDatabase() {
        isBackup = true;
        if (backupDatabaseTask != null && backupDatabaseTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        // false selects the fixed file name, so each such backup replaces the previous one.
        backupDatabaseTask = new BackupDatabaseTask(this, false);
        backupDatabaseTask.execute();
    }

    protected void restoreDevDatabase() {
        isBackup = false;
        // Same guard as the backups but tracked separately, so a restore can run while a backup is
        // in progress.
        if (RestoreDatabaseTask != null && RestoreDatabaseTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        // The task keeps this activity as the context for its toast.
        RestoreDatabaseTask = new RestoreDatabaseTask(this);
        RestoreDatabaseTask.execute();
    }

    /**
     * Same locale mirroring as BaseActivity's transition helpers.
     */
    public void overrideTransition() {
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }else{
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    public void overrideTransitionReverse()
    {
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }else{
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }
    }

    public void overrideTransitionUp()
    {
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    public void overrideTransitionDown()
    {
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    protected void showDialog(String title, String message, String tag) {
        try {
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message,
                    getString(R.string.cancel), getString(R.string.ok), AlertDialogType.INFORMATION);
            // Shown through getFragmentManager under tag; an IllegalStateException from show drops
            // the dialog.
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }
    protected void showDialog2(String title, String message, String tag) {
        try {
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message,
                    getString(R.string.cancel), getString(R.string.ok), AlertDialogType.LIVETRACK_INFORMATION);
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }

    private class BackupDatabaseTask extends AsyncTask<Void, Void, Boolean> {

        private boolean multiple;
        /**
         * Captured when the task object is built, so later changes to isBackup by other requests
         * do not alter this task's wording.
         */
        private final boolean backup = isBackup;
        private Context context;

        private BackupDatabaseTask(Context context, Boolean multiple) {
            this.context = context;
            this.multiple = multiple;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // With multiple set, the name is REPLICATION_LOCAL_DATABASE_NAME, an underscore,
                // the value of TimeHelper.getNow and .db; otherwise it is the fixed name plus .db.
                String dbName = multiple ? Consts.REPLICATION_LOCAL_DATABASE_NAME + "_" + TimeHelper.getNow() + ".db"
                        : Consts.REPLICATION_LOCAL_DATABASE_NAME + ".db";

                GApplication.getDataSource();

                // The helper's boolean result becomes the task result; an IOException is printed
                // and reported as false.
                return DataService.getDatabaseHelper().exportDatabaseToExternalStorage(dbName);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // isBackup is read from the outer activity when this task is created, so the wording
            // follows the request that started it.
            backupDatabaseTask = null;
            // onPostExecute runs on the main thread, so the toast is shown directly from the
            // result.
            if(backup) {
                ToastManager.showToast(context, result ? "Database has been backed up." : "Failed to backup the database!");
            }else{
                ToastManager.showToast(context, result ? "Database has been Restored up." : "Failed to Restored the database!");
            }
        }
    }

    private class RestoreDatabaseTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;

        private RestoreDatabaseTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Restores from the fixed-name file that backupDevDatabase writes; timestamped
                // copies are not read.
                String dbName = Consts.REPLICATION_LOCAL_DATABASE_NAME + ".db";
                GApplication.getDataSource();

                // restoreDatabase gives null when there is no backup file to restore.
                return DataService.getDatabaseHelper().restoreDatabase(dbName) != null;
            } catch (Exception e) {
                // An exception becomes false, giving the failure toast.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Clearing the static reference lets the next restoreDevDatabase start a new task.
            RestoreDatabaseTask = null;
            ToastManager.showToast(context, result ? "Database has been Restored." : "Failed to Restore the database!");
        }
    }
}
