/*
 * Job run by the dispatcher each period. Each run schedules the next one, starts
 * JobScheduledMaintenanceService to do the work, marks the job done, then brings this service to
 * the foreground. The foreground notification opens the enforcement events screen. onDestroy drops
 * the foreground state and its notification.
 */
package ie.telrelix.gticket.services.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import ie.telrelix.gticket.activity.EnforcementEventsActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.JobScheduledMaintenanceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyJobService extends JobService {

    /**
     * Id of the ongoing notification; any later startForeground call with this id updates the same
     * notification.
     */
    public static final int ONGOING_SERVICE_ID = 123456;
    private static final String CHANNEL_ID = "MyJobService";
    private static final Logger logger = LoggerFactory.getLogger(MyJobService.class);

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Scheduling again from inside the job keeps the cycle going, and it also replaces the
        // static dispatcher held by FirebaseNetworkManager.
        FirebaseNetworkManager.scheduleJob(this.getApplicationContext());
        getApplicationContext().startService(new Intent(getApplicationContext(), JobScheduledMaintenanceService.class));
        // needsReschedule is false because the real work runs in the started service, not in this
        // job.
        jobFinished(jobParameters, false);
        moveToForeground();

        return true;
    }

    private void moveToForeground() {
        Intent notificationIntent = new Intent(this, EnforcementEventsActivity.class);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0 and refreshes it on each
        // run.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(GApplication.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(GApplication.getContext());
        // From Android 8 a notification needs a channel, and on every release a small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a duplicate, so this can
            // run on every job.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "AC Live Track", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL_ID);
        }
        builder
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("AC Live Track")
                .setContentText("Hello Service")
                .setContentIntent(pendingIntent)
                .setTicker("Ticker Text");

        // The notification stays tied to this service until stopForeground in onDestroy removes
        // it.
        startForeground(ONGOING_SERVICE_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        // Returning false tells the dispatcher not to retry a job that was stopped early.
        return false;
    }
}
