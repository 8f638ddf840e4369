package ie.telrelix.gticket.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 *
 */
public class ScheduledMaintenanceService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger( ScheduledMaintenanceService.class );

    private AlarmManager    alarmManager;
    private PendingIntent   alarmIntent;

    private ReplicationManager repManager;


    /**
     * Together with the action string this identifies the PendingIntent, so each rescheduling
     * replaces the pending alarm rather than adding another.
     */
    public static final int PENDING_REQUEST_CODE = 54321;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
    */
    public ScheduledMaintenanceService() {
        super("ScheduledMaintenanceService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        alarmManager = ( AlarmManager ) getSystemService(Context.ALARM_SERVICE);

        // PendingIntent fired when alarm fires.
        alarmIntent = PendingIntent.getBroadcast(this, PENDING_REQUEST_CODE, new Intent("ie.telrelix.liveqa.ACTION_SCHEDULED_MAINTENANCE_ALARM").setPackage(getPackageName()), 0);

        repManager = ReplicationManager.getInstance();
    }

    /**
     * Creates an ScheduledMaintenanceService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ScheduledMaintenanceService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent)
        {

        // Recorded before rescheduling, so the time is saved even if scheduling or the server
        // request throws.
        long timeNowMillis = System.currentTimeMillis();
        // Save the time the alarm is fired.
        PreferencesHelper.setAlarmLastFiredTime(timeNowMillis);

        //  Fires again in 30 seconds.
        long nextAlarmTimeMillis = (timeNowMillis + 30*1000L) / 1000L * 1000L;
        System.out.println("(SDK " +Build.VERSION.SDK_INT+ ") Alarm fired at " + TimeHelper.toUtcString(timeNowMillis));

        // nextAlarmTimeMillis is truncated to a whole second, e.g. 1000012345 + 30000 =
        // 1000042345, which becomes 1000042000. Older releases use a 30 s repeating alarm on the
        // boot clock that does not wake the device; newer ones chain one exact wall-clock wake-up
        // alarm per firing, so the chain continues only while each firing is handled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
            //Calculate next alarm time.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            long nextTime = currentTimeMillis + 30*1000L;
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, nextTime, 30*1000L, alarmIntent);
            }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
            // Schedule a new Exact alarm from KitKat onwards.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP , nextAlarmTimeMillis, alarmIntent);
            }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
            // Same call as the KitKat branch.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTimeMillis, alarmIntent);
            }

        // Check for connectivity and make a server request if available.
        if ( NetworkHelper.connectedToNetwork(getApplicationContext()) ) {
            requestServerUpdatesUploads();
        }

    }


    /**
     * Check if updates or uploads are required from the server
     */
    private void requestServerUpdatesUploads()
    {
        // valueOf needs the exact constant name; any other string throws IllegalArgumentException.
        // This runs before the null check below.
        AppMode appMode = AppMode.valueOf(Consts.getAppModeRoot());
        ReplicationManager repManager = ReplicationManager.getInstance();

        // The switch uses the mode from Consts, but nothing is requested until GApplication has a
        // mode set.
        if( GApplication.getAppMode() == null )
            return;

        // -1 means no enforcement event is stored and is sent as 0.
        int eventId = PreferencesHelper.getEnforcementEventId() != -1 ? PreferencesHelper.getEnforcementEventId() : 0;
        switch (appMode) {
            case QA:
            case STAFFING:
            case LIVETRACK:
            case VAPPS:
            case PERMITS:
            case DUTYROSTER:
                repManager.requestResync("MAINT", eventId);       //  If network available then request a resync check.
                break;

            case EVTMGT:
                repManager.requestUpdate("PersonCurrentStatus");  //  Check for updates to Person Current Status Table.
                repManager.requestUpload("HandheldEvent");      //  Upload handheld events.
                break;

            case GTK:
                repManager.requestUpload("TicketsToUpload");
                repManager.requestPhotoUpload();
                break;
            default:
                logger.error("Scheduled Maintenance Service: Unknown Application Mode Found.");
                break;
        }

    }
}
