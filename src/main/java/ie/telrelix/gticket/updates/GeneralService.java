package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.corebean.GTGeneralUpdate;
import ie.telrelix.gticket.utility.Utils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inserts a general status row on a timer: device id, time, last power-on, battery level and
 * current user.
 */
public class GeneralService extends Service {
    private GTGeneralUpdate hhGeneralUpdate;
    private Timer taskSendMapMovements ;
    private static final Logger logger = LoggerFactory.getLogger(GeneralService.class);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On GeneralService create start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            if(taskSendMapMovements!=null){
                taskSendMapMovements.cancel();
            }
            taskSendMapMovements = new Timer();
            // First run after 1000 ms, then at the Consts interval.
            taskSendMapMovements.schedule(new taskSendMapMovements(),1000,Consts.POST_HHGENERAL_UPDATE_SERVICE_CALL);

        }catch(Exception e){
            logger.debug(  "Error: " + e.getMessage());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if(taskSendMapMovements!=null){
            taskSendMapMovements.cancel();
            taskSendMapMovements = null;
        }
    }



    public class taskSendMapMovements extends TimerTask {
        public void run() {
            hhSendMapMovements.sendEmptyMessage(0);
        }
    };


    final Runnable rSendMapMovements = new Runnable() {
        public void run() {
            procSendMapMovements();
        }
    };

    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(rSendMapMovements);
            return false;
        }
    });

    /**
     * Runs on the thread started by performOnBackgroundThread. Any failure is only printed, and
     * the next tick tries again.
     */
    public void procSendMapMovements(){
        try{
            GApplication.getDataSource().InsertHHUGeneralRecord(dumpGeneralUpdate());


        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    public GTGeneralUpdate dumpGeneralUpdate(){
        hhGeneralUpdate = new GTGeneralUpdate();


        hhGeneralUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        Date date = new Date();
        hhGeneralUpdate.setHHDateTime(Utils.getDateFormatted(date));

        hhGeneralUpdate.setLastPowerOn(String.valueOf(PreferencesHelper.getLastPowerOn()));
        // Uses the same timestamp as HHDateTime.
        hhGeneralUpdate.setLastLogOn(Utils.getDateFormatted(date));

        try{
            // the battery broadcast is sticky, so registering returns the current state
            Intent batteryIntent = registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            batteryIntent.getIntExtra("status", 0);
            // The raw "level" extra is stored; it is 0 when the extra is missing.
            int rawlevel = batteryIntent.getIntExtra("level", 0);
            hhGeneralUpdate.setBatteryLevel(String.valueOf(rawlevel));
            // If getting the user throws, the user and location fields stay unset, but the record
            // is still returned and inserted.
            hhGeneralUpdate.setUserID((int) GApplication.getCurrentUser().getUserId());
            hhGeneralUpdate.setLocationID(0);


        }catch(Exception e){
         ThrowableExtension.printStackTrace(e);
        }

        return hhGeneralUpdate;
    }

    /**
     * Unregisters itself on the first delivery, so the registration made for each record does not
     * stay active.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);

        }
    };

    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }


}
