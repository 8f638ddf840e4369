package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.corebean.GTAppsDataUsage;
import ie.telrelix.gticket.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records, on a timer, how many bytes all installed apps have moved since the previous run, plus
 * the share of the packages in the application's usage map, as one stored row per run. Binding is
 * not supported; onBind returns null.
 */
public class DataUsageService extends Service {

    private String TAG = DataUsageService.class.getSimpleName();
    private GTAppsDataUsage hhAppsDataUsageUpdate;
    private List<Integer> appUsage;
    private Timer taskSendMapMovements ;
    private PackageManager pm;
    private List<ApplicationInfo> packages;
    private static final Logger logger = LoggerFactory.getLogger(DataUsageService.class);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pm = getPackageManager();
        // The package list is read once here, so apps installed after the service is created are
        // not counted until it is created again.
        packages = pm.getInstalledApplications(0);
        logger.debug("On DataUsageService create start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            if(taskSendMapMovements!=null) taskSendMapMovements.cancel();
            taskSendMapMovements = new Timer();
            // First run after 3000 ms, then repeatedly at the Consts interval. Timer.schedule is
            // fixed-delay, so a late run pushes the later ones back.
            taskSendMapMovements.schedule(new taskSendMapMovements(),3000,Consts.POST_HHAPPS_DATA_USAGE_UPDATE_SERVICE_CALL);

        }catch(Exception e){
            logger.debug(  "Error: " + e.getMessage());
        }
        // The system does not recreate the service after killing it; it runs again only when
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if(taskSendMapMovements!=null){
            taskSendMapMovements.cancel();
            taskSendMapMovements = null;
        }
    }



    /**
     * Runs on the Timer's own thread and only posts a message, so the work is handed off through
     * the handler instead of running on the timer thread.
     */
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

    /**
     * Each message starts a new plain thread. Returning false lets Handler.handleMessage run as
     * well, which does nothing in a plain Handler.
     */
    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(rSendMapMovements);
            return false;
        }
    });

    public void procSendMapMovements(){
        try{
            new getTotalUsageTask().execute();
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }


    class getTotalUsageTask extends AsyncTask<Void, Void, Long> {

        long totalData=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Long doInBackground(Void... params) {
            try{
                for(ApplicationInfo packageInfo : packages) {
                    int uid = packageInfo.uid;
                    String packageName = packageInfo.packageName;

                    try {
                /* Get the Application Info from the package Name*/
                        pm.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // TrafficStats reports UNSUPPORTED (-1) per direction when counts are
                    // unavailable; requiring data>0 keeps those and idle apps out of the total.
                    long data= TrafficStats.getUidRxBytes(uid)+TrafficStats.getUidTxBytes(uid);
                    if(data>0)
                        totalData+=data;

                }
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }



            return totalData;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            try{
                // usage since the previous run
                long previousTotal = (int) PreferencesHelper.getLastTotalUsage();
                // Counters are cumulative, so the record holds the difference from the previous
                // total, e.g. 1,250,000 now minus 1,000,000 stored gives 250,000. If the counters
                // have dropped since then, the difference is negative and is recorded as is.
                int usageSinceLastRun = result.intValue() - (int) previousTotal;
                // The new total is saved before the record is built and inserted, so a failed
                // insert is not retried on the next run.
                PreferencesHelper.setLastTotalUsage(result.longValue());


                hhAppsDataUsageUpdate = dumpAppsDataUsageUpdate(usageSinceLastRun);
                GApplication.getDataSource().InsertHHUDataUsageRecord(hhAppsDataUsageUpdate);

            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }



        }
    }

    /**
     * Builds one usage record. allapps is the device-wide delta from the caller. gtApps sums, for
     * each package in the application's usage map, the bytes moved since the map last saw it. The
     * map is updated in place, e.g. stored 5,000 and now 7,500 adds 2,500 and stores 7,500.
     */
    public GTAppsDataUsage dumpAppsDataUsageUpdate(int allapps){

        appUsage = new ArrayList<Integer>();
        hhAppsDataUsageUpdate = new GTAppsDataUsage();

        hhAppsDataUsageUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        //Gtapps data usage
        try{

            Map<String, Integer> dataUsageByPackage = GApplication.getAppDataUsageHashMap();
            for (Map.Entry<String, Integer> entry : dataUsageByPackage.entrySet()) {

                String packageName = entry.getKey();
                int usedData = entry.getValue();

                Boolean installed = Utils.appInstalledOrNot(getApplicationContext(),packageName);
                if(installed)
                {
                    ApplicationInfo applicationInfo = Utils.getAppInfo(getApplicationContext(),packageName);
                    int uid = applicationInfo.uid;
                    int totalBytes = (int) (TrafficStats.getUidRxBytes(uid)+TrafficStats.getUidTxBytes(uid));
                    int dataUsed = totalBytes-usedData;
                    appUsage.add(dataUsed);
                    // Replacing the value of an existing key is not a structural change, so the
                    // entrySet loop can continue.
                    dataUsageByPackage.put(packageName, totalBytes);
                }else{
                    // Packages no longer installed contribute 0 and keep their stored value.
                    appUsage.add(0);
                }
            }
            int sum = 0;
            for(int i: appUsage) {
                sum = sum + i;
            }
            Date date = new Date();
            hhAppsDataUsageUpdate.setHHDateTime(Utils.getDateFormatted(date));
            hhAppsDataUsageUpdate.setgtApps(sum);
            hhAppsDataUsageUpdate.setallApps(allapps);


            // WiFi is checked first, so it wins when both checks report a connection.
            if(NetworkHelper.connectedToWiFiNetwork(getApplicationContext())) {
                hhAppsDataUsageUpdate.setdatasource("WiFi");
            }else if(NetworkHelper.connectedToMobileNetwork(getApplicationContext())) {
                hhAppsDataUsageUpdate.setdatasource("Mobile");
            }else{
                hhAppsDataUsageUpdate.setdatasource("Unknown");
            }
        }catch(Exception e){
            // On an exception the partly filled record, with HHID at least, is still returned.
            ThrowableExtension.printStackTrace(e);
        }
        return hhAppsDataUsageUpdate;
    }

    /**
     * Starts a fresh thread for every call; the thread is already running when returned.
     */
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
