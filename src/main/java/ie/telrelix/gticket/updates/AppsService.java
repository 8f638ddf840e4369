/*
 * Reports the version of each app in the application's app map to the monitoring server, one
 * report per start command. onStartCommand sends an empty message to a Handler. The Handler starts
 * a new thread running processUpload. If the device is online, that builds a snapshot of the
 * installed versions and enqueues the upload, then stops the service whether or not it uploaded.
 * An HTTP error response triggers one resend of the same payload; a network failure is only
 * logged.
 */
package ie.telrelix.gticket.updates;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitGMonitorResponse;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.corebean.GTAppsUpdate;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.gticket.webservices.GMonitorRetrofitClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppsService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(AppsService.class);
    private GTAppsUpdate hhAppsUpdate;

    /**
     * Kept across snapshots: each dump overwrites the keys it visits, but the map is never
     * cleared.
     */
    private HashMap<String, String> appStatus;

    private Timer taskSendMapMovements;

    final Runnable saveHHApps = () -> processUpload();

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("On AppsService create start");
        appStatus = new HashMap<String, String>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The message carries nothing; it only triggers handleMessage.
            hhSendMapMovements.sendEmptyMessage(0);
        } catch (Exception exception) {
            logger.debug("Error: " + exception.getMessage());
        }
        // The system will not recreate the service after killing it unless a new start command
        // arrives.
        return START_NOT_STICKY;
    }

    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs the
     * service.
     */
    final Handler hhSendMapMovements = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            performOnBackgroundThread(saveHHApps);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    // The thread which actually does the stuff
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        // Each call starts a new, unpooled thread.
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }


    /**
     * Sends the same trigger message as onStartCommand when run.
     */
    public class taskSendMapMovements extends TimerTask {
        public void run() {
            hhSendMapMovements.sendEmptyMessage(0);
        }
    }

    public void onDestroy() {

        if (this.taskSendMapMovements != null) {
            this.taskSendMapMovements.cancel();
            this.taskSendMapMovements = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    public void processUpload() {
        try {
            if ((NetworkHelper.connectedToNetwork(getApplicationContext()))) {
                upload(dumpAppsUpdate());
            }
            // stopSelf runs right after the upload is enqueued, so the response callbacks can
            // arrive after the service has stopped.
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upload(GTAppsUpdate gtAppsUpdate) {
        // The first attempt allows one resend.
        upload(gtAppsUpdate, true);
    }

    private void upload(GTAppsUpdate gtAppsUpdate, boolean resendOnError) {
        RetrofitHelper.enqueue(GMonitorRetrofitClient.igMonitorServices()
                .updateHHUApps(gtAppsUpdate), 1, new Callback<RetrofitGMonitorResponse>() {
            @Override
            public void onResponse(Call<RetrofitGMonitorResponse> call, Response<RetrofitGMonitorResponse> response) {
                if (response.isSuccessful()) {
                    logger.info("Uploaded HH AppsUpdate");
                } else {
                    try {
                        // An unsuccessful HTTP response sends the same payload again, once. A network
                        // failure in onFailure is only logged.
                        if (resendOnError) {
                            // The retry passes false, so a request is sent at most twice in total.
                            upload(gtAppsUpdate, false);
                        }
                        // errorBody().string() reads the error body; a failure there is caught
                        // below and logged.
                        Bugfender.e("DEBUG", "Response HHAppsUpdate failed" + response.errorBody().string() + " code: " + response.code());
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitGMonitorResponse> call, Throwable t) {
                // A network failure is logged and not retried.
                logger.error(t.getMessage());
                Bugfender.e("DEBUG", "Response HHAppsUpdate failed: " + t.getMessage());
            }
        });
    }

    public GTAppsUpdate dumpAppsUpdate() {
        // A new object is built on each call and also stored in the field.
        hhAppsUpdate = new GTAppsUpdate();

        hhAppsUpdate.setHHID(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        Date hhdatetime = new Date();
        hhAppsUpdate.setHHDateTime(Utils.getDateFormatted(hhdatetime));

        try {
            for (Map.Entry<String, String> entry : GApplication.getAppHashMap().entrySet()) {
                String key = entry.getKey();
                String myPckageName = entry.getValue();
                // For example, a package that is not installed is reported as "0", and an
                // installed one with versionName "2.1" is reported as "2.1".
                Boolean myAppInstalled = Utils.appInstalledOrNot(getApplicationContext(), myPckageName);
                if (myAppInstalled) {
                    // A context for the other package returns that package's name, which is then
                    // used to look up its PackageInfo.
                    Context otherAppContext = this.createPackageContext( myPckageName, 0);
                    PackageInfo pinfo = otherAppContext.getPackageManager().getPackageInfo(otherAppContext.getPackageName(), 0);
                    String version = pinfo.versionName;
                    appStatus.put(key, version);
                } else {
                    appStatus.put(key, "0");
                }
            }
            String xmlData = Utils.buildShortXML(appStatus);
            hhAppsUpdate.setApps(xmlData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hhAppsUpdate;
    }
}
